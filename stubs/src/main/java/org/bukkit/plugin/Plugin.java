// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.plugin;

public interface Plugin {

	String getName();

}
