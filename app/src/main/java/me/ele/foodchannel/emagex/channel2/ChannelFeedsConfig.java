/*
 * Reads tuning values for a channel feed from the OrangeConfig group "wm_channel_feeds", each with
 * a built-in default. The typed getters all go through getConfigInt or a "1" string test, and both
 * rest on getConfigValue, the only place that queries OrangeConfig. Each method first checks
 * $ipChange. If AndroidInstantRuntime.support accepts the method's id, it returns the cast result
 * of ipc$dispatch and skips the config read.
 */
package me.ele.foodchannel.emagex.channel2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

public class ChannelFeedsConfig {

    /**
     * When this is set and support accepts a method's id, that method returns what dispatch gives
     * back.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String configGroup = "wm_channel_feeds";

    public static int getTriggerMaxValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29134")) {
            return (Integer) change.ipc$dispatch("29134", new Object[0]);
        }
        return getConfigInt("triggerMaxValue", 80);
    }

    public static int getTriggerMinValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29163")) {
            return (Integer) change.ipc$dispatch("29163", new Object[0]);
        }
        return getConfigInt("triggerMinValue", 5);
    }

    public static int getTriggerThreshold() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29155")) {
            return (Integer) change.ipc$dispatch("29155", new Object[0]);
        }
        // There is no separate key for this, so it always equals triggerMaxValue (80 unless
        // configured).
        return getTriggerMaxValue();
    }

    public static int getSortMinDistance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29144")) {
            return (Integer) change.ipc$dispatch("29144", new Object[0]);
        }
        return getConfigInt("sortMinDistance", 2);
    }

    public static boolean isSortEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29076")) {
            return (Boolean) change.ipc$dispatch("29076", new Object[0]);
        }
        // The flag is on only for the exact string "1". A missing key gives the default "1", which
        // is true. Values such as "true", "0" or " 1" turn it off.
        return "1".equals(getConfigValue("sortEnable", "1"));
    }

    public static boolean isRefreshEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29084")) {
            return (Boolean) change.ipc$dispatch("29084", new Object[0]);
        }
        return "1".equals(getConfigValue("refreshEnable", "1"));
    }

    public static boolean isWindEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29093")) {
            return (Boolean) change.ipc$dispatch("29093", new Object[0]);
        }
        return "1".equals(getConfigValue("windEnable", "1"));
    }

    public static int getEdgeSwSwipeGapTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29186")) {
            return (Integer) change.ipc$dispatch("29186", new Object[0]);
        }
        return getConfigInt("edgeSwSwipeGapTime", 2000);
    }

    public static int getSwDropScrollOutCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29168")) {
            return (Integer) change.ipc$dispatch("29168", new Object[0]);
        }
        return getConfigInt("swDropScrollOutCount", 5);
    }

    public static String getConfigValue(String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29099")) {
            return (String) change.ipc$dispatch("29099", new Object[]{key, defaultValue});
        }
        // The default is passed straight through as the fallback for a missing key, so callers
        // decide what absence means.
        return OrangeConfig.getInstance().getConfig("wm_channel_feeds", key, defaultValue);
    }

    public static int getConfigInt(String key, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29116")) {
            return (Integer) change.ipc$dispatch("29116", new Object[]{key, defaultValue});
        }
        try {
            // The int default is turned into a string so a missing key parses back to the same
            // number. A non-numeric value, whitespace, a value outside int range or null makes
            // parseInt throw NumberFormatException, and the catch returns the default. For
            // example, "3000" gives 3000 and "abc" gives 2000 for edgeSwSwipeGapTime.
            return Integer.parseInt(getConfigValue(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
