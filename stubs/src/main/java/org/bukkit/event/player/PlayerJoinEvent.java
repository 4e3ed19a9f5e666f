// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {

	public PlayerJoinEvent(Player who) {
		super(who);
	}

}
