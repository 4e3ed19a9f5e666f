// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Runs the tasks that are due each time the server ticks. */
public class BukkitScheduler {

	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	public void runTaskLater(Plugin plugin, Runnable task, long delay) {runTaskTimer(plugin, task, delay, 0);}

	public void runTask(Plugin plugin, Runnable task) {runTaskLater(plugin, task, 0);}

	/** An asynchronous task starts at the next tick; here it runs on the ticking thread. */
	public void runTaskAsynchronously(Plugin plugin, Runnable task) {runTaskLater(plugin, task, 0);}

	public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, currentTick + Math.max(1, delay), period));
	}

	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.next > currentTick) {continue;}
			if (task.period > 0) {task.next += task.period;} else {tasks.remove(task);}
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	private static final class Task {

		private final Runnable runnable;
		private long next;
		private final long period;

		private Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}

	}

}
