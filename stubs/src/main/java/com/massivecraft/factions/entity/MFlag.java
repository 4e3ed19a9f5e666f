// Stand-in for Factions, written from Dragonistan's calls; factions and their members are set by whoever runs the server.
package com.massivecraft.factions.entity;

public final class MFlag {

	private static final MFlag FRIENDLYFIRE = new MFlag();

	private MFlag() {
	}

	public static MFlag getFlagFriendlyire() {return FRIENDLYFIRE;}

}
