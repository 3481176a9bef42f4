/*
 * Counts the process's threads by reaching the root ThreadGroup through reflection and enumerating
 * it. getSystemThreadGroup returns that group or null, and countActiveThreads returns 0 when there
 * is no group and falls back to the group's estimate when enumeration fails. Each method first
 * asks AndroidInstantRuntime whether its key has a handler and, if so, returns ipc$dispatch's
 * result instead of running its own body.
 */
package com.lorradex.thread3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

import java.lang.reflect.Field;

@VersionInfo(version = {0, 1, 851, 72})
public final class ThreadUtils2 {
    private static transient IpChange $ipChange;

    private static void logError(Throwable throwable) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "208210")) {
            ipChange2.ipc$dispatch("208210", new Object[]{throwable});
            return;
        }
        String.valueOf(throwable.getMessage());
    }

    public static ThreadGroup getSystemThreadGroup() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "208200")) {
            return (ThreadGroup) ipChange2.ipc$dispatch("208200", new Object[0]);
        }
        try {
            // The root thread group is only reachable through a hidden static field.
            Field field2 = ThreadGroup.class.getDeclaredField("systemThreadGroup");
            // The field is not public, so access must be enabled first, and get on a static field
            // ignores its argument.
            field2.setAccessible(true);
            return (ThreadGroup) field2.get(ThreadGroup.class);
        } catch (Exception e) {
            logError(e);
            return null;
        }
    }

    public static int countActiveThreads() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "208212")) {
            return ((Integer) ipChange2.ipc$dispatch("208212", new Object[0])).intValue();
        }
        ThreadGroup group = getSystemThreadGroup();
        if (group == null) {
            return 0;
        }
        int count = group.activeCount();
        try {
            // activeCount is only an estimate, so the array gets 50% headroom: a count of 10 gives
            // 15 slots, and enumerate returns the number actually copied.
            return group.enumerate(new Thread[(count / 2) + count]);
        } catch (Throwable th) {
            return count;
        }
    }
}
