/*
 * Holds static natives plus a nested ProcessStatus value class; ProcessStatus loads the library
 * itself because a nested class is initialized on its own, separately from its outer class.
 */
package me.ele.paganini.core.collect.environment.detect;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

public class DebuggerCheck {

    static {
        ReportUtil.addClassCallTime(-174195828);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", DebuggerCheck.class);
    }

    /**
     * Static and not final, so code in this class can reassign it.
     */
    private static String tracerPidKey = "TracerPid";

    public static class ProcessStatus {

        static {
            ReportUtil.addClassCallTime(101535049);
            // Serves ProcessStatus's own native method, since initializing the outer class does
            // not initialize this nested one.
            SoLoad.loadJ2CSo("library-release_alijtca_plus", ProcessStatus.class);
        }

        public int minorFaults;
        public int majorFaults;
        public int pid;
        public long startTime;
        public int priority;

        public ProcessStatus(String pid, String startTime, String priority, String minorFaults, String majorFaults, String virtualSize, String residentSize, String softLimit, String startCode, String endCode, String startStack, String instructionPointer, String wchan, String wakeUp) {

            // Parsed as hexadecimal, so "1a" gives 26; a null or non-hex string throws
            // NumberFormatException, as does any value above 7fffffff.
            this.pid = Integer.parseInt(pid, 16);
            // Parsed as a long, so hex values up to 7fffffffffffffff fit.
            this.startTime = Long.parseLong(startTime, 16);
            this.priority = Integer.parseInt(priority, 16);
        }

        static native ProcessStatus a(String[] fields);
    }

    public static native long a(Context context);

    public static native boolean a();

    public static native boolean b();
}
