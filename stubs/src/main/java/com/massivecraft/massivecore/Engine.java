// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

/** A listener registered with the server when it is activated. */
public class Engine implements Listener, Active {

	private MassivePlugin plugin;

	public MassivePlugin getActivePlugin() {return plugin;}

	@Override
	public void setActive(MassivePlugin plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

}
