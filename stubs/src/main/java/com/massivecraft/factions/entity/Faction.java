// Stand-in for Factions, written from Dragonistan's calls; factions and their members are set by whoever runs the server.
package com.massivecraft.factions.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Faction {

	/** The players in no faction, who are no friends: friendly fire is on. */
	public static final Faction NONE = new Faction("none");

	static {
		NONE.setFlag(MFlag.getFlagFriendlyire(), true);
	}

	private final String id;
	private final Map<MFlag, Boolean> flags = new ConcurrentHashMap<>();

	public Faction(String id) {
		this.id = id;
	}

	public String getId() {return id;}

	public boolean getFlag(MFlag flag) {return flags.getOrDefault(flag, false);}

	public void setFlag(MFlag flag, boolean value) {flags.put(flag, value);}

}
