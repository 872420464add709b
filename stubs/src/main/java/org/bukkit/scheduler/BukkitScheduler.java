// Stand-in for the scheduler: repeating tasks run on the console's thread when their tick comes.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    /** Each task with the tick it is next due and its period. */
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long tick;

    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        // Delay 0 never fires; Bukkit runs it next tick.
        tasks.put(task, new long[] {tick + delay, period});
    }

    /** One game tick passes. */
    public void tick() {
        tick++;
        tasks.forEach((task, due) -> {
            if (due[0] == tick) {
                due[0] += due[1];
                task.run();
            }
        });
    }
}
