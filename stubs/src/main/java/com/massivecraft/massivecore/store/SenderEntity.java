// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore.store;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

import com.massivecraft.massivecore.mson.Mson;
import com.massivecraft.massivecore.util.Txt;

/** A player's entity, whose id is the player's UUID. */
public class SenderEntity<E extends SenderEntity<E>> extends Entity<E> {

	public UUID getUuid() {return UUID.fromString(getId());}

	/** Null while the player is offline. */
	public Player getPlayer() {return Bukkit.getPlayer(getUuid());}

	public boolean isOnline() {return getPlayer() != null;}

	public String getName() {
		OfflinePlayer player = Bukkit.getOfflinePlayer(getUuid());
		return player == null ? getId() : player.getName();
	}

	public void msg(String message) {
		if (isOnline()) {getPlayer().sendMessage(Txt.parse(message));}
	}

	public void message(Object message) {
		if (isOnline()) {Mson.message(getPlayer(), message);}
	}

}
