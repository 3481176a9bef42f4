/*
 * Turns an int level into a label where lower numbers mean higher levels: 0 gives "high", 1 gives
 * "medium", 2 gives "low", and any other value gives the UNKNOWN_LEVEL text. When
 * AndroidInstantRuntime.support accepts the IpChange for id "123057", ipc$dispatch supplies the
 * result instead.
 */
package me.ele.altriax.launcher.real.time.data.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LevelMapper {

    private static transient IpChange $ipChange;

    private static final String UNKNOWN_LEVEL = "unknow";
    private static final String LOW_LEVEL = "low";
    private static final String MEDIUM_LEVEL = "medium";
    private static final String HIGH_LEVEL = "high";

    public static String levelName(int level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123057")) {
            return (String) change.ipc$dispatch("123057", new Object[]{level});
        }
        final String levelName;
        switch (level) {
            case 0:
                levelName = HIGH_LEVEL;
                break;
            case 1:
                levelName = MEDIUM_LEVEL;
                break;
            case 2:
                levelName = LOW_LEVEL;
                break;
            // Negative values and values above 2, such as -1 or 3, land here.
            default:
                levelName = UNKNOWN_LEVEL;
                break;
        }
        return levelName;
    }

}
