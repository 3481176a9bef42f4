package com.taobao.monitor.impl.data;

import android.os.Process;

/**
 * Process-wide facts the performance monitor and the launch code share. processStartTime is on
 * the uptime clock (SystemClock.uptimeMillis), as its readers compare it with that clock.
 */
public class GlobalStats {

    /** When the system started this process, in uptime milliseconds. */
    public static long processStartTime = Process.getStartUptimeMillis();

    /** When the launch began, set by the launcher. */
    public static long launchStartTime = -1;

    /** Whether this launch is the first since the app was installed; set by the start-up code. */
    public static boolean isFirstInstall = false;

    /** Whether the splash screen shows in this launch. */
    public static boolean hasSplash = false;

    public static boolean isBackground = false;

    public static int createdPageCount = 0;

    public static String lastValidPage;

    public static long lastValidTime = -1;

    public static long lastTouchTime = -1;

    public static long lastGcTime = -1;
}
