/*
 * Holds the on/off switches for home-list optimizations, parsed from a string of '1'/'0'
 * characters read from HomeBizConfig, with DEFAULT_CONFIG used when that string is empty. The
 * switches are parsed lazily on the first query and cached in static fields; reloadConfig re-reads
 * them only when an hour has passed since the last load. Every feature switch also needs the main
 * switch at index 0. setSwitch writes an edited string to Hawk but leaves the cached array
 * unchanged.
 */
package me.ele.shopping.ui.home.optimize;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import java.util.Arrays;

import me.ele.homepage.utils.HomeBizConfig;

/**
 * 首页列表优化开关
 */

public class OptimizeConfig {

    public static final char ON_CHAR = '1';
    public static final char OFF_CHAR = '0';

    public static final int INDEX_MAIN_SWITCH = 0;
    public static final int INDEX_ASYNC_LIST = 1;
    public static final int INDEX_DATA_INSERT = 2;
    public static final int INDEX_RESORT = 3;
    public static final int INDEX_AD_EXPOSURE = 4;
    public static final int INDEX_IMAGE_LOAD = 5;

    public static final int SWITCH_COUNT = 6;
    /**
     * With spaces removed this reads "110111", so every switch is on except INDEX_DATA_INSERT.
     */
    public static String DEFAULT_CONFIG = "1 10111";

    public static final String[] SWITCH_NAMES = {"总开关", "列表异步化", "列表数据插入优化", "列表重排序优化", "列表广告曝光优化", "图片加载优化"};

    private static boolean loaded = false;
    private static boolean[] switches = null;
    private static long lastLoadTime = 0;
    /**
     * Runtime flag set through setEnabled. It is not persisted and only isOptimizeActive reads it.
     */
    private static boolean enabled = true;

    public static boolean isMainSwitchOn() {
        loadConfig();
        return switches[INDEX_MAIN_SWITCH];
    }

    /**
     * True only when the main switch, the async-list switch and the runtime flag are all on.
     */
    public static boolean isOptimizeActive() {
        return isSwitchOn(INDEX_ASYNC_LIST) && enabled;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isDataInsertOn() {
        return isSwitchOn(INDEX_DATA_INSERT);
    }

    public static boolean isResortOn() {
        return isSwitchOn(INDEX_RESORT);
    }

    public static boolean isAdExposureOn() {
        return isSwitchOn(INDEX_AD_EXPOSURE);
    }

    public static boolean isImageLoadOn() {
        return isSwitchOn(INDEX_IMAGE_LOAD);
    }

    /**
     * Has no bounds check, so index must lie in 0..SWITCH_COUNT-1 or the array access throws.
     */
    public static boolean isSwitchOn(int index) {
        return isMainSwitchOn() && switches[index];
    }

    public static void reloadConfig() {
        // Throttle: a call 30 minutes after the last load returns here and keeps the cached
        // switches.
        if (System.currentTimeMillis() - lastLoadTime < 60 * 60 * 1000) {
            return;
        }
        loaded = false;
        // A fresh all-false array means characters missing from a shorter new string leave those
        // switches off instead of keeping their old values.
        switches = new boolean[SWITCH_COUNT];
        loadConfig();
        OptimizeLogger.logInfo("reloadConfig, value=" + Arrays.toString(switches));
    }

    @SuppressWarnings({"ConstantConditions", "AssignmentToStaticFieldFromInstanceMethod"})
    private static void loadConfig() {
        // Makes sure the array exists before callers index it, even when parsing is skipped below.
        if (switches == null || switches.length < SWITCH_COUNT) {
            switches = new boolean[SWITCH_COUNT];
            Arrays.fill(switches, false);
        }

        // Parsing runs once until reloadConfig clears this flag.
        if (loaded) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();
        loaded = true;
        String value = HomeBizConfig.getInstance().getHomeOptListConfig();
        if (TextUtils.isEmpty(value)) {
            value = DEFAULT_CONFIG;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // "1 10111" becomes "110111". Only the first min(6, length) characters are read, so extra
        // characters are ignored, missing ones stay false, and any character other than '1' means
        // off.
        value = value.replace(" ", "");
        int length = Math.min(switches.length, value.length());
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            switches[i] = c == ON_CHAR;
        }
        OptimizeLogger.logInfo("loadConfig, value=" + Arrays.toString(switches));
    }

    public static void setSwitch(int index, boolean value) {
        if (index < 0) {
            return;
        }
        String config = HomeBizConfig.getInstance().getHomeOptListConfig();
        if (TextUtils.isEmpty(config)) {
            config = DEFAULT_CONFIG;
        }
        if (config != null) {
            config = config.replace(" ", "");
        } else {
            config = "";
        }
        // For config "110111" and index 8, space = 3, so "000" is appended to reach length 9 and
        // make array[8] valid.
        if (index >= config.length()) {
            int space = index - config.length() + 1;
            for (int i = 0; i < space; i++) {
                config += OFF_CHAR;
            }
        }
        char[] array = config.toCharArray();
        array[index] = value ? ON_CHAR : OFF_CHAR;
        // The cached switches do not change here; they pick up stored values only on a later load.
        Hawk.put("homepage_biz_home_opt_list_config", new String(array));
    }
}
