// Stand-in for ProtocolLib (its served 5.x has another API and needs a real server), written from the plug-ins' calls.
package com.comphenix.protocol.reflect;

import java.util.HashMap;
import java.util.Map;

public class StructureModifier<T> {

	private final Map<Integer, T> values = new HashMap<>();

	public T read(int index) {return values.get(index);}

	public StructureModifier<T> write(int index, T value) {
		values.put(index, value);
		return this;
	}

	/** Unwritten fields read as null, which is their default here. */
	public StructureModifier<T> writeDefaults() {
		values.clear();
		return this;
	}

}
