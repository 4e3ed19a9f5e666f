/*
 * Repeating task that calls setNMS on every living dragon. The first run that finds any living
 * dragon clears active, and from then on getDelayMillis returns 0 instead of 1000.
 */
package fr.pellerex.dragonistan.task;

import com.massivecraft.massivecore.ModuloRepeatTask;

import fr.pellerex.dragonistan.entity.Dragon;
import fr.pellerex.dragonistan.entity.DragonColl;

public class TaskNMS extends ModuloRepeatTask
{
	private static TaskNMS i = new TaskNMS();
	public static TaskNMS get(){return i;}
	
	private boolean active = true;
	public long getDelayMillis() {return active ? 1000 : 0;}
	
	@Override
	public void invoke(long now)
	{
		if(DragonColl.get().getAllLiving().isEmpty()) return;
		this.active = false;
		for(Dragon dragon:DragonColl.get().getAllLiving()){
			dragon.setNMS();
		}
	}
}
