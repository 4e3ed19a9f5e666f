// Stand-in for ProtocolLib (its served 5.x has another API and needs a real server), written from the plug-ins' calls.
package com.comphenix.protocol.utility;

/** Finds the server stand-in's internal classes, as ProtocolLib finds a real server's. */
public final class MinecraftReflection {

	private MinecraftReflection() {
	}

	public static Class<?> getMinecraftClass(String name) {return load("net.minecraft.server.v1_12_R1." + name);}

	public static Class<?> getCraftBukkitClass(String name) {return load("org.bukkit.craftbukkit.v1_12_R1." + name);}

	public static Class<?> getMinecraftServerClass() {return getMinecraftClass("MinecraftServer");}

	public static Class<?> getEntityClass() {return getMinecraftClass("Entity");}

	public static Class<?> getCraftEntityClass() {return getCraftBukkitClass("entity.CraftEntity");}

	private static Class<?> load(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Cannot find " + name, e);
		}
	}

}
