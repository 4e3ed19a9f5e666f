// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore.util;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import com.massivecraft.massivecore.collections.MassiveList;

public final class MUtil {

	private MUtil() {
	}

	@SafeVarargs
	public static <T> MassiveList<T> list(T... items) {return new MassiveList<>(Arrays.asList(items));}

	/** Keys and values in turn, in their order. */
	@SuppressWarnings("unchecked")
	public static <K, V> Map<K, V> map(K key, V value, Object... more) {
		Map<K, V> map = new LinkedHashMap<>();
		map.put(key, value);
		for (int i = 0; i + 1 < more.length; i += 2) {map.put((K) more[i], (V) more[i + 1]);}
		return map;
	}

}
