package me.ele.base.trace;

import android.os.Trace;

/** Marks a named section of work in the system trace: begin opens it, end closes the last one. */
public class SectionTracer {

    protected SectionTracer() {
    }

    public static void begin(String name) {
        Trace.beginSection(name);
    }

    public static void end() {
        Trace.endSection();
    }
}
