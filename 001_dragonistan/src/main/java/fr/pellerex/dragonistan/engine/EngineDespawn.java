/*
 * Keeps registered dragons' state in step with chunk unloads, chunk loads and teleports. On
 * unload, each registered dragon in the chunk records that chunk as its last chunk. When a chunk
 * that already existed loads, or after any teleport of a registered dragon, a task 20 ticks later
 * calls setNMS on the dragons that report isLiving.
 */
package fr.pellerex.dragonistan.engine;

import com.massivecraft.massivecore.Engine;

import fr.pellerex.dragonistan.Dragonistan;
import fr.pellerex.dragonistan.entity.Dragon;
import fr.pellerex.dragonistan.entity.DragonColl;

import org.bukkit.Bukkit;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityTeleportEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

public class EngineDespawn extends Engine
{
	private static EngineDespawn i = new EngineDespawn();
	public static EngineDespawn get(){ return i; }
	
	/**
	 * MONITOR runs last and does not check cancellation.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onDragonDespawn(ChunkUnloadEvent e)
	{
		for(Entity entity : e.getChunk().getEntities())
		{
			if(!(entity instanceof EnderDragon)) continue;
			EnderDragon enderdragon = (EnderDragon) entity;
			if(!DragonColl.get().isDragon(enderdragon)) continue;
			Dragon dragon = DragonColl.get().getDragon(enderdragon);
			dragon.setLastChunk(e.getChunk());
		}
	}
	
	@EventHandler
	public void onChunkLoad(ChunkLoadEvent e)
	{
		// Chunks generated for the first time are skipped.
		if(e.isNewChunk()) return;
		
		// Scans the chunk 20 ticks after it loads and calls setNMS on the dragons that are living
		// in it.
		Bukkit.getScheduler().runTaskLater(Dragonistan.get(), new Runnable()
		{
			@Override
			public void run()
			{
				// The entity list is read when the task runs, not when the chunk loaded.
				for(Entity entity : e.getChunk().getEntities())
				{
					if(!(entity instanceof EnderDragon)) continue;
					EnderDragon enderdragon = (EnderDragon) entity;
					if(!DragonColl.get().isDragon(enderdragon)) continue;
					Dragon dragon = DragonColl.get().getDragon(enderdragon);
					if(dragon.isLiving()) dragon.setNMS();
				}
			}
		}, 20);
	}
	
	/**
	 * Fires on any teleport, not only world changes. After 20 ticks it calls setNMS only if the
	 * dragon is still living, as the chunk-load handler does.
	 */
	@EventHandler
	public void onDragonChangeWorld(EntityTeleportEvent e)
	{
		if(!(e.getEntity() instanceof EnderDragon)) return;
		EnderDragon enderdragon = (EnderDragon) e.getEntity();
		if(!DragonColl.get().isDragon(enderdragon)) return;
		// The Dragon is resolved at teleport time, and the delayed task captures this same object.
		Dragon dragon = DragonColl.get().getDragon(enderdragon);
		
		Bukkit.getScheduler().runTaskLater(Dragonistan.get(), new Runnable()
		{
			@Override
			public void run()
			{
				if(dragon.isLiving()) dragon.setNMS();
			}
		}, 20);
	}
}
