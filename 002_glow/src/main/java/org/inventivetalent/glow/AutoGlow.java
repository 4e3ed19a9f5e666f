package org.inventivetalent.glow;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Permission-based auto-glow: a player with the {@code glowapi.auto.&lt;colour&gt;} node
 * glows for every other player (and sees every other auto-glowing player glow).
 *
 * <p>Runs on a single background worker thread.</p>
 */
final class AutoGlow {

	static volatile boolean enabled;

	/** uuid -&gt; colour currently applied to them by auto-glow. */
	private static final Map<UUID, GlowAPI.Color> applied = new ConcurrentHashMap<>();

	/**
	 * A single worker runs delayed join tasks and refreshes one at a time, in the order they were
	 * submitted. The daemon thread does not keep the JVM alive.
	 */
	private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(runnable -> {
		Thread thread = new Thread(runnable, "GlowAPI auto-glow");
		thread.setDaemon(true);
		return thread;
	});

	private AutoGlow() {
	}

	static void onJoin(Player joined) {
		if (!enabled) {return;}

		// Applied after a short delay.
		EXECUTOR.schedule(() -> {
			// The player may have quit during the 500 ms delay.
			if (!joined.isOnline()) {return;}

			GlowAPI.Color own = colorOf(joined);
			if (own != null) {applied.put(joined.getUniqueId(), own);}

			for (Player other : Bukkit.getOnlinePlayers()) {
				if (other.equals(joined)) {continue;}

				// The joiner sees already-glowing players...
				GlowAPI.Color theirs = colorOf(other);
				if (theirs != null) {GlowAPI.setGlowing(other, theirs, joined);}

				// ...and every other player sees the joiner glow.
				if (own != null) {GlowAPI.setGlowing(joined, own, other);}
			}
		}, 500, TimeUnit.MILLISECONDS);
	}

	/**
	 * Re-evaluates permissions for all online players, enabling/disabling glow as needed.
	 */
	static void refreshAll() {
		EXECUTOR.execute(() -> {
			for (Player target : Bukkit.getOnlinePlayers()) {
				// While auto-glow is disabled, every target resolves to null. Anyone still
				// recorded in applied is then turned off and forgotten.
				GlowAPI.Color color = enabled ? colorOf(target) : null;

				// The map's put and remove return the previous entry, so hadAuto is true only if
				// auto-glow had set a colour for this target before. Players never auto-glowed are
				// left alone, so their manual glow is not cleared.
				boolean hadAuto = color == null
						? applied.remove(target.getUniqueId()) != null
						: applied.put(target.getUniqueId(), color) != null;

				for (Player viewer : Bukkit.getOnlinePlayers()) {
					if (viewer.equals(target)) {continue;}

					if (color != null) {
						// Enable/repaint (also covers a colour change).
						GlowAPI.setGlowing(target, color, viewer);
					} else if (hadAuto) {
						// Permission was removed -> disable
						GlowAPI.setGlowing(target, null, viewer);
					}
				}
			}
		});
	}

	static void onQuit(Player player) {
		applied.remove(player.getUniqueId());
	}

	/**
	 * The first colour whose {@code glowapi.auto.<colour>} node is granted wins
	 * (declaration order = priority).
	 */
	static GlowAPI.Color colorOf(Player player) {
		for (GlowAPI.Color color : GlowAPI.Color.values()) {
			// NONE can never be granted by a permission node. If no node matches, the result is
			// null.
			if (color == GlowAPI.Color.NONE) {continue;}
			if (player.hasPermission("glowapi.auto." + color.name().toLowerCase(Locale.ROOT))) {
				return color;
			}
		}
		return null;
	}

	static void shutdown() {
		EXECUTOR.shutdownNow();
	}

}
