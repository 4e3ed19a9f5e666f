// Stand-in for packetevents, shaded into GlowAPI in the real build; written from GlowAPI's calls.
package org.inventivetalent.glow.libs.packetevents.protocol.entity.data;

/** One metadata entry: its index, type and value. */
public class EntityData<T> {

	private final int index;
	private final T value;

	public EntityData(int index, EntityDataType<T> type, T value) {
		this.index = index;
		this.value = value;
	}

	public int getIndex() {return index;}

	public T getValue() {return value;}

}
