// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** What a plugin.yml says. */
public class PluginDescriptionFile {

	private final Map<String, Object> yml;
	private final File file;

	public PluginDescriptionFile(Map<String, Object> yml, File file) {
		this.yml = yml;
		this.file = file;
	}

	public String getName() {return (String) yml.get("name");}

	public String getVersion() {return String.valueOf(yml.get("version"));}

	public String getMain() {return (String) yml.get("main");}

	public File getFile() {return file;}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getSection(String key) {return (Map<String, Object>) yml.getOrDefault(key, Map.of());}

	/** The plug-ins that must be enabled first: every depend, and the softdepends that are present. */
	@SuppressWarnings("unchecked")
	public List<String> getDependencies(Collection<String> present) {
		List<String> dependencies = new ArrayList<>((List<String>) yml.getOrDefault("depend", List.of()));
		for (String soft : (List<String>) yml.getOrDefault("softdepend", List.of())) {
			if (present.contains(soft)) {dependencies.add(soft);}
		}
		return dependencies;
	}

}
