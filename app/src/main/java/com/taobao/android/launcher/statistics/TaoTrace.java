package com.taobao.android.launcher.statistics;

import android.os.Trace;

/** Marks a launch task in the system trace; start and end are called on the same thread. */
public class TaoTrace {
    public static void start(String category, String name) {
        Trace.beginSection(category + ":" + name);
    }

    public static void end(String category, String name) {
        Trace.endSection();
    }
}
