// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** A command declared in a plugin.yml. */
public class PluginCommand extends Command {

	private CommandExecutor executor;
	private TabCompleter completer;

	public PluginCommand(String name) {
		super(name);
	}

	public void setExecutor(CommandExecutor executor) {this.executor = executor;}

	public void setTabCompleter(TabCompleter completer) {this.completer = completer;}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor.onCommand(sender, this, label, args);
	}

	@Override
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		return completer == null ? new ArrayList<>() : completer.onTabComplete(sender, this, alias, args);
	}

}
