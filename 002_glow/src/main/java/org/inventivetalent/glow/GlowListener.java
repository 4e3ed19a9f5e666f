package org.inventivetalent.glow;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Sets up and tears down per-player glow state on join and quit.
 */
final class GlowListener implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		// Team state is set up before auto-glow schedules its delayed glow for the joiner.
		GlowAPI.initTeam(event.getPlayer());
		AutoGlow.onJoin(event.getPlayer());
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		Player who = event.getPlayer();

		// Stop the leaver glowing for everyone who sees it glow...
		for (Player receiver : Bukkit.getOnlinePlayers()) {
			if (receiver.equals(who)) {continue;}
			// Only receivers that currently see the leaver glow get an update.
			if (!GlowAPI.isGlowing(who, receiver)) {continue;}
			GlowAPI.setGlowing(who, null, receiver);
		}

		// ...then forget everything about the leaver.
		GlowAPI.entityById.remove(who.getEntityId());
		AutoGlow.onQuit(who);
		GlowAPI.removeReceiver(who.getUniqueId());
	}

}
