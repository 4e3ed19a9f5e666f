package fr.pellerex.dragonistan.cmd;

import com.massivecraft.massivecore.command.MassiveCommand;
import com.massivecraft.massivecore.command.Visibility;

/**
 * Base class for the plugin's commands; marks each one as visible in help listings.
 */
public class DragonistanCommand extends MassiveCommand{
	public DragonistanCommand(){
		setVisibility(Visibility.VISIBLE);
	}
}
