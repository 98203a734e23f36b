// Stand-in for the server's API: the scheduler, which runs repeating tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public final class BukkitScheduler {

    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private long currentTick;
    private int lastId;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.put(++lastId, new Task(task, currentTick + delay, Math.max(1, period)));
        return lastId;
    }

    public void cancelTask(int taskId) { tasks.remove(taskId); }

    /** Advances one tick and runs the tasks that are due. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks.values())) {
            if (currentTick >= task.first() && (currentTick - task.first()) % task.period() == 0) {
                task.runnable().run();
            }
        }
    }

    private record Task(Runnable runnable, long first, long period) {
    }
}
