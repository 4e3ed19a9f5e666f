// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit;

public enum ChatColor {
	DARK_AQUA('3'), GOLD('6'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
