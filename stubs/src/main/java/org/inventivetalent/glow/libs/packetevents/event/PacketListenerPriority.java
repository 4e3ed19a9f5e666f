// Stand-in for packetevents, shaded into GlowAPI in the real build; written from GlowAPI's calls.
package org.inventivetalent.glow.libs.packetevents.event;

public enum PacketListenerPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
