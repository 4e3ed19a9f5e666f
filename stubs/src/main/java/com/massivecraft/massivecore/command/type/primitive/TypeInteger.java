// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore.command.type.primitive;

import org.bukkit.command.CommandSender;

import com.massivecraft.massivecore.command.type.Type;

public final class TypeInteger implements Type<Integer> {

	private static final TypeInteger i = new TypeInteger();

	public static TypeInteger get() {return i;}

	/** A non-number throws NumberFormatException. */
	@Override
	public Integer read(String arg, CommandSender sender) {return Integer.parseInt(arg);}

}
