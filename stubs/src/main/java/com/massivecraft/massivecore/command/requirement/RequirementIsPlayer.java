// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore.command.requirement;

import org.bukkit.entity.Player;

public class RequirementIsPlayer extends Requirement {

	private static final RequirementIsPlayer i = new RequirementIsPlayer();

	private RequirementIsPlayer() {
		super(sender -> sender instanceof Player, "<b>This command can only be used by ingame players.");
	}

	public static RequirementIsPlayer get() {return i;}

}
