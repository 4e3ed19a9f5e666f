// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit;

public interface OfflinePlayer {

	String getName();

	boolean isOnline();

}
