/*
 * Dispatches the /glowapi admin subcommands and the /glow command, which sets or clears a target
 * player's glow for all online players, and supplies tab completion for both. onCommand routes by
 * command name: only "glowapi" goes to the admin branch, and any other command this executor is
 * registered for is treated as /glow. Each branch checks its permission node first. Every path
 * returns true, including errors and usage hints, so Bukkit never prints the plugin.yml usage
 * message.
 */
package org.inventivetalent.glow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * {@code /glowapi <reload|version|debug>} and {@code /glow <colour|off> [player]}.
 *
 * <p>{@code <player>} defaults to the sender.</p>
 */
final class GlowCommand implements CommandExecutor, TabCompleter {

	private static final String PREFIX = ChatColor.AQUA + "[GlowAPI] " + ChatColor.RESET;

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (command.getName().equalsIgnoreCase("glowapi")) {
			return handleAdmin(sender, args);
		}
		return handleGlow(sender, args);
	}

	private boolean handleAdmin(CommandSender sender, String[] args) {
		if (!sender.hasPermission("glowapi.command.admin")) {
			sender.sendMessage(PREFIX + ChatColor.RED + "No permission.");
			return true;
		}
		// An empty argument list is treated the same as "version".
		if (args.length == 0 || args[0].equalsIgnoreCase("version")) {
			sender.sendMessage(PREFIX + "Version " + GlowPlugin.instance.getDescription().getVersion());
			return true;
		}
		if (args[0].equalsIgnoreCase("reload")) {
			GlowPlugin.instance.reload();
			sender.sendMessage(PREFIX + ChatColor.GREEN + "Configuration reloaded.");
			return true;
		}
		if (args[0].equalsIgnoreCase("debug")) {
			return handleDebug(sender);
		}
		sender.sendMessage(PREFIX + "Usage: /glowapi <reload|version|debug>");
		return true;
	}

	/**
	 * Reports the red/blue-swap situation for the command sender - run {@code /glowapi debug}
	 * IN GAME to see whether you are part of the swap (see {@link GlowAPI#isSwapping}).
	 */
	private boolean handleDebug(CommandSender sender) {
		sender.sendMessage(PREFIX + "Server: " + Bukkit.getVersion());
		sender.sendMessage(PREFIX + "modern-team-colors: " + GlowAPI.modernTeamColors);
		if (!(sender instanceof Player)) {
			sender.sendMessage(PREFIX + ChatColor.RED + "Run this in game - the swap depends on your client.");
			return true;
		}

		Player player = (Player) sender;
		sender.sendMessage(PREFIX + "Your client: " + GlowAPI.describeClientVersion(player));

		// The swap check depends on the sender's own client, which is why console senders are
		// stopped just before this point.
		boolean swapping = GlowAPI.isSwapping(player);
		sender.sendMessage(PREFIX + "Red/blue swap for you: "
				+ (swapping ? ChatColor.GREEN + "ACTIVE" : ChatColor.RED + "OFF"));

		for (GlowAPI.Color color : new GlowAPI.Color[]{GlowAPI.Color.AQUA, GlowAPI.Color.YELLOW, GlowAPI.Color.GREEN}) {
			sender.sendMessage(PREFIX + "  " + color.name().toLowerCase() + " -> sent as colour id " + GlowAPI.wireColorId(color, player));
		}
		return true;
	}

	private boolean handleGlow(CommandSender sender, String[] args) {
		if (!sender.hasPermission("glowapi.command.glow")) {
			sender.sendMessage(PREFIX + ChatColor.RED + "No permission.");
			return true;
		}

		if (args.length == 0) {
			sender.sendMessage(PREFIX + "Usage: /glow <" + colorList() + "|off> [player]");
			return true;
		}

		Player target;
		// A second argument selects the target by exact online name. Otherwise the sender is the
		// target, and console senders must name a player.
		if (args.length >= 2) {
			target = Bukkit.getPlayerExact(args[1]);
			if (target == null) {
				sender.sendMessage(PREFIX + ChatColor.RED + "Player '" + args[1] + "' is not online.");
				return true;
			}
		} else if (sender instanceof Player) {
			target = (Player) sender;
		} else {
			sender.sendMessage(PREFIX + ChatColor.RED + "Console must specify a player: /glow <color|off> <player>");
			return true;
		}

		String colorArg = args[0].toLowerCase();
		// The word "none" is matched here, before valueOf, so it clears the glow instead of
		// resolving to Color.NONE. Because the input is lower-cased first, "NONE" and "Off" are
		// also caught.
		if (colorArg.equals("off") || colorArg.equals("stop") || colorArg.equals("none")) {
			GlowAPI.setGlowing(target, null, Bukkit.getOnlinePlayers());
			sender.sendMessage(PREFIX + target.getName() + " is no longer glowing.");
			return true;
		}

		GlowAPI.Color color;
		try {
			// valueOf matches the exact constant names, so the raw argument is upper-cased first,
			// for example "aqua" becomes "AQUA". Any name that is not a constant throws
			// IllegalArgumentException, which is turned into the hint below.
			color = GlowAPI.Color.valueOf(args[0].toUpperCase());
		} catch (IllegalArgumentException e) {
			sender.sendMessage(PREFIX + ChatColor.RED + "Unknown color. Try: " + colorList());
			return true;
		}

		GlowAPI.setGlowing(target, color, Bukkit.getOnlinePlayers());
		sender.sendMessage(PREFIX + target.getName() + " now glows " + color.name() + ".");
		return true;
	}

	/**
	 * Produces the lower-cased constant names in declaration order, separated by ", " and without
	 * NONE. The same list appears in the usage and unknown-colour messages.
	 */
	private static String colorList() {
		StringBuilder sb = new StringBuilder();
		for (GlowAPI.Color color : GlowAPI.Color.values()) {
			if (color == GlowAPI.Color.NONE) {continue;}
			if (sb.length() > 0) {sb.append(", ");}
			sb.append(color.name().toLowerCase());
		}
		return sb.toString();
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		if (command.getName().equalsIgnoreCase("glowapi")) {
			if (args.length == 1) {
				return filter(Arrays.asList("reload", "version", "debug"), args[0]);
			}
			return Collections.emptyList();
		}

		// First-argument completions are the colours plus "off". The aliases "stop" and "none" are
		// accepted by handleGlow but are not offered here.
		if (args.length == 1) {
			List<String> options = new ArrayList<>();
			for (GlowAPI.Color color : GlowAPI.Color.values()) {
				if (color != GlowAPI.Color.NONE) {options.add(color.name().toLowerCase());}
			}
			options.add("off");
			return filter(options, args[0]);
		}

		if (args.length == 2) {
			List<String> names = new ArrayList<>();
			for (Player player : Bukkit.getOnlinePlayers()) {names.add(player.getName());}
			return filter(names, args[1]);
		}

		return Collections.emptyList();
	}

	/**
	 * Matches case-insensitively on the prefix but returns each option in its original casing. An
	 * empty prefix matches every option.
	 */
	private static List<String> filter(List<String> options, String prefix) {
		String lower = prefix.toLowerCase();
		List<String> out = new ArrayList<>();
		for (String option : options) {
			if (option.toLowerCase().startsWith(lower)) {out.add(option);}
		}
		return out;
	}

}
