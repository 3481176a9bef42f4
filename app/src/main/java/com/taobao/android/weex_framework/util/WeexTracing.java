package com.taobao.android.weex_framework.util;

import android.os.Trace;

/**
 * Trace sections of the page engine, written to the system trace while tracing is enabled
 * (setEnabled). A section's arguments are appended to its name.
 */
public class WeexTracing {
    private static final int MAX_SECTION_NAME = 127;
    private static volatile boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static String sectionName(String name, String... args) {
        StringBuilder sb = new StringBuilder(name == null ? "" : name);
        if (args != null) {
            for (int i = 0; i + 1 < args.length; i += 2) {
                sb.append(i == 0 ? '(' : ',').append(args[i]).append('=').append(args[i + 1]);
            }
            if (args.length > 1) {
                sb.append(')');
            }
        }
        return sb.length() > MAX_SECTION_NAME ? sb.substring(0, MAX_SECTION_NAME) : sb.toString();
    }

    /** Opens a section; args are key, value pairs. */
    public static void begin(String name, String... args) {
        if (enabled) {
            Trace.beginSection(sectionName(name, args));
        }
    }

    public static void end(String name) {
        if (enabled) {
            Trace.endSection();
        }
    }

    /** Marks the end of a flow that began on another thread. */
    public static void flowEnd(String name, long traceId) {
        if (enabled) {
            Trace.beginSection(sectionName(name, "flow", String.valueOf(traceId)));
            Trace.endSection();
        }
    }

    public static void sysTraceBegin(String name) {
        if (enabled) {
            Trace.beginSection(sectionName(name));
        }
    }

    public static void sysTraceEnd() {
        if (enabled) {
            Trace.endSection();
        }
    }
}
