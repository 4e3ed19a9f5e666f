// Stand-in for packetevents, shaded into GlowAPI in the real build; written from GlowAPI's calls.
package org.inventivetalent.glow.libs.packetevents.wrapper;

import org.inventivetalent.glow.libs.packetevents.protocol.packettype.PacketType;

public abstract class PacketWrapper<T extends PacketWrapper<T>> {

	private final PacketType.Play.Server packetType;

	protected PacketWrapper(PacketType.Play.Server packetType) {
		this.packetType = packetType;
	}

	public PacketType.Play.Server getPacketType() {return packetType;}

	/** Takes the other wrapper's fields. */
	public abstract void copy(T wrapper);

}
