// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.entity;

public enum EntityType {
	ENDER_DRAGON, FIREBALL
}
