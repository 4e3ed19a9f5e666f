// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	static Server server;

	private Bukkit() {
	}

	public static Server getServer() {return server;}

	public static BukkitScheduler getScheduler() {return server.getScheduler();}

	public static PluginManager getPluginManager() {return server.getPluginManager();}

	public static Collection<? extends Player> getOnlinePlayers() {return server.getOnlinePlayers();}

	public static Player getPlayerExact(String name) {return server.getPlayerExact(name);}

	public static Player getPlayer(UUID id) {return server.getPlayer(id);}

	/**
	 * Gives null for a player who never joined, unlike Bukkit, which returns an OfflinePlayer for
	 * any UUID.
	 */
	public static OfflinePlayer getOfflinePlayer(UUID id) {return server.players.get(id);}

	public static Entity getEntity(UUID id) {return server.getEntity(id);}

	public static World getWorld(String name) {return server.worlds.get(name);}

	public static String getVersion() {return server.getVersion();}

	public static Inventory createInventory(InventoryHolder holder, int size, String title) {return new Inventory(size, title);}

}
