// Stand-in for the Minecraft server that hosts the plug-ins: no world generation, physics, AI or network.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;
import java.util.stream.Collectors;

import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEnderDragon;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	public final File root;
	public final Map<String, World> worlds = new LinkedHashMap<>();
	/** Every player that ever joined, online or not. */
	public final Map<UUID, CraftPlayer> players = new LinkedHashMap<>();
	public final List<CraftEntity> entities = new CopyOnWriteArrayList<>();
	public final Map<String, Command> commandMap = new HashMap<>();
	public final Map<String, String> permissionDefaults = new HashMap<>();
	public final List<JavaPlugin> plugins = new ArrayList<>();
	public final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server(File root) {
		this.root = root;
		// Each new Server replaces the last one without a check, unlike Bukkit.setServer, which
		// throws once a server is set.
		Bukkit.server = this;
		for (String name : new String[]{"world", "world_nether", "world_the_end"}) {worlds.put(name, new World(name));}
	}

	/** Puts back the kept entities, then loads the plug-in jars as a server does: plugin.yml, depend and softdepend order, onLoad, then onEnable. */
	public void loadPlugins(List<File> jars) throws IOException {
		if (keptEntities().exists()) {
			for (String line : Files.readAllLines(keptEntities().toPath())) {
				String[] at = line.split(" ");
				CraftEnderDragon dragon = new CraftEnderDragon(new Location(worlds.get(at[1]), Double.parseDouble(at[2]), Double.parseDouble(at[3]),
						Double.parseDouble(at[4]), Float.parseFloat(at[5]), Float.parseFloat(at[6])), UUID.fromString(at[0]));
				dragon.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(Double.parseDouble(at[8]));
				dragon.setHealth(Double.parseDouble(at[7]));
				entities.add(dragon);
			}
		}
		Map<String, PluginDescriptionFile> descriptions = new LinkedHashMap<>();
		List<URL> urls = new ArrayList<>();
		for (File jar : jars) {
			try (JarFile file = new JarFile(jar)) {
				PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().load(file.getInputStream(file.getEntry("plugin.yml"))), jar);
				descriptions.put(description.getName(), description);
				urls.add(jar.toURI().toURL());
			}
		}
		URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), getClass().getClassLoader());
		List<PluginDescriptionFile> order = new ArrayList<>();
		Set<String> placed = new HashSet<>();
		for (boolean more = true; more; ) {
			more = false;
			for (PluginDescriptionFile description : descriptions.values()) {
				if (placed.contains(description.getName()) || !placed.containsAll(description.getDependencies(descriptions.keySet()))) {continue;}
				order.add(description);
				placed.add(description.getName());
				more = true;
			}
		}
		for (PluginDescriptionFile description : descriptions.values()) {
			if (!placed.contains(description.getName())) {System.out.println("Could not load " + description.getName() + ": unknown dependency");}
		}
		for (PluginDescriptionFile description : order) {
			try {
				JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
				plugin.init(this, description, new File(root, "plugins/" + description.getName()));
				// Registers each command only under its plugin.yml name, whereas Bukkit also
				// registers its aliases and a form prefixed with the plug-in's name.
				description.getSection("commands").keySet().forEach(name -> commandMap.put(name, new PluginCommand(name)));
				description.getSection("permissions").forEach((node, props) -> permissionDefaults.put(node.toLowerCase(), String.valueOf(((Map<?, ?>) props).get("default"))));
				plugin.onLoad();
				plugins.add(plugin);
			} catch (ReflectiveOperationException e) {
				throw new IOException("Could not load " + description.getName(), e);
			}
		}
		for (JavaPlugin plugin : plugins) {
			System.out.println("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
			plugin.onEnable();
		}
	}

	/** Disables the plug-ins, then keeps the entities that are neither players nor short-lived, the ender dragons, a line each. */
	public void stop() throws IOException {
		List<JavaPlugin> reversed = new ArrayList<>(plugins);
		Collections.reverse(reversed);
		reversed.forEach(JavaPlugin::onDisable);
		// Only ender dragons are written, so dropped items and fireballs, which a real server
		// keeps in its chunk data, are gone after a restart.
		Files.write(keptEntities().toPath(), entities.stream().filter(CraftEnderDragon.class::isInstance).map(CraftEnderDragon.class::cast).map(dragon -> {
			Location at = dragon.getLocation();
			return dragon.getUniqueId() + " " + at.getWorld().getName() + " " + at.getX() + " " + at.getY() + " " + at.getZ() + " " + at.getYaw() + " " + at.getPitch()
					+ " " + dragon.getHealth() + " " + dragon.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue();
		}).collect(Collectors.toList()));
	}

	private File keptEntities() {return new File(root, "entities.txt");}

	public CraftPlayer join(String name) {
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		CraftPlayer player = players.computeIfAbsent(id, key -> new CraftPlayer(name, key, worlds.get("world").getSpawnLocation()));
		player.online = true;
		entities.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(CraftPlayer player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		player.online = false;
		entities.remove(player);
	}

	/** Runs a command line, without its slash, as the sender typed it. */
	public void dispatchCommand(CommandSender sender, String line) {
		// Returns nothing, unlike Bukkit's dispatchCommand, which returns whether the line ran a
		// command.
		String[] words = line.trim().split(" +");
		Command command = commandMap.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			e.printStackTrace();
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
		}
	}

	/** The completions a client gets when it presses tab after the line, without its slash. */
	public List<String> tabComplete(CommandSender sender, String line) {
		String[] words = line.split(" ", -1);
		Command command = commandMap.get(words[0].toLowerCase());
		return command == null ? new ArrayList<>() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public BukkitScheduler getScheduler() {return scheduler;}

	public PluginManager getPluginManager() {return pluginManager;}

	public List<CraftPlayer> getOnlinePlayers() {
		return players.values().stream().filter(player -> player.online).collect(Collectors.toList());
	}

	public Player getPlayerExact(String name) {
		return getOnlinePlayers().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	public Player getPlayer(UUID id) {
		CraftPlayer player = players.get(id);
		return player != null && player.online ? player : null;
	}

	/** Only entities in loaded chunks can be found. */
	public Entity getEntity(UUID id) {
		return entities.stream().filter(entity -> entity.getUniqueId().equals(id) && entity.isValid()).findFirst().orElse(null);
	}

	/**
	 * A fixed string, whereas CraftServer's getVersion reports its own build followed by the
	 * Minecraft version in brackets.
	 */
	public String getVersion() {return "stand-in (MC: 1.12.2)";}

}
