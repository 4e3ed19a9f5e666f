// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

	List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);

}
