/*
 * Teleports the player to their selected dragon and then seats them on it. It finds the dragon
 * entity the same way the kill command does, failing when there is no selection or when
 * getUnloadedDragon returns null. The mount is scheduled for later so the teleport and the mount
 * happen in separate steps.
 */
package fr.pellerex.dragonistan.cmd;

import com.massivecraft.massivecore.MassiveException;
import com.massivecraft.massivecore.command.requirement.RequirementHasPerm;
import com.massivecraft.massivecore.command.requirement.RequirementIsPlayer;

import fr.pellerex.dragonistan.DException;
import fr.pellerex.dragonistan.Dragonistan;
import fr.pellerex.dragonistan.Perm;
import fr.pellerex.dragonistan.entity.Dragon;
import fr.pellerex.dragonistan.entity.Lang;
import fr.pellerex.dragonistan.entity.MConf;
import fr.pellerex.dragonistan.entity.MPlayer;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.EnderDragon;

public class TeleportCommand extends DragonistanCommand{
	
	public TeleportCommand(){
		setDesc(Lang.get().cmd_tp_desc);
		addRequirements(RequirementIsPlayer.get());
		addRequirements(RequirementHasPerm.get(Perm.TELEPORT));
	}
	
	public List<String> getAliases(){return MConf.get().aliasesDragonTeleport;}

	public void perform() throws MassiveException {
		
		MPlayer mplayer = MPlayer.get(sender);
		// Without a selection, getSelection is never reached.
		if(!mplayer.hasSelection()) throw new DException(Lang.get().no_selection);
		Dragon dragon = mplayer.getSelection();
		
		EnderDragon enderdragon = dragon.getUnloadedDragon();
		if(enderdragon == null) throw new DException(Lang.get().unloaded_dragon_not_found);
		
		// Moving the player to the entity first places them next to the dragon before the mount.
		mplayer.getPlayer().teleport(enderdragon);
		
		// Mount one tick later, after the teleport has completed
		Bukkit.getScheduler().runTaskLater(Dragonistan.get(), new Runnable(){public void run(){enderdragon.addPassenger(mplayer.getPlayer());}}, 1);	
	}
}
