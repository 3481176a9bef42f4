// Stand-in for the prefetch scheduler SDK's task table (com.taobao.android.tschedule.TScheduleConfig).
package com.taobao.android.tschedule;

import com.taobao.android.tschedule.task.ScheduleTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/** The tasks configured for each page key, and the moment ("navBefore", "navAfter", a stage) each waits for. */
public class TScheduleConfig {
    private static final Map<String, List<ScheduleTask>> tasks = new ConcurrentHashMap<>();
    private static final Map<ScheduleTask, String> triggers = Collections.synchronizedMap(new WeakHashMap<>());

    public static void addTasks(String key, List<ScheduleTask> list) {
        if (key == null || list == null) {
            return;
        }
        List<ScheduleTask> kept = new ArrayList<>();
        for (ScheduleTask task : list) {
            if (task != null) {
                kept.add(task);
            }
        }
        tasks.put(key, kept);
    }

    /** The tasks of this key that wait for this trigger (all of them when trigger is null). */
    public static List<ScheduleTask> getTasks(String key, String trigger) {
        List<ScheduleTask> list = key == null ? null : tasks.get(key);
        List<ScheduleTask> out = new ArrayList<>();
        if (list != null) {
            for (ScheduleTask task : list) {
                String t = triggers.get(task);
                if (trigger == null || t == null || trigger.equals(t)) {
                    out.add(task);
                }
            }
        }
        return out;
    }

    static void setTrigger(ScheduleTask task, String trigger) {
        if (task != null && trigger != null) {
            triggers.put(task, trigger);
        }
    }
}
