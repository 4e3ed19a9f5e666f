// Stand-in for packetevents, shaded into GlowAPI in the real build; written from GlowAPI's calls.
package org.inventivetalent.glow.libs.packetevents;

public final class PacketEvents {

	private static final PacketEventsAPI API = new PacketEventsAPI();

	private PacketEvents() {
	}

	public static PacketEventsAPI getAPI() {return API;}

}
