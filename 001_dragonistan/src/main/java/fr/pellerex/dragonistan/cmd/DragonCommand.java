/*
 * Root dragon command that groups the select, list, teleport, kill and spawn subcommands under
 * aliases read from config. A singleton instance is created once through get(). Senders need the
 * main permission to reach any child. Its custom help child lists the parent's help lines and each
 * child visible to the sender, split into pages.
 */
package fr.pellerex.dragonistan.cmd;

import com.massivecraft.massivecore.MassiveException;
import com.massivecraft.massivecore.collections.MassiveList;
import com.massivecraft.massivecore.command.MassiveCommand;
import com.massivecraft.massivecore.command.MassiveCommandHelp;
import com.massivecraft.massivecore.command.requirement.RequirementHasPerm;
import com.massivecraft.massivecore.mson.Mson;
import com.massivecraft.massivecore.util.Txt;

import fr.pellerex.dragonistan.Perm;
import fr.pellerex.dragonistan.entity.Lang;
import fr.pellerex.dragonistan.entity.MConf;

import java.util.List;

import org.bukkit.ChatColor;

public class DragonCommand extends DragonistanCommand{
	
	private static DragonCommand i = new DragonCommand();
	public static DragonCommand get(){return i;}

	// Sub
	public SelectCommand selcmd = new SelectCommand();
	public ListCommand listcmd = new ListCommand();
	public TeleportCommand tpcmd = new TeleportCommand();
	public KillCommand killcmd = new KillCommand();
	public SpawnCommand spawncmd = new SpawnCommand();
	
	// Constructor
	public DragonCommand(){
		// Help is added first, at child index 0, so it stays ahead of the other children.
		setupHelp();
		setupAddChildren();
		addRequirements(RequirementHasPerm.get(Perm.MAIN));
	}
	
	public void setupHelp(){
		// Replaces the default help with a paged listing: each parent help line gets a yellow "# "
		// prefix, followed by one usage template per visible child.
		addChild(new MassiveCommandHelp() {
			public void perform() throws MassiveException {
				Integer page = this.readArg();
				// With no parent there is nothing to list, so the command stays silent.
				if(!this.hasParent()) return;
				MassiveCommand parent = this.getParent();
				
				MassiveList<Mson> msons = new MassiveList<>();
				for(Object helpline : parent.getHelp())
					msons.add(mson(Mson.parse("<a># "),helpline).color(ChatColor.YELLOW));
				
				for(MassiveCommand child : parent.getChildren()){
					if(!child.isVisibleTo(this.sender)) continue;
					msons.add(child.getTemplate(true, true, this.sender));
				}
				// The title's %command% becomes the parent's first alias. That alias comes from
				// the configured list, so the list must not be empty.
				this.message(Txt.getPage(msons, page, Lang.get().cmd_help_title.replaceAll("%command%", parent.getAliases().get(0)), this));
			}}, 0);
	}

	/**
	 * Aliases come from config on each call, so editing MConf changes the command labels.
	 */
	public List<String> getAliases(){return MConf.get().aliasesDragon;}
}
