/*
 * Kills the player's selected dragon by setting its health to zero. The sender must be a player
 * holding the kill permission and must have a selection. The entity is looked up through
 * getUnloadedDragon, and when that returns null the command fails with a message instead.
 */
package fr.pellerex.dragonistan.cmd;

import com.massivecraft.massivecore.MassiveException;
import com.massivecraft.massivecore.command.requirement.RequirementHasPerm;
import com.massivecraft.massivecore.command.requirement.RequirementIsPlayer;

import fr.pellerex.dragonistan.DException;
import fr.pellerex.dragonistan.Perm;
import fr.pellerex.dragonistan.entity.Dragon;
import fr.pellerex.dragonistan.entity.Lang;
import fr.pellerex.dragonistan.entity.MConf;
import fr.pellerex.dragonistan.entity.MPlayer;

import java.util.List;

import org.bukkit.entity.EnderDragon;

public class KillCommand extends DragonistanCommand{

	public KillCommand(){
		setDesc(Lang.get().cmd_kill_desc);
		addRequirements(RequirementIsPlayer.get());
		addRequirements(RequirementHasPerm.get(Perm.KILL));
	}
	
	public List<String> getAliases(){return MConf.get().aliasesDragonKill;}

	public void perform() throws MassiveException {
		
		MPlayer mplayer = MPlayer.get(sender);
		// Without a selection, getSelection is never reached.
		if(!mplayer.hasSelection()) throw new DException(Lang.get().no_selection);
		Dragon dragon = mplayer.getSelection();
		
		EnderDragon enderdragon = dragon.getUnloadedDragon();
		if(enderdragon == null) throw new DException(Lang.get().unloaded_dragon_not_found);
		
		// Health 0 makes the server treat the dragon as dead.
		enderdragon.setHealth(0);
	}
}
