// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A YAML file's top-level values. */
public class FileConfiguration {

	private final Map<String, Object> values = new HashMap<>();

	public FileConfiguration(File file) {
		if (!file.exists()) {return;}
		try (Reader reader = new FileReader(file)) {
			Map<String, Object> loaded = new Yaml().load(reader);
			if (loaded != null) {values.putAll(loaded);}
		} catch (IOException e) {
			System.out.println("Cannot read " + file + ": " + e);
		}
	}

	public boolean getBoolean(String path) {return Boolean.TRUE.equals(values.get(path));}

}
