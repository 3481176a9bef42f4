/*
 * Keeps Runnables in groups, keyed first by group id and then by task id, in nested
 * ConcurrentHashMaps. addTask and removeTask edit single entries, and removeGroup drops a whole
 * group. runGroup takes a group out of the map and runs its tasks on the calling thread.
 * Subclasses define isGroupReady; runGroup does not consult it.
 */
package com.lorradex.handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 任务注册类
 */
@VersionInfo(value = {0, 1, 660, 214})
public abstract class TaskRegistry {
    // The outer key is the group id and the inner key is the task id; adding a second task with
    // the same ids replaces the first.
    public final ConcurrentHashMap<Integer, ConcurrentHashMap<Integer, Runnable>> tasks = new ConcurrentHashMap<>();

    private static transient IpChange $ipChange;


    /**
     * 向任务组中添加任务
     */
    public void addTask(int i, int i2, Runnable run) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "200657")) {
            ipChange2.ipc$dispatch("200657", new Object[]{this, i, i2, run});
        } else if (i > 0 && i2 > 0) {
            ConcurrentHashMap<Integer, Runnable> concurrentHashMap = this.tasks.get(Integer.valueOf(i));
            if (concurrentHashMap == null) {
                concurrentHashMap = new ConcurrentHashMap<>();
                this.tasks.put(Integer.valueOf(i), concurrentHashMap);
            }
            // ConcurrentHashMap rejects null values, so a null run throws NullPointerException
            // here.
            concurrentHashMap.put(Integer.valueOf(i2), run);
        }
    }

    public abstract boolean isGroupReady(int i);

    /**
     * 移除任务
     */
    public void removeTask(int i, int i2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "200669")) {
            ipChange2.ipc$dispatch("200669", new Object[]{this, i, i2});
        } else if (i > 0 && i2 > 0) {
            ConcurrentHashMap<Integer, Runnable> concurrentHashMap = this.tasks.get(Integer.valueOf(i));
            if (concurrentHashMap != null) {
                // An emptied group map stays registered until removeGroup or runGroup takes it
                // out.
                concurrentHashMap.remove(Integer.valueOf(i2));
            }
        }
    }

    /**
     * 移除任务组
     */
    public void removeGroup(int i) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "200614")) {
            ipChange2.ipc$dispatch("200614", new Object[]{this, i});
        } else {
            this.tasks.remove(Integer.valueOf(i));
        }
    }

    /**
     * 运行任务组
     */
    public void runGroup(int i) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "200622")) {
            ipChange2.ipc$dispatch("200622", new Object[]{this, i});
            return;
        }
        // Removing before running means a group runs at most once: after addTask(1,2,a) and
        // addTask(1,3,b), runGroup(1) runs a and b, and a second runGroup(1) does nothing. Tasks
        // added meanwhile land in a new map for a later call.
        ConcurrentHashMap<Integer, Runnable> concurrentHashMap = this.tasks.remove(Integer.valueOf(i));
        if (concurrentHashMap != null) {
            // ConcurrentHashMap does not keep insertion order, so tasks may run in any order. An
            // exception from one task stops the loop, and the rest of the removed group is lost.
            for (Map.Entry<Integer, Runnable> next : concurrentHashMap.entrySet()) {
                if (next != null) {
                    Runnable run = next.getValue();
                    if (run != null) {
                        run.run();
                    }
                }
            }
        }
    }
}
