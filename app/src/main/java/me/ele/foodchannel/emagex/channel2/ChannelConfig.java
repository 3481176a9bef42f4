/*
 * Reads feed-channel tuning values from the Orange config group "wm_channel_feeds" and falls back
 * to built-in defaults. Every getter goes through getConfigString, and the numeric ones through
 * getConfigInt, which parses the string and returns the default when it is not a valid int. The
 * three flags count as on only for the exact string "1" and default to on. Nothing is kept in this
 * class, so each getter reads the config again when called.
 */
package me.ele.foodchannel.emagex.channel2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.taobao.orange.OrangeConfig;

public class ChannelConfig {
    /**
     * When support(...) accepts it for a method's id, that getter's result comes from ipc$dispatch
     * instead of the config.
     */
    private transient static com.android.alibaba.ip.runtime.IpChange $ipChange;

    private static final String CONFIG_GROUP = "wm_channel_feeds";

    public static int getTriggerMax() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28852")) {
            return (int) ipChange.ipc$dispatch("28852", new Object[0]);
        }

        // Default 80 applies when the key is missing or its value does not parse.
        return getConfigInt("triggerMaxValue", 80);
    }

    public static int getTriggerMin() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28870")) {
            return (int) ipChange.ipc$dispatch("28870", new Object[0]);
        }

        // Default 5; nothing here checks that it stays below getTriggerMax.
        return getConfigInt("triggerMinValue", 5);
    }

    public static int getTriggerThreshold() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28864")) {
            return (int) ipChange.ipc$dispatch("28864", new Object[0]);
        }

        // Has no key of its own: it always equals triggerMaxValue, 80 by default.
        return getTriggerMax();
    }

    public static int getSortMinDistance() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28857")) {
            return (int) ipChange.ipc$dispatch("28857", new Object[0]);
        }

        return getConfigInt("sortMinDistance", 2);
    }

    public static boolean isSortEnabled() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28823")) {
            return (boolean) ipChange.ipc$dispatch("28823", new Object[0]);
        }

        // Any value other than "1", such as "0", "true" or " 1", turns sorting off; a missing key
        // yields "1" and leaves it on.
        return "1".equals(getConfigString("sortEnable", "1"));
    }

    public static boolean isRefreshEnabled() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28830")) {
            return (boolean) ipChange.ipc$dispatch("28830", new Object[0]);
        }

        return "1".equals(getConfigString("refreshEnable", "1"));
    }

    public static boolean isWindEnabled() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28835")) {
            return (boolean) ipChange.ipc$dispatch("28835", new Object[0]);
        }

        return "1".equals(getConfigString("windEnable", "1"));
    }

    public static int getEdgeSwipeGapTime() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28882")) {
            return (int) ipChange.ipc$dispatch("28882", new Object[0]);
        }

        // The key is spelled "edgeSwSwipeGapTime" and must match the remote config entry exactly.
        return getConfigInt("edgeSwSwipeGapTime", 2000);
    }

    public static int getSwDropScrollOutCount() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28874")) {
            return (int) ipChange.ipc$dispatch("28874", new Object[0]);
        }

        return getConfigInt("swDropScrollOutCount", 5);
    }

    public static String getConfigString(String key, String defaultVal) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28842")) {
            return (String) ipChange.ipc$dispatch("28842", new Object[]{key, defaultVal});
        }

        // defaultVal is handed to the config client for use when it has no value for the key.
        return OrangeConfig.getInstance().getConfig(CONFIG_GROUP, key, defaultVal);
    }

    public static int getConfigInt(String key, int defaultVal) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28847")) {
            return (int) ipChange.ipc$dispatch("28847", new Object[]{key, defaultVal});
        }

        int res;
        try {
            // The default is passed as a string so a missing key parses back to the same number,
            // e.g. 5 becomes "5" and then 5; a configured "12" gives 12, while "12.5", "", " 12"
            // or null throw NumberFormatException and fall back to the default.
            res = Integer.parseInt(getConfigString(key, String.valueOf(defaultVal)));
        } catch (NumberFormatException e) {

            // ignored;
            res = defaultVal;
        }

        return res;
    }
}
