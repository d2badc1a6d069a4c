// Stand-in (stubs/) for the Bukkit API's BukkitScheduler: tasks run on the server's clock, counted in ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
    private record Task(long due, Runnable runnable) {}

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int lastTaskId;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay)
    {
        tasks.add(new Task(currentTick + delay, task));
        return ++lastTaskId;
    }

    // Moves the clock on by the ticks, running each task that falls due, in order; a task that throws is logged
    public void tick(long ticks)
    {
        long until = currentTick + ticks;
        Optional<Task> next;
        while ((next = tasks.stream().filter(task -> task.due <= until).min(Comparator.comparingLong(Task::due))).isPresent())
        {
            tasks.remove(next.get());
            currentTick = next.get().due;
            try
            {
                next.get().runnable.run();
            } catch (RuntimeException ex)
            {
                Logger.getLogger("Bukkit").log(Level.WARNING, "A scheduled task threw", ex);
            }
        }
        currentTick = until;
    }

    // Moves the clock on until no task is left
    public void runAll()
    {
        while (!tasks.isEmpty())
        {
            tick(tasks.stream().mapToLong(Task::due).min().getAsLong() - currentTick);
        }
    }
}
