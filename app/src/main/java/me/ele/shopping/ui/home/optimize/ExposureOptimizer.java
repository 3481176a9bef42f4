/*
 * Holds a set of on/off optimization switches for the home list, parsed once from a home config
 * string of '1'/'0' characters into a six-entry boolean array that all static accessors share.
 * Each feature getter goes through isSwitchOn, which first calls isOptimizeEnabled. That call
 * lazily runs loadConfig, so the array exists before it is indexed, and a feature counts as on
 * only when entry 0, the master switch, is also on. reloadConfig forces a fresh parse at most once
 * an hour, and setSwitch writes an edited flag string through Hawk without touching the in-memory
 * array. Every method first hands off to a registered IpChange implementation when one supports
 * its key.
 */
package me.ele.shopping.ui.home.optimize;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.util.Arrays;

import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.Log;

public class ExposureOptimizer {
    private static transient IpChange $ipChange;
    public static final char ON_CHAR = '1';
    public static final char OFF_CHAR = '0';
    /**
     * Positions in the flag string and in switches; index 0 gates all the others through
     * isSwitchOn.
     */
    public static final int INDEX_MASTER = 0;
    public static final int INDEX_ASYNC_LIST = 1;
    public static final int INDEX_DATA_INSERT = 2;
    public static final int INDEX_REORDER = 3;
    public static final int INDEX_AD_EXPOSURE = 4;
    public static final int INDEX_IMAGE_LOAD = 5;
    public static final int INDEX_RESERVED = 6;

    public static final String[] OPTION_NAMES = {"总开关", "列表异步化", "列表数据插入优化", "列表重排序优化", "列表广告曝光优化", "图片加载优化"};

    private static final String LOG_TAG = "OptimizeConfig";
    private static boolean loaded = false;
    private static boolean[] switches = null;
    /**
     * Used when the home config yields an empty string: after spaces are stripped it reads
     * "110111", so every feature except data insert (index 2) starts on.
     */
    public static String DEFAULT_CONFIG = "1 10111";
    /**
     * Set each time loadConfig actually parses; reloadConfig compares against it to limit
     * reparsing to once per hour.
     */
    private static long lastLoadTime = 0;
    /**
     * Runtime flag, default true, that only isAsyncEnabled also requires; setEnabled changes it
     * without touching the parsed switches.
     */
    private static boolean enabled = true;

    public static boolean isOptimizeEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49603")) {
            return ((Boolean) change.ipc$dispatch("49603", new Object[0])).booleanValue();
        }
        loadConfig();
        return switches[0];
    }

    public static boolean isAsyncEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49608")) {
            return ((Boolean) change.ipc$dispatch("49608", new Object[0])).booleanValue();
        }
        return isSwitchOn(1) && enabled;
    }

    public static void setEnabled(boolean enabled2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49618")) {
            change.ipc$dispatch("49618", new Object[]{enabled2});
            return;
        }
        enabled = enabled2;
    }

    public static boolean isDataInsertEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49607")) {
            return ((Boolean) change.ipc$dispatch("49607", new Object[0])).booleanValue();
        }
        return isSwitchOn(2);
    }

    public static boolean isReorderEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49610")) {
            return ((Boolean) change.ipc$dispatch("49610", new Object[0])).booleanValue();
        }
        return isSwitchOn(3);
    }

    public static boolean isAdExposureEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49599")) {
            return ((Boolean) change.ipc$dispatch("49599", new Object[0])).booleanValue();
        }
        return isSwitchOn(4);
    }

    public static boolean isImageLoadEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49606")) {
            return ((Boolean) change.ipc$dispatch("49606", new Object[0])).booleanValue();
        }
        return isSwitchOn(5);
    }

    public static boolean isSwitchOn(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49609")) {
            return ((Boolean) change.ipc$dispatch("49609", new Object[]{index})).booleanValue();
        }
        // isOptimizeEnabled is evaluated first because it loads the config, and && keeps
        // switches[index] from being read when the master switch is off. The index must lie within
        // 0..5.
        if (isOptimizeEnabled() && switches[index]) {
            return true;
        }
        return false;
    }

    public static void reloadConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49615")) {
            change.ipc$dispatch("49615", new Object[0]);
        } else if (System.currentTimeMillis() - lastLoadTime >= 3600000) {
            // Clearing loaded and allocating a fresh all-false array makes loadConfig parse again,
            // so flags missing from a shorter new string come out off rather than keeping their
            // old values.
            loaded = false;
            switches = new boolean[6];
            loadConfig();
            Log.i(LOG_TAG, "reloadConfig, value=" + Arrays.toString(switches));
        }
    }

    private static void loadConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49612")) {
            change.ipc$dispatch("49612", new Object[0]);
            return;
        }
        // Allocated lazily on first use; Java booleans already start false, so the fill only makes
        // that explicit.
        if (switches == null || switches.length < 6) {
            switches = new boolean[6];
            Arrays.fill(switches, false);
        }
        // The loaded flag makes parsing happen once until reloadConfig clears it.
        if (!loaded) {
            lastLoadTime = System.currentTimeMillis();
            loaded = true;
            String value = HomeConfigManager.getInstance().getHomeOptListConfig();
            if (TextUtils.isEmpty(value)) {
                value = DEFAULT_CONFIG;
            }
            if (!TextUtils.isEmpty(value)) {
                // The config is a row of '1'/'0' flags, separated either by commas or by spaces.
                value = value.contains(",") ? value.replace(",", "") : value.replace(" ", "");
                // Only the first six characters count, and a shorter string leaves the remaining
                // entries unchanged; any character other than '1' is off. Example: "1,0,1" becomes
                // "101", giving true, false, true, with the rest left as they were.
                int lenMax = Math.min(switches.length, value.length());
                for (int i = 0; i < lenMax; i++) {
                    switches[i] = value.charAt(i) == '1';
                }
                Log.i(LOG_TAG, "loadConfig, value=" + Arrays.toString(switches));
            }
        }
    }

    public static void setSwitch(int idx, boolean on) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49620")) {
            change.ipc$dispatch("49620", new Object[]{idx, on});
        } else if (idx >= 0) {
            String value = HomeConfigManager.getInstance().getHomeOptListConfig();
            if (TextUtils.isEmpty(value)) {
                value = DEFAULT_CONFIG;
            }
            String digits = "";
            if (value != null) {
                digits = value.contains(",") ? value.replace(",", "") : value.replace(" ", "");
            }
            // Pad with '0' so that the requested index exists.
            if (idx >= digits.length()) {
                // Example: digits "110111" (length 6) with idx 8 gives lackSize 3, producing
                // "110111000", and then position 8 is set.
                int lackSize = (idx - digits.length()) + 1;
                for (int i = 0; i < lackSize; i++) {
                    digits = digits + "0";
                }
            }
            char[] chars = digits.toCharArray();
            chars[idx] = on ? '1' : '0';
            // The stored string has no separators and differs only at this one position; switches
            // in memory stay as they were until the config is parsed again.
            Hawk.put("homepage_biz_home_opt_list_config", new String(chars));
        }
    }
}
