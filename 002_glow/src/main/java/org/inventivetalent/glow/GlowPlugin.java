/*
 * Starts and stops the plug-in. On enable it saves the default config.yml if it is absent and
 * copies its two switches into static fields of AutoGlow and GlowAPI. It then registers a Bukkit
 * listener, one shared executor and tab completer for both /glow and /glowapi, and a packet
 * listener. Reload repeats the config read and then re-applies auto-glow, and disable shuts
 * auto-glow down.
 */
package org.inventivetalent.glow;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.inventivetalent.glow.libs.packetevents.PacketEvents;

/**
 * The plug-in's start: reads config.yml and registers the listener, both commands and the packet
 * listener.
 */
public class GlowPlugin extends JavaPlugin {

	static GlowPlugin instance;

	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		readConfig();
		getServer().getPluginManager().registerEvents(new GlowListener(), this);
		GlowCommand command = new GlowCommand();
		for (String name : new String[]{"glow", "glowapi"}) {
			PluginCommand pluginCommand = getCommand(name);
			// Both names must be declared in plugin.yml, since Bukkit's getCommand gives null for
			// an unknown name.
			pluginCommand.setExecutor(command);
			pluginCommand.setTabCompleter(command);
		}
		PacketEvents.getAPI().getEventManager().registerListener(new GlowPacketListener());
	}

	@Override
	public void onDisable() {
		AutoGlow.shutdown();
	}

	/** Re-reads config.yml and re-applies auto-glow. */
	void reload() {
		reloadConfig();
		readConfig();
		// Runs after readConfig so that it sees the new auto-glow switch.
		AutoGlow.refreshAll();
	}

	private void readConfig() {
		AutoGlow.enabled = getConfig().getBoolean("auto-glow");
		GlowAPI.modernTeamColors = getConfig().getBoolean("modern-team-colors");
	}

}
