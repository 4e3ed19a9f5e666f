// Stand-in for CraftBukkit, the server's side of the Bukkit API.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

/**
 * A connected player. What it receives is kept, and every message, action-bar text and inventory
 * is printed with its name.
 */
public class CraftPlayer extends CraftLivingEntity implements Player {

	private final String name;
	public boolean online;
	public boolean op;
	/** Permission nodes given to this player; the others take their plugin.yml default. */
	public final Map<String, Boolean> permissions = new HashMap<>();
	public final List<String> messages = new CopyOnWriteArrayList<>();
	public final List<String> actionBar = new CopyOnWriteArrayList<>();
	/** Every packet sent to this player, chat included. */
	public final List<Object> packets = new CopyOnWriteArrayList<>();
	public Inventory openInventory;

	public CraftPlayer(String name, UUID uniqueId, Location location) {
		super(location, uniqueId, 20);
		this.name = name;
	}

	/** Sends the packet to each player through ProtocolLib, whose listeners see it first. */
	public static void send(PacketContainer packet, Collection<? extends Player> players) {
		try {
			for (Player player : players) {ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet);}
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getName() {return name;}

	@Override
	public boolean isOnline() {return online;}

	@Override
	public boolean hasPermission(String node) {
		Boolean given = permissions.get(node.toLowerCase());
		if (given != null) {return given;}
		String value = Bukkit.getServer().permissionDefaults.getOrDefault(node.toLowerCase(), "op");
		return value.equals("true") || value.equals("op") && op || value.equals("not op") && !op;
	}

	@Override
	public double getEyeHeight() {return 1.62;}

	@Override
	public void sendMessage(String message) {
		receive(ChatMessageType.CHAT, TextComponent.fromLegacyText(message));
	}

	@Override
	public Spigot spigot() {return this::receive;}

	private void receive(ChatMessageType position, BaseComponent... components) {
		String plain = BaseComponent.toPlainText(components);
		if (position == ChatMessageType.ACTION_BAR) {
			actionBar.add(plain);
			System.out.println("[" + name + "] [action bar] " + plain);
			return;
		}
		packets.add(new TextComponent(components));
		messages.add(plain);
		System.out.println("[" + name + "] " + plain);
	}

	@Override
	public void openInventory(Inventory inventory) {
		InventoryOpenEvent event = new InventoryOpenEvent(this, inventory);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) {return;}
		openInventory = inventory;
		System.out.println("[" + name + "] [inventory] " + inventory.getTitle() + ": " + inventory);
	}

	@Override
	public void closeInventory() {
		if (openInventory == null) {return;}
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, openInventory));
		openInventory = null;
	}

	/** Only this player hears the sound: the server sends it a sound packet. */
	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		PacketContainer packet = new PacketContainer(PacketType.Play.Server.NAMED_SOUND_EFFECT);
		packet.getSoundEffects().write(0, sound);
		send(packet, List.of(this));
	}

}
