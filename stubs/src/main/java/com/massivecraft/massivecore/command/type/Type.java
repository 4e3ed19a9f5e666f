// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore.command.type;

import org.bukkit.command.CommandSender;

/** Reads a typed parameter from its argument. */
public interface Type<T> {

	T read(String arg, CommandSender sender);

}
