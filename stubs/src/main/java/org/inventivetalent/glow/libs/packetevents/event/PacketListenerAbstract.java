// Stand-in for packetevents, shaded into GlowAPI in the real build; written from GlowAPI's calls.
package org.inventivetalent.glow.libs.packetevents.event;

public abstract class PacketListenerAbstract {

	private final PacketListenerPriority priority;

	protected PacketListenerAbstract(PacketListenerPriority priority) {
		this.priority = priority;
	}

	public PacketListenerPriority getPriority() {return priority;}

	public void onPacketSend(PacketSendEvent event) {
	}

}
