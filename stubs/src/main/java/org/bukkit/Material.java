// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit;

public enum Material {
	AIR, STONE, WATER, STATIONARY_WATER, ICE, PACKED_ICE, OBSIDIAN, BEDROCK, IRON_BLOCK, GOLD_BLOCK, DIAMOND_BLOCK, QUARTZ_BLOCK,
	DRAGON_EGG, EYE_OF_ENDER
}
