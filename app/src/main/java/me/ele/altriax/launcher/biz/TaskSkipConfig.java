/*
 * Holds one process-wide record of launch task names to skip and a switch for skipping; the
 * volatile flag and copy-on-write set let threads share it without outside locking.
 */
package me.ele.altriax.launcher.biz;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The idle launch tasks to skip, and whether skipping is switched on. */
public class TaskSkipConfig {
    private static final TaskSkipConfig INSTANCE = new TaskSkipConfig();

    /**
     * Each add copies the backing array, drops duplicates, and lets iteration see a snapshot.
     */
    private final Set<String> skippedTasks = new CopyOnWriteArraySet<>();
    private volatile boolean skipIdleTasks;

    public static TaskSkipConfig getInstance() {
        return INSTANCE;
    }

    public void setSkipIdleTasks(boolean skipIdleTasks) {
        this.skipIdleTasks = skipIdleTasks;
    }

    public boolean isSkipEnabled() {
        return skipIdleTasks;
    }

    public void addSkipTask(String taskName) {
        skippedTasks.add(taskName);
    }

    /**
     * Returns the live set, so additions through it reach every later reader.
     */
    public Set<String> getSkippedTasks() {
        return skippedTasks;
    }
}
