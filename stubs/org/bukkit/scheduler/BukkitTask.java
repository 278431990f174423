// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

public class BukkitTask {

    private final Runnable task;
    private final long period;
    private long next;
    private boolean cancelled;

    public BukkitTask(Runnable task, long next, long period) {
        this.task = task;
        this.next = next;
        this.period = period;
    }

    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }

    /**
     * Unlike Bukkit's BukkitTask, this stub runs its own task once now reaches next.
     */
    public void tick(long now) {
        if (cancelled || now < next) return;
        next = now + period;
        task.run();
    }
}
