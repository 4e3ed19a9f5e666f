// Stand-in for ProtocolLib (its served 5.x has another API and needs a real server), written from the plug-ins' calls.
package com.comphenix.protocol;

public final class ProtocolLibrary {

	private static final ProtocolManager MANAGER = new ProtocolManager();

	private ProtocolLibrary() {
	}

	public static ProtocolManager getProtocolManager() {return MANAGER;}

}
