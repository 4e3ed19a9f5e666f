// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore;

import org.bukkit.Bukkit;

/**
 * Invoked each time the clock passes a multiple of getDelayMillis(), never while it is 0. The clock
 * is the server's: 50 ms a tick.
 */
public abstract class ModuloRepeatTask implements Active {

	private boolean sync = true;
	private long now;

	public abstract long getDelayMillis();

	public abstract void invoke(long now);

	public void setSync(boolean sync) {this.sync = sync;}

	@Override
	public void setActive(MassivePlugin plugin) {
		Bukkit.getScheduler().runTaskTimer(plugin, () -> {
			long previous = now;
			long time = now += 50;
			long delay = getDelayMillis();
			if (delay <= 0 || time / delay == previous / delay) {return;}
			if (sync) {invoke(time);} else {Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> invoke(time));}
		}, 1, 1);
	}

}
