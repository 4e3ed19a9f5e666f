// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore.command.requirement;

import java.util.function.Predicate;

import org.bukkit.command.CommandSender;

/** A condition on the sender, checked before a command runs, and what a sender who fails it is told. */
public class Requirement {

	private final Predicate<CommandSender> test;
	private final String error;

	protected Requirement(Predicate<CommandSender> test, String error) {
		this.test = test;
		this.error = error;
	}

	public boolean apply(CommandSender sender) {return test.test(sender);}

	public String getError() {return error;}

}
