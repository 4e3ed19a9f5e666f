/*
 * Spawns a new dragon for the sending player at their current location. The sender must be a
 * player holding the spawn permission. Everything after that, including any further checks and
 * feedback, happens inside Dragon.spawn.
 */
package fr.pellerex.dragonistan.cmd;

import com.massivecraft.massivecore.MassiveException;
import com.massivecraft.massivecore.command.requirement.RequirementHasPerm;
import com.massivecraft.massivecore.command.requirement.RequirementIsPlayer;

import fr.pellerex.dragonistan.Perm;
import fr.pellerex.dragonistan.entity.Dragon;
import fr.pellerex.dragonistan.entity.Lang;
import fr.pellerex.dragonistan.entity.MConf;
import fr.pellerex.dragonistan.entity.MPlayer;

import java.util.List;

public class SpawnCommand extends DragonistanCommand{

	public SpawnCommand(){
		setDesc(Lang.get().cmd_spawn_desc);
		addRequirements(RequirementIsPlayer.get());
		addRequirements(RequirementHasPerm.get(Perm.SPAWN));
	}
	
	public List<String> getAliases(){return MConf.get().aliasesDragonSpawn;}

	public void perform() throws MassiveException {
        MPlayer mplayer = MPlayer.get(sender);
		// The location is read when the command runs, so the dragon appears where the player
		// stands.
		Dragon.spawn(mplayer, mplayer.getPlayer().getLocation());
	}
}
