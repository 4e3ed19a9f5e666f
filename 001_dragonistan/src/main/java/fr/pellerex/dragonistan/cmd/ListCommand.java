/*
 * Lists the sender's dragons as clickable chat lines, one per non-null entry. Each line shows
 * index, optional name, level, then either health and distance or a world name. Clicking a line
 * runs the select command with that index. A header is added before the lines, or a single "no
 * dragon" message is sent when none are printed.
 */
package fr.pellerex.dragonistan.cmd;

import com.massivecraft.massivecore.MassiveException;
import com.massivecraft.massivecore.command.requirement.RequirementHasPerm;
import com.massivecraft.massivecore.command.requirement.RequirementIsPlayer;
import com.massivecraft.massivecore.mson.Mson;

import fr.pellerex.dragonistan.Perm;
import fr.pellerex.dragonistan.entity.Dragon;
import fr.pellerex.dragonistan.entity.Lang;
import fr.pellerex.dragonistan.entity.MConf;
import fr.pellerex.dragonistan.entity.MPlayer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;

public class ListCommand extends DragonistanCommand{

	public ListCommand(){
		setDesc(Lang.get().cmd_list_desc);
		addRequirements(RequirementIsPlayer.get());
		addRequirements(RequirementHasPerm.get(Perm.LIST));
	}
	
	public List<String> getAliases(){return MConf.get().aliasesDragonList;}

	public void perform() throws MassiveException {
		
		MPlayer mplayer = MPlayer.get(sender);
		List<Mson> msg = new ArrayList<>();
		
		// Works on a copy, and the index shown is the dragon's position in that list, which is the
		// id select expects. With [A, null, B] the lines read #0 and #2, because null entries are
		// skipped but keep their slot.
		ArrayList<Dragon> dragons = new ArrayList<>(mplayer.getDragons());
		for(Dragon dragon : dragons){
			
			if(dragon == null) continue;
			
			// Colour priority: red for a dead dragon even when it is selected, gold for the
			// selected living one, dark aqua otherwise.
			Mson mson = Mson.mson(((!dragon.isLiving())? ChatColor.RED : mplayer.isSelected(dragon)? ChatColor.GOLD : ChatColor.DARK_AQUA)+"- #"+dragons.indexOf(dragon)+":");
			
			// Name
			String quote = "\"";
			if(dragon.hasName()) mson = mson.add(Mson.SPACE).add(quote+dragon.getName()+quote);

			// Level
			mson = mson.add(Mson.SPACE).add(Lang.get().level.replaceAll("%level%", String.valueOf(dragon.getLevel())));
			
			// Only a living dragon has an entity to read health and position from.
			if(dragon.isLiving()){
				
				// Health
				mson = mson.add(Mson.SPACE).add(Math.round(dragon.getDragon().getHealth())+"/"+Math.round(dragon.getDragon().getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue()));
			
				// Distance
				Location ploc = mplayer.getPlayer().getLocation(), dloc = dragon.getDragon().getLocation();
				// Distance is only meaningful within one world; otherwise the dragon's world name
				// is shown instead.
				if(ploc.getWorld() == dloc.getWorld())
					mson = mson.add(Mson.SPACE).add(Lang.get().dragon_list_distance.replaceAll("%distance%", String.valueOf(Math.round(ploc.distance(dloc)))));
				else
					mson = mson.add(Mson.SPACE).add(Lang.get().dragon_list_world.replaceAll("%world%", dloc.getWorld().getName()));
					
			}else
				mson = mson.add(Mson.SPACE).add(Lang.get().dragon_list_world.replaceAll("%world%", dragon.getLastChunk().getWorld().getName()));
			
			// Selection
			msg.add(mson.command("/dragon sel "+dragons.indexOf(dragon)));
		}
		
		// Blank lines never come from skipped nulls, so an empty msg means no dragon was printed.
		// The header is then inserted at position 0, above the entries.
		if(msg.isEmpty()) msg.add(Mson.mson(Lang.get().no_dragon));
		else msg.add(0, Mson.mson(Lang.get().dragon_list));
		mplayer.message(msg);
		
	}
}
