/*
 * Stand-in for the device log SDK's LogLevel: the levels, from most to least detailed, each
 * with the name that the SDK writes and the android.util.Log priority that the stand-in uses.
 */
package com.taobao.tao.log;

import android.util.Log;

public enum LogLevel {
    V("V", Log.VERBOSE), D("D", Log.DEBUG), I("I", Log.INFO), W("W", Log.WARN), E("E", Log.ERROR),
    N("N", Log.ASSERT);

    private final String name;
    private final int priority;

    LogLevel(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    /** The level named by V, D, I, W, E or N (or its full English name); null for any other. */
    public static LogLevel convertLogLevel(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        char c = Character.toUpperCase(name.charAt(0));
        for (LogLevel level : values()) {
            if (level.name.charAt(0) == c) {
                return level;
            }
        }
        return null;
    }
}
