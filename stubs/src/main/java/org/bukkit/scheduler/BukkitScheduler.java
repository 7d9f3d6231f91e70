// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final TreeMap<Long, List<Runnable>> due = new TreeMap<Long, List<Runnable>>();
	private long currentTick;
	private int lastTaskId;

	// runs the task once, after delay ticks (20 a second)
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		long tick = currentTick + Math.max(1, delay);
		if (!due.containsKey(tick)) {
			due.put(tick, new ArrayList<Runnable>());
		}
		due.get(tick).add(task);
		return ++lastTaskId;
	}

	public int runTaskLater(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncDelayedTask(plugin, task, delay);
	}

	// the host: one tick passes, and the tasks whose tick has come run; a task's failure is printed
	public void tick() {
		List<Runnable> tasks = due.remove(++currentTick);
		for (Runnable task : tasks == null ? new ArrayList<Runnable>() : tasks) {
			try {
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
