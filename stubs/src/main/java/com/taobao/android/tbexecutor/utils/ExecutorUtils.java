/*
 * Stand-in for the thread-pool SDK's ExecutorUtils: names a pool by the class that made it (or
 * its thread factory) and tells whether that name is in the set of pools to fake (2) or not (0).
 */
package com.taobao.android.tbexecutor.utils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ThreadFactory;

public class ExecutorUtils {
    public static final Set<String> FAKE_KEYS = new CopyOnWriteArraySet<>();

    public static String threadDefaultKey() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement e : stack) {
            String cls = e.getClassName();
            if (!cls.startsWith("com.taobao.android.tbexecutor.") && !cls.startsWith("java.")) {
                return cls;
            }
        }
        return "unknown";
    }

    public static String threadKeyByFactory(ThreadFactory factory) {
        return factory == null ? threadDefaultKey() : factory.getClass().getName();
    }

    public static int isFake(String key) {
        return key != null && FAKE_KEYS.contains(key) ? 2 : 0;
    }
}
