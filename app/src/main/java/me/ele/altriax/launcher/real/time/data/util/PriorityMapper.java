/*
 * Converts an integer priority level into a text label, where smaller non-negative numbers mean
 * higher priority.
 */
package me.ele.altriax.launcher.real.time.data.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PriorityMapper {

    private static transient IpChange $ipChange;

    private static final String unknownLabel = "unknow";
    private static final String lowLabel = "low";
    private static final String mediumLabel = "medium";
    private static final String highLabel = "high";

    /**
     * Maps a numeric level to its label; negative and unrecognised levels map to "unknow".
     */
    public static String levelName(int level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232307")) {
            return (String) change.ipc$dispatch("232307", new Object[]{level});
        }
        // Worked: level 0 gives "high", 1 gives "medium" and 2 gives "low". Level 3 falls to the
        // default case and -2 hits its listed case, and both give "unknow", so no input ever
        // returns null.
        switch (level) {
            case 0:
                return highLabel;
            case 1:
                return mediumLabel;
            case 2:
                return lowLabel;
            case -1:
            case -2:
            case -3:
            default:
                return unknownLabel;
        }
    }
}
