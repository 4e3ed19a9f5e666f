/*
 * When a registered dragon dies, records where it died and sets the dropped experience from its
 * level. It replaces the drops with one dragon egg plus its inventory contents, then removes the
 * dragon from its owner and detaches it.
 */
package fr.pellerex.dragonistan.engine;

import com.massivecraft.massivecore.Engine;

import fr.pellerex.dragonistan.entity.Dragon;
import fr.pellerex.dragonistan.entity.DragonColl;
import fr.pellerex.dragonistan.entity.MConf;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EnderDragon;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class EngineDeath extends Engine
{
	private static EngineDeath i = new EngineDeath();
	public static EngineDeath get(){ return i; }
	
	/**
	 * Location of the most recent registered dragon death; it stays null until one dies.
	 */
	public Location lastLoc = null;
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onDragonDeath(EntityDeathEvent e)
	{
		if(!(e.getEntity() instanceof EnderDragon)) return;
		EnderDragon enderdragon = (EnderDragon) e.getEntity();
		if(!DragonColl.get().isDragon(enderdragon)) return;
		Dragon dragon = DragonColl.get().getDragon(enderdragon);
		
		lastLoc = enderdragon.getLocation();
		
		// Example: xpPerLevel 50 at level 4 drops 200 experience.
		int xp = MConf.get().xpPerLevel * dragon.getLevel();
		e.setDroppedExp(xp);
		
		ItemStack drop = new ItemStack(Material.DRAGON_EGG, 1);
		
		// Removing a copy of the drops clears every default drop before the egg and the inventory
		// are added.
		e.getDrops().removeAll(new ArrayList<ItemStack>(e.getDrops()));
		e.getDrops().add(drop);
		for(ItemStack item : dragon.getInventory().getContents()) e.getDrops().add(item);
		
		// This runs after the drops are built, so the inventory has already been read.
		dragon.getOwner().removeDragon(dragon);
		dragon.detach();
	}

}
