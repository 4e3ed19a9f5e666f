/*
 * Repeating task that pulls every living dragon downward by MConf.gravity blocks per run, through
 * TaskVelocity.move rather than by setting velocity. A gravity of 0 skips the run. With the
 * default 1.0 and a 1000 ms delay, each dragon is moved down by one block each second.
 */
package fr.pellerex.dragonistan.task;

import com.massivecraft.massivecore.ModuloRepeatTask;

import fr.pellerex.dragonistan.entity.Dragon;
import fr.pellerex.dragonistan.entity.DragonColl;
import fr.pellerex.dragonistan.entity.MConf;

import org.bukkit.entity.EnderDragon;
import org.bukkit.util.Vector;

public class TaskGravity extends ModuloRepeatTask
{
	private static TaskGravity i = new TaskGravity();
	public static TaskGravity get(){return i;}
	
	private boolean active = true;
	public long getDelayMillis() {return active ? 1000 : 0;}
	
	@Override
	public void invoke(long now)
	{
		if(MConf.get().gravity == 0) return;
		for(Dragon dragon:DragonColl.get().getAllLiving()){
			EnderDragon enderdragon = dragon.getDragon();
			
			Vector vec = new Vector(0d, -1d*MConf.get().gravity, 0d);
			
			TaskVelocity.get().move(enderdragon, vec);
		}
	}
}
