// Stand-in for the launch framework's switches (com.taobao.android.launcher.switches.LauncherSwitches).
package com.taobao.android.launcher.switches;

import java.util.concurrent.atomic.AtomicBoolean;

/** Switches that change how the app starts. */
public class LauncherSwitches {
    public static final AtomicBoolean isSkipMsww = new AtomicBoolean(false);
    public static volatile boolean isSwitchCxxIdle;

    /** The delay before idle work starts; 0 when not configured. */
    public static long getIdleDelay() {
        return 0L;
    }

    /** Whether the launch task graph reports each run; off when not configured. */
    public static boolean isDAGReportEnable() {
        return false;
    }
}
