// Stand-in for ProtocolLib (its served 5.x has another API and needs a real server), written from the plug-ins' calls.
package com.comphenix.protocol.events;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Sound;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;

/** A packet's fields, by type and index. */
public class PacketContainer {

	private final PacketType type;
	private final Map<Class<?>, StructureModifier<?>> fields = new HashMap<>();

	public PacketContainer(PacketType type) {
		this.type = type;
	}

	public PacketType getType() {return type;}

	/** The packet itself: there is no server-internal packet behind it. */
	public Object getHandle() {return this;}

	public StructureModifier<Integer> getIntegers() {return fields(Integer.class);}

	public StructureModifier<Byte> getBytes() {return fields(Byte.class);}

	public StructureModifier<Sound> getSoundEffects() {return fields(Sound.class);}

	public StructureModifier<Object> getModifier() {return fields(Object.class);}

	@SuppressWarnings("unchecked")
	private <T> StructureModifier<T> fields(Class<T> type) {
		return (StructureModifier<T>) this.fields.computeIfAbsent(type, key -> new StructureModifier<>());
	}

}
