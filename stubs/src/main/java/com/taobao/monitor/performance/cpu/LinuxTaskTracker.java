// Stand-in for the APM SDK's LinuxTaskTracker: only the members that the program calls.
package com.taobao.monitor.performance.cpu;

import android.system.Os;
import android.system.OsConstants;

/** Reads Linux task CPU figures; here only the clock tick rate that /proc times are counted in. */
public class LinuxTaskTracker {
    private static final long DEFAULT_JIFFY_HZ = 100L;
    private static volatile long jiffyHz;

    /** Clock ticks per second (USER_HZ) of the kernel's /proc/.../stat times. */
    public static long getJiffyHz() {
        long hz = jiffyHz;
        if (hz <= 0) {
            try {
                hz = Os.sysconf(OsConstants._SC_CLK_TCK);
            } catch (Throwable e) {
                hz = 0;
            }
            if (hz <= 0) {
                hz = DEFAULT_JIFFY_HZ;
            }
            jiffyHz = hz;
        }
        return hz;
    }
}
