/*
 * Formats the current thread's stack trace as text, one frame per line prefixed by "\n=>  ",
 * either every frame or a fixed slice. Each method first checks the IpChange hook and, when
 * AndroidInstantRuntime.support accepts its key, returns the dispatched result instead of running
 * its body.
 */
package com.ali.user.open.oauth.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Callstack {
    private static transient IpChange $ipChange;

    /**
     * Static helpers only, so construction always throws.
     */
    private Callstack() { throw new AssertionError("No Callstack instances for you!"); }
    public static String full() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"71755")) {
            return (String) ipChange.ipc$dispatch("71755", new Object[0]);
        }
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        return stack(trace, 0, trace.length);
    }

    public static String simple() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"71763")) {
            return (String) ipChange.ipc$dispatch("71763", new Object[0]);
        }
        // Only frames 6 to 8 of the current trace
        return stack(Thread.currentThread().getStackTrace(), 6, 9);
    }

    /**
     * Joins trace[start] through trace[end - 1], since end is exclusive.
     */
    private static String stack(final StackTraceElement[] trace, int start, int end) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"71781")) {
            return (String) ipChange.ipc$dispatch("71781", new Object[]{trace, start, end});
        }
        // Out-of-range bounds return "__bad__" instead of throwing; for example, simple() on an
        // 8-frame trace passes end 9, which is greater than 8.
        if (start < 0 || start >= trace.length || end <= 0 || end > trace.length) {
            return "__bad__";
        }
        // Empty or reversed ranges also return "__bad__".
        if (start >= end) {
            return "__bad__";
        }

        StringBuilder buffer = new StringBuilder();
        for (; start < end; start++) {
            buffer.append("\n=>  ").append(trace[start]);
        }
        return buffer.toString();
    }
}
