// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.jar.JarFile;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;

	/** Called by the server once the plug-in's class is made. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public void onLoad() {
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public String getName() {return description.getName();}

	public Server getServer() {return server;}

	public PluginDescriptionFile getDescription() {return description;}

	public File getDataFolder() {return dataFolder;}

	/**
	 * Unlike Bukkit, the name is not lower-cased and there is no check that this plug-in owns the
	 * command.
	 */
	public PluginCommand getCommand(String name) {return (PluginCommand) server.commandMap.get(name);}

	public FileConfiguration getConfig() {
		if (config == null) {reloadConfig();}
		return config;
	}

	/**
	 * Unlike Bukkit, the jar's config.yml is not set as the defaults.
	 */
	public void reloadConfig() {config = new FileConfiguration(new File(dataFolder, "config.yml"));}

	/** Copies config.yml out of the plug-in's jar unless the data folder has one. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {return;}
		try (JarFile jar = new JarFile(description.getFile())) {
			dataFolder.mkdirs();
			Files.copy(jar.getInputStream(jar.getEntry("config.yml")), file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
