// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore.command;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

import com.massivecraft.massivecore.Active;
import com.massivecraft.massivecore.MassiveException;
import com.massivecraft.massivecore.MassivePlugin;
import com.massivecraft.massivecore.command.requirement.Requirement;
import com.massivecraft.massivecore.command.type.Type;
import com.massivecraft.massivecore.mson.Mson;
import com.massivecraft.massivecore.util.Txt;

/**
 * A command with sub-commands found by alias, requirements checked before it runs, and typed
 * parameters. Activated, it is registered with the server under each of its aliases.
 */
public class MassiveCommand implements Active {

	protected CommandSender sender;
	private List<String> args = new ArrayList<>();
	private int nextArg;
	private MassiveCommand parent;
	private final List<MassiveCommand> children = new ArrayList<>();
	private final List<Requirement> requirements = new ArrayList<>();
	private final List<Type<?>> types = new ArrayList<>();
	private final List<Object> defaults = new ArrayList<>();
	private final List<String> parameters = new ArrayList<>();
	private String desc = "";
	private Visibility visibility = Visibility.VISIBLE;

	/**
	 * A subclass that does not override this has no aliases here, so setActive registers nothing
	 * for it and execute never picks it as a child; in MassiveCore the aliases are the ones given
	 * to addAliases or setAliases.
	 */
	public List<String> getAliases() {return new ArrayList<>();}

	public void setDesc(String desc) {this.desc = desc;}

	public void setVisibility(Visibility visibility) {this.visibility = visibility;}

	public void addRequirements(Requirement... requirements) {this.requirements.addAll(Arrays.asList(requirements));}

	public <T> void addParameter(Type<T> type, String name, String defaultDesc) {addParameter(null, type, name, defaultDesc);}

	/** An unset argument reads as the default value. */
	public <T> void addParameter(T defaultValue, Type<T> type, String name, String defaultDesc) {
		types.add(type);
		defaults.add(defaultValue);
		parameters.add("[" + name + "=" + defaultDesc + "]");
	}

	public void addChild(MassiveCommand child, int index) {
		child.parent = this;
		children.add(index, child);
	}

	/** Adds the commands this command holds in its fields, in their order. */
	public void setupAddChildren() {
		for (Field field : getClass().getDeclaredFields()) {
			if (!MassiveCommand.class.isAssignableFrom(field.getType()) || Modifier.isStatic(field.getModifiers())) {continue;}
			try {
				addChild((MassiveCommand) field.get(this), children.size());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public List<MassiveCommand> getChildren() {return children;}

	public boolean hasParent() {return parent != null;}

	public MassiveCommand getParent() {return parent;}

	/** No help lines are set by the plug-in. */
	public List<Object> getHelp() {return Collections.emptyList();}

	public boolean isVisibleTo(CommandSender sender) {return visibility == Visibility.VISIBLE && requirementsAreMet(sender, false);}

	public boolean requirementsAreMet(CommandSender sender, boolean verbose) {
		for (Requirement requirement : requirements) {
			if (requirement.apply(sender)) {continue;}
			if (verbose) {sender.sendMessage(Txt.parse(requirement.getError()));}
			return false;
		}
		return true;
	}

	/** The command line that runs this command, with its parameters and description. */
	public Mson getTemplate(boolean addDesc, boolean onlyFirstAlias, CommandSender sender) {
		String line = "";
		for (MassiveCommand command = this; command != null; command = command.parent) {line = " " + command.getAliases().get(0) + line;}
		line = "/" + line.substring(1) + (parameters.isEmpty() ? "" : " " + String.join(" ", parameters));
		return Mson.mson(ChatColor.AQUA + line + (addDesc ? " " + ChatColor.YELLOW + desc : ""));
	}

	/** Runs the sub-command the first argument names, or else this command's perform. */
	public void execute(CommandSender sender, List<String> args) {
		if (!requirementsAreMet(sender, true)) {return;}
		for (MassiveCommand child : children) {
			if (!args.isEmpty() && child.getAliases().contains(args.get(0).toLowerCase())) {
				child.execute(sender, args.subList(1, args.size()));
				return;
			}
		}
		this.sender = sender;
		this.args = args;
		nextArg = 0;
		try {
			perform();
		} catch (MassiveException e) {
			message(e.getMessages());
		}
	}

	/** A command with sub-commands shows its help. */
	public void perform() throws MassiveException {
		for (MassiveCommand child : children) {
			if (child instanceof MassiveCommandHelp) {child.execute(sender, new ArrayList<>());}
		}
	}

	public boolean argIsSet() {return args.size() > nextArg;}

	@SuppressWarnings("unchecked")
	public <T> T readArg() throws MassiveException {
		int index = nextArg++;
		return (T) (args.size() > index ? types.get(index).read(args.get(index), sender) : defaults.get(index));
	}

	public void message(Object message) {Mson.message(sender, message);}

	public Mson mson(Object... parts) {return Mson.mson(parts);}

	@Override
	public void setActive(MassivePlugin plugin) {
		for (String alias : getAliases()) {
			Bukkit.getServer().commandMap.put(alias.toLowerCase(), new Command(alias) {
				@Override
				public boolean execute(CommandSender sender, String label, String[] args) {
					MassiveCommand.this.execute(sender, Arrays.asList(args));
					return true;
				}
			});
		}
	}

}
