// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore.command;

import java.util.List;

import com.massivecraft.massivecore.command.type.primitive.TypeInteger;
import com.massivecraft.massivecore.util.MUtil;

/** The help sub-command: its page parameter reads 1 when unset. */
public class MassiveCommandHelp extends MassiveCommand {

	public MassiveCommandHelp() {
		addParameter(1, TypeInteger.get(), "page", "1");
		setDesc("show the help");
	}

	@Override
	public List<String> getAliases() {return MUtil.list("help", "h", "?");}

}
