// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit;

public enum Sound {
	ENTITY_ENDERDRAGON_AMBIENT, ENTITY_ENDERDRAGON_DEATH
}
