// Stand-in for packetevents, shaded into GlowAPI in the real build; written from GlowAPI's calls.
package org.inventivetalent.glow.libs.packetevents.event;

import org.inventivetalent.glow.libs.packetevents.protocol.packettype.PacketType;
import org.inventivetalent.glow.libs.packetevents.wrapper.PacketWrapper;

/**
 * A packet on its way to a player. A wrapper read from the event is a copy; its changes replace the
 * packet only when the event is marked for re-encoding.
 */
public class PacketSendEvent {

	private final Object player;
	private final PacketWrapper<?> packet;
	private PacketWrapper<?> lastUsedWrapper;
	private boolean reEncode;

	public PacketSendEvent(Object player, PacketWrapper<?> packet) {
		this.player = player;
		this.packet = packet;
	}

	@SuppressWarnings("unchecked")
	public <T> T getPlayer() {return (T) player;}

	public PacketType.Play.Server getPacketType() {return packet.getPacketType();}

	public void markForReEncode(boolean reEncode) {this.reEncode = reEncode;}

	/** Reads the packet into the wrapper, which becomes the one re-encoded. */
	@SuppressWarnings("unchecked")
	public <T extends PacketWrapper<T>> void read(T wrapper) {
		lastUsedWrapper = wrapper;
		wrapper.copy((T) packet);
	}

	/** What the player receives. */
	public PacketWrapper<?> getFinalPacket() {return reEncode && lastUsedWrapper != null ? lastUsedWrapper : packet;}

}
