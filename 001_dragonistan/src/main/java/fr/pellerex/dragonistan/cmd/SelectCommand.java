/*
 * Selects one of the player's dragons, either by the list index given as the id argument or, with
 * no argument, by the ender dragon the player is looking at. The looked-at path quietly returns if
 * the target is not a tracked dragon. It fails with a message if the dragon belongs to someone
 * else or is already selected. Both paths end by storing the selection and confirming it by name.
 */
package fr.pellerex.dragonistan.cmd;

import com.massivecraft.massivecore.MassiveException;
import com.massivecraft.massivecore.command.requirement.RequirementHasPerm;
import com.massivecraft.massivecore.command.requirement.RequirementIsPlayer;
import com.massivecraft.massivecore.command.type.primitive.TypeInteger;

import fr.pellerex.dragonistan.DException;
import fr.pellerex.dragonistan.Perm;
import fr.pellerex.dragonistan.entity.Dragon;
import fr.pellerex.dragonistan.entity.DragonColl;
import fr.pellerex.dragonistan.entity.Lang;
import fr.pellerex.dragonistan.entity.MConf;
import fr.pellerex.dragonistan.entity.MPlayer;
import fr.pellerex.dragonistan.task.TaskTarget;

import java.util.List;

import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.LivingEntity;

public class SelectCommand extends DragonistanCommand{
	
	public SelectCommand(){
		setDesc(Lang.get().cmd_select_desc);
		addRequirements(RequirementIsPlayer.get());
		addRequirements(RequirementHasPerm.get(Perm.SELECT));
		addParameter(TypeInteger.get(), "id", "ID");
	}
	
	public List<String> getAliases(){return MConf.get().aliasesDragonSelect;}

	public void perform() throws MassiveException {
		
		MPlayer mplayer = MPlayer.get(sender);
		
		Dragon dragon;

		if(!this.argIsSet()){
			
			LivingEntity target = TaskTarget.get().getLookingAt(mplayer.getPlayer(), 100);
			// Looking at nothing, or at a non-dragon or untracked dragon, ends silently with no
			// message.
			if(!(target instanceof EnderDragon)) return;
			
			EnderDragon enderdragon = (EnderDragon) target;
			if(!DragonColl.get().isDragon(enderdragon)) return;
			dragon = DragonColl.get().getDragon(enderdragon);
			
			if(!dragon.isOwner(mplayer)) throw new DException(Lang.get().not_yours);
			if(mplayer.isSelected(dragon)) throw new DException(Lang.get().already_selected);

		}else{
			try{
				int id = this.readArg();
				// An id must be below the dragon count: with three dragons, 2 is accepted and 3
				// gives invalid_id.
				if(mplayer.getDragons().size() > id) dragon = mplayer.getDragon(id);
				else throw new DException(Lang.get().invalid_id);
			}catch(NumberFormatException nfe){throw new DException(Lang.get().not_a_number);}
		}
		
		mplayer.setSelection(dragon);
		// Uses plain replace, so the name is inserted literally.
		mplayer.msg(Lang.get().now_selected.replace("%dragon_name%", dragon.getName()));
	}
}
