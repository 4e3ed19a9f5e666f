/*
 * Holds every player-facing message as one MassiveCore store entity whose public string fields are
 * the texts, most with a chat color prefix. Static i and def hold the active and the default
 * instance, read through get and def.
 */
package fr.pellerex.dragonistan.entity;

import com.massivecraft.massivecore.store.Entity;

import net.md_5.bungee.api.ChatColor;

/**
 * Stores every player-facing message. Callers fill placeholders such as %name% with
 * String.replaceAll, so each token is read as a regex and each replacement value treats $ and \
 * specially, or with String.replace where the value is a dragon's name.
 */
public class Lang extends Entity<Lang>
{
	/**
	 * Active instance returned by get; transient, so Java serialization and Gson leave it out of
	 * the stored fields, as they do for def.
	 */
	protected static transient Lang i;
	public static transient Lang def;
	/**
	 * Both accessors just return the static fields and may return null until those fields are
	 * assigned.
	 */
	public static Lang get(){ return i; }
	public static Lang def(){ return def; }
	
	/**
	 * Each field is one message: the field name is its key and the initializer is its default
	 * text. Percent tokens such as %name%, %level%, %health%, %owner%, %world% and %distance% are
	 * filled in by callers. The target task nests one message in another: level becomes Lvl5 for a
	 * level 5 dragon, and that text replaces %level% in look_info, giving for example Rex (Lvl5,
	 * 80/110).
	 */
	public String 
	
		// Events
		dragon_born = ChatColor.DARK_AQUA+"A dragon is born!",
		
		// Selection
		no_selection = ChatColor.RED+"You do not have a selected dragon.",
		unloaded_dragon_not_found = ChatColor.RED+"This dragon could not be found.",
		no_dragon = ChatColor.RED+"You do not have any dragon.",
		not_yours = ChatColor.RED+"This dragon is not yours!",
		already_selected = ChatColor.RED+"This dragon is already selected!",
		not_a_number = ChatColor.DARK_RED+"This is not a number!",
		invalid_id = ChatColor.RED+"This ID does not exist.",
		now_selected = ChatColor.DARK_AQUA+"%dragon_name%"+" selected!",
		
		// List
		dragon_list = ChatColor.DARK_AQUA.toString()+ChatColor.BOLD+"Dragons:",
		dragon_list_distance = "at %distance% blocks",
		dragon_list_world = "in %world%",
		
		// Level
		level = "Lvl%level%",
		level_up = ChatColor.DARK_AQUA+"%name% is now level %level%!",

		// Mount
		not_a_tamed_dragon = ChatColor.RED+"This is not a tamed dragon.",
		mount_info = ChatColor.DARK_AQUA+"Drop an item to open the dragon inventory. Click to charge.",
		nametag_not_defined = ChatColor.RED+"This name tag is not defined!",
		name_changed = ChatColor.DARK_AQUA+"Name changed!",
		heal_message = ChatColor.DARK_AQUA+"%name%: %health%",
		noclip = "Noclip: %noclip%",
		
		// Nether star TP
		teleporter_different_world = ChatColor.RED+"Your dragon is in a different world!"+" Please add an eye to the teleporter.",
		teleporter_teleported = ChatColor.DARK_AQUA+"Poof!",
		nether_star_unknown = ChatColor.RED+"Your dragon does not know where to go in this world!"+" Please use a teleporter before.",
		nether_star_teleporter_destroyed = ChatColor.RED+"The teleporter has been destroyed.",
		
		// Inv click
		no_fireball = ChatColor.RED+"Please fill the dragon inventory.",
		
		// Dragon get
		look_info = "%name% (%level%, %health%)",
		
		// Target
		now_targetted = ChatColor.RED+"%name%"+ChatColor.DARK_AQUA+" (%owner%) is now targeted!",
		now_targetted_by = ChatColor.RED+"%owner%"+ChatColor.DARK_AQUA+" targetted your dragon: %name%",
		
		// Commands
		cmd_select_desc = "select one of your dragons",
		cmd_kill_desc = "kill your dragon",
		cmd_list_desc = "list your dragons",
		cmd_spawn_desc = "spawn a new dragon",
		cmd_tp_desc = "teleport yourself to your dragon",
		cmd_help_title = "Help for command \"%command%\""
		
	;
}
