package me.ele.base.trace;

import android.os.Trace;

/**
 * Marks named sections in the system trace. Each beginSection must be closed by an endSection on
 * the same thread.
 */
public class LogUtils {

    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
