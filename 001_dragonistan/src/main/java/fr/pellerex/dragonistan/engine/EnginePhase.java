/*
 * Pins every registered dragon to the HOVER phase by cancelling each phase change to any other
 * phase.
 */
package fr.pellerex.dragonistan.engine;

import com.massivecraft.massivecore.Engine;

import fr.pellerex.dragonistan.entity.DragonColl;

import org.bukkit.entity.EnderDragon;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EnderDragonChangePhaseEvent;

public class EnginePhase extends Engine{
	
	private static EnginePhase i = new EnginePhase();
	public static EnginePhase get(){ return i; }
	
	/**
	 * LOW priority lets the cancellation be seen by later handlers.
	 */
	@EventHandler(priority = EventPriority.LOW)
	public void onChangePhase(EnderDragonChangePhaseEvent e){
		if(!DragonColl.get().isDragon(e.getEntity())) return;
		if(e.getNewPhase() != EnderDragon.Phase.HOVER)e.setCancelled(true);
	}
}
