/*
 * Stand-in for the prefetch scheduler SDK's TScheduleMonitor: tells whether the app has room for
 * background prefetch work, which it has not once the heap is nine tenths full.
 */
package com.taobao.android.tschedule.monitor;

public class TScheduleMonitor {
    private static final TScheduleMonitor INSTANCE = new TScheduleMonitor();

    public static TScheduleMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isTaskCanPerform() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        return used < runtime.maxMemory() * 0.9;
    }
}
