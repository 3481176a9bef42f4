/*
 * Keeps one process-wide map from task name to MRTTaskDescription, which register, lookup and
 * unregister share. Because it is a ConcurrentHashMap, threads may call these at the same time.
 */
package com.taobao.mrt.task;

import com.taobao.mrt.task.desc.MRTTaskDescription;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The runtime's registry of compute tasks by name.
 */
public class MRTJobManager {
    private static final MRTJobManager INSTANCE = new MRTJobManager();

    private final Map<String, MRTTaskDescription> tasks = new ConcurrentHashMap<>();

    public static MRTJobManager getInstance() {
        return INSTANCE;
    }

    public void registerTask(MRTTaskDescription task) {
        // A null task or name is skipped, since ConcurrentHashMap rejects null keys; registering a
        // name again replaces the earlier task.
        if (task != null && task.name != null) {
            tasks.put(task.name, task);
        }
    }

    public MRTTaskDescription getRegisteredTask(String name) {
        return name == null ? null : tasks.get(name);
    }

    public void unregisterTask(String name) {
        if (name != null) {
            tasks.remove(name);
        }
    }
}
