// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.attribute;

public enum Attribute {
	GENERIC_MAX_HEALTH
}
