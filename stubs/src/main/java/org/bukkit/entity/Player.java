// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.inventory.Inventory;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

public interface Player extends LivingEntity, OfflinePlayer {

	Spigot spigot();

	/** Fires InventoryOpenEvent; a cancelled event leaves the inventory closed. */
	void openInventory(Inventory inventory);

	void closeInventory();

	void playSound(Location location, Sound sound, float volume, float pitch);

	interface Spigot {

		void sendMessage(ChatMessageType position, BaseComponent... components);

		default void sendMessage(BaseComponent... components) {
			sendMessage(ChatMessageType.CHAT, components);
		}

	}

}
