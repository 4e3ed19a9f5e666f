// Stand-in for Factions, written from Dragonistan's calls; factions and their members are set by whoever runs the server.
package com.massivecraft.factions.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class MPlayer {

	private static final Map<String, MPlayer> players = new ConcurrentHashMap<>();

	private Faction faction = Faction.NONE;

	/** By player or by UUID, as text or not. */
	public static MPlayer get(Object oid) {
		Object id = oid instanceof Player ? ((Player) oid).getUniqueId() : oid;
		return players.computeIfAbsent(String.valueOf(id), key -> new MPlayer());
	}

	public Faction getFaction() {return faction;}

	public void setFaction(Faction faction) {this.faction = faction;}

}
