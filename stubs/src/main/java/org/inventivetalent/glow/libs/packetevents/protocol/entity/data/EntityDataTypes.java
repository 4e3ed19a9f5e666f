// Stand-in for packetevents, shaded into GlowAPI in the real build; written from GlowAPI's calls.
package org.inventivetalent.glow.libs.packetevents.protocol.entity.data;

public final class EntityDataTypes {

	public static final EntityDataType<Byte> BYTE = new EntityDataType<>();

	private EntityDataTypes() {
	}

}
