/*
 * Lets a rider open and keep their dragon's storage. Dropping an item while riding a registered
 * ender dragon is cancelled and opens the dragon's inventory instead. While riding, any other
 * inventory whose title differs from the dragon's name is blocked. Closing an inventory titled
 * with the dragon's name writes its contents back into the Dragon, so that name is what ties an
 * open inventory to its dragon.
 */
package fr.pellerex.dragonistan.engine;

import com.massivecraft.massivecore.Engine;

import fr.pellerex.dragonistan.Dragonistan;
import fr.pellerex.dragonistan.entity.Dragon;
import fr.pellerex.dragonistan.entity.DragonColl;

import org.bukkit.Bukkit;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.Inventory;

public class EngineInventory extends Engine{
	
	private static EngineInventory i = new EngineInventory();
	public static EngineInventory get(){ return i; }
	
	@EventHandler
	public void onInventoryOpen(PlayerDropItemEvent e){
		Player player = e.getPlayer();
		
		if(player.getVehicle() == null) return;
		if(!(player.getVehicle() instanceof EnderDragon)) return;
		
		EnderDragon enderdragon = (EnderDragon) player.getVehicle();
		
		if(!DragonColl.get().isDragon(enderdragon)) return;
		
		Dragon dragon = DragonColl.get().getDragon(enderdragon);
		// Cancelling the drop keeps the item with the player.
		e.setCancelled(true);
		
		// getInventory rebuilds a new inventory from the stored string on each call, so edits
		// persist only through the close handler.
		Inventory inv = dragon.getInventory();
		// The open runs as a scheduled task, after this drop event has finished.
		Bukkit.getScheduler().runTask(Dragonistan.get(), new Runnable(){
			@Override public void run() { player.openInventory(inv); }});
	}
	
	@EventHandler(priority = EventPriority.LOW)
	public void onOtherInventoryOpen(InventoryOpenEvent e){
		if(!(e.getPlayer() instanceof Player)) return;
		Player player = (Player) e.getPlayer();
		
		if(player.getVehicle() == null) return;
		if(!(player.getVehicle() instanceof EnderDragon)) return;
		
		EnderDragon enderdragon = (EnderDragon) player.getVehicle();
		if(!DragonColl.get().isDragon(enderdragon)) return;
		Dragon dragon = DragonColl.get().getDragon(enderdragon);
		// The dragon's own inventory passes because its title is built from getName.
		if(!e.getInventory().getTitle().equals(dragon.getName())) e.setCancelled(true);
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onInventoryClose(InventoryCloseEvent e){
		if(!(e.getPlayer() instanceof Player)) return;
		Player player = (Player) e.getPlayer();
		
		if(player.getVehicle() == null) return;
		if(!(player.getVehicle() instanceof EnderDragon)) return;
		
		EnderDragon enderdragon = (EnderDragon) player.getVehicle();
		if(!DragonColl.get().isDragon(enderdragon)) return;
		Dragon dragon = DragonColl.get().getDragon(enderdragon);
		// MONITOR priority lets this read the final state only; a title match is the only test, so
		// any inventory with that title is saved as the dragon's.
		if(e.getInventory().getTitle().equals(dragon.getName()))
			dragon.setInventory(e.getInventory());
	}
}
