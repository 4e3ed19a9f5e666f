// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore.command.requirement;

public class RequirementHasPerm extends Requirement {

	private RequirementHasPerm(String node) {
		super(sender -> sender.hasPermission(node), "<b>You don't have permission to do that.");
	}

	public static RequirementHasPerm get(String node) {return new RequirementHasPerm(node);}

}
