/*
 * Keeps safe mode's persistent state in two SharedPreferences files. safemode_sp holds the crash
 * count, fixing flag, timestamp and the settings synced from Orange, and safemode_monitor holds
 * per-level entry counters. getSafeModeLevel maps the crash count onto levels using thresholds
 * stored under the level names. syncConfigFromOrange writes those thresholds after each Orange
 * change, once registerConfigListener has run. recordEnter adds to a level's counter, and
 * clearMonitorRecords reports each counted entry through SafeModeAlarm and then wipes the file.
 * Every write uses commit, so it is on disk before the call returns.
 */
package me.ele.safemode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class CrashModel {

    private static transient IpChange $ipChange;
    /**
     * The level names also serve as preference keys for their crash thresholds.
     */
    public static final String LEVEL_NONE = "none";
    public static final String LEVEL_V1 = "v1";
    public static final String LEVEL_V2 = "v2";
    public static final String LEVEL_V3 = "v3";

    public static final String SP_NAME = "safemode_sp";

    public static final String MONITOR_SP_NAME = "safemode_monitor";

    private static final String ORANGE_NAMESPACE = "android_ele_safemode";
    private static final String KEY_ENABLE = "enable";
    private static final String KEY_WHITELIST = "whitelist";
    private static final String KEY_EXTERNAL_WHITELIST = "external_whitelist";
    private static final String KEY_DELAY = "delay";
    /**
     * Default thresholds are 2 crashes for v1, 3 for v2 and 4 for v3, used until Orange supplies
     * other values.
     */
    private static final int DEFAULT_V1 = 2;
    private static final int DEFAULT_V2 = 3;
    private static final int DEFAULT_V3 = 4;

    /**
     * These keys live in safemode_sp, except the enter count key, which gets a level suffix and
     * lives in safemode_monitor.
     */
    private static final String KEY_SAFEMODE_TIME = "safemode_time";
    private static final String KEY_IS_FIXING = "safemode_isfixing";
    private static final String KEY_CRASH_COUNT = "safemode_crash_count";
    private static final String KEY_ENTER_COUNT = "safemode_enter_count";

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile CrashModel instance = null;
    private SharedPreferences prefs;
    private SharedPreferences monitorPrefs;
    private Context context;

    public CrashModel(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        this.monitorPrefs = this.context.getSharedPreferences(MONITOR_SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The Context from the first call is kept for the life of the process, and later arguments are
     * ignored.
     */
    public static CrashModel getInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150520")) {
            return (CrashModel) ipChange.ipc$dispatch("150520", new Object[]{context});
        }
        if (instance == null) {
            synchronized (CrashModel.class) {
                if (instance == null) {
                    instance = new CrashModel(context);
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150556")) {
            return ((Boolean) ipChange.ipc$dispatch("150556", new Object[]{this})).booleanValue();
        }
        // A missing key counts as enabled; only a stored value other than 1 turns safe mode off.
        return prefs.getInt(KEY_ENABLE, 1) == 1;
    }

    public String getSafeModeLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150537")) {
            return (String) ipChange.ipc$dispatch("150537", new Object[]{this});
        }
        // Zero crashes always give none, whatever the thresholds are.
        int count = prefs.getInt(KEY_CRASH_COUNT, 0);
        if (count == 0) {
            return LEVEL_NONE;
        }
        // Thresholds are stored under the level names themselves
        if (count >= prefs.getInt(LEVEL_V3, DEFAULT_V3)) {
            return LEVEL_V3;
        }
        // Levels are tested from highest to lowest, so the highest threshold reached wins, even if
        // configured thresholds are out of order. Example with defaults: count 3 fails 3 >= 4 and
        // passes 3 >= 3, so it returns v2; count 1 passes none and falls through to none.
        if (count >= prefs.getInt(LEVEL_V2, DEFAULT_V2)) {
            return LEVEL_V2;
        }
        if (count >= prefs.getInt(LEVEL_V1, DEFAULT_V1)) {
            return LEVEL_V1;
        }
        return LEVEL_NONE;
    }

    public long getDelay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150512")) {
            return ((Long) ipChange.ipc$dispatch("150512", new Object[]{this})).longValue();
        }
        // The value is stored as an int and widened to long, and it is 0 when never synced.
        return prefs.getInt(KEY_DELAY, 0);
    }

    public String getWhitelist() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150550")) {
            return (String) ipChange.ipc$dispatch("150550", new Object[]{this});
        }
        // Returns the raw configured string, empty when unset; parsing is left to callers.
        return prefs.getString(KEY_WHITELIST, "");
    }

    public String getExternalWhitelist() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150517")) {
            return (String) ipChange.ipc$dispatch("150517", new Object[]{this});
        }
        return prefs.getString(KEY_EXTERNAL_WHITELIST, "");
    }

    protected void resetCrashCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150603")) {
            ipChange.ipc$dispatch("150603", new Object[]{this});
            return;
        }
        // Clears the count and the fixing flag but still stamps the time, so the timestamp marks
        // the last reset or crash.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_CRASH_COUNT, 0);
        editor.putLong(KEY_SAFEMODE_TIME, System.currentTimeMillis());
        editor.putBoolean(KEY_IS_FIXING, false);
        editor.commit();
    }

    protected void incrementCrashCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150627")) {
            ipChange.ipc$dispatch("150627", new Object[]{this});
            return;
        }
        // Each call adds one and, like resetCrashCount, stamps the time and clears the fixing
        // flag. Example: a stored 2 becomes 3, which with default thresholds moves the level from
        // v1 to v2.
        int originCount = prefs.getInt(KEY_CRASH_COUNT, 0);
        int crashCount = originCount + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_CRASH_COUNT, crashCount);
        editor.putLong(KEY_SAFEMODE_TIME, System.currentTimeMillis());
        editor.putBoolean(KEY_IS_FIXING, false);
        editor.commit();
    }

    protected void clearMonitorRecords() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150578")) {
            ipChange.ipc$dispatch("150578", new Object[]{this});
            return;
        }
        // Non-short-circuit OR so every level gets reported
        boolean commit = reportEnterCounts(LEVEL_V1) | reportEnterCounts(LEVEL_V2) | reportEnterCounts(LEVEL_V3);
        // The monitor file is wiped only when some level had a nonzero count. Example: v2 at 2 and
        // the others at 0 give two reportFailure("v2") calls, true, then the clear.
        if (commit) {
            monitorPrefs.edit().clear().commit();
        }
    }

    private boolean reportEnterCounts(String level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150582")) {
            return ((Boolean) ipChange.ipc$dispatch("150582", new Object[]{this, level})).booleanValue();
        }
        // The key is safemode_enter_count plus an underscore and the level, such as
        // safemode_enter_count_v2, matching recordEnter.
        String key = KEY_ENTER_COUNT + "_" + level;
        int count = monitorPrefs.getInt(key, 0);
        // One failure is reported per counted entry; the stored counter is left as is here and
        // goes away when the caller clears the file.
        if (count > 0) {
            while (count > 0) {
                SafeModeAlarm.reportFailure(level);
                count--;
            }
            return true;
        }
        return false;
    }

    protected void recordEnter(String level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150622")) {
            ipChange.ipc$dispatch("150622", new Object[]{this, level});
            return;
        }
        String key = KEY_ENTER_COUNT + "_" + level;
        // Counts how often a level was entered since the last clearMonitorRecords.
        int originCount = monitorPrefs.getInt(key, 0);
        int crashCount = originCount + 1;
        SharedPreferences.Editor editor = monitorPrefs.edit();
        editor.putInt(key, crashCount);
        editor.commit();
    }

    boolean isFixing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150562")) {
            return ((Boolean) ipChange.ipc$dispatch("150562", new Object[]{this})).booleanValue();
        }
        // Defaults to false; set true by a fix run or a skip, and reset to false by
        // resetCrashCount and incrementCrashCount.
        return prefs.getBoolean(KEY_IS_FIXING, false);
    }

    void setFixing(boolean fixing) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150613")) {
            ipChange.ipc$dispatch("150613", new Object[]{this, Boolean.valueOf(fixing)});
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_FIXING, fixing);
        editor.commit();
    }

    public void registerConfigListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150597")) {
            ipChange.ipc$dispatch("150597", new Object[]{this});
            return;
        }
        // Each notification for the namespace triggers a full resync, and the group and map passed
        // in are not read.
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, (group, configs) -> {
            onConfigChanged(group, configs);
        }, true);
    }

    private void onConfigChanged(String group, Map configs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150568")) {
            ipChange.ipc$dispatch("150568", new Object[]{this, group, configs});
            return;
        }
        syncConfigFromOrange();
    }

    private int parseIntOr(String s, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150590")) {
            return ((Integer) ipChange.ipc$dispatch("150590", new Object[]{this, s, Integer.valueOf(defaultValue)})).intValue();
        }
        // Any parse failure, including a null or non-numeric string, gives the default. Example:
        // "abc" with default 3 returns 3.
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private void syncConfigFromOrange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150609")) {
            ipChange.ipc$dispatch("150609", new Object[]{this});
            return;
        }
        // Only values that differ from the stored ones are put, and all of them go out in the
        // single commit at the end.
        SharedPreferences.Editor editor = prefs.edit();

        // An absent remote key yields the same default used for the local read, so it sets the
        // stored value back to that default.
        int enable = parseIntOr(OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, KEY_ENABLE, "1"), 1);
        if (enable != prefs.getInt(KEY_ENABLE, 1)) {
            editor.putInt(KEY_ENABLE, enable);
        }

        String whitelist = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, KEY_WHITELIST, "");
        if (!TextUtils.equals(whitelist, prefs.getString(KEY_WHITELIST, ""))) {
            editor.putString(KEY_WHITELIST, whitelist);
        }

        String externalWhitelist = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, KEY_EXTERNAL_WHITELIST, "");
        if (!TextUtils.equals(externalWhitelist, prefs.getString(KEY_EXTERNAL_WHITELIST, ""))) {
            editor.putString(KEY_EXTERNAL_WHITELIST, externalWhitelist);
        }

        // Thresholds go under the bare level names that getSafeModeLevel reads.
        int v1 = parseIntOr(OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, LEVEL_V1, String.valueOf(DEFAULT_V1)), DEFAULT_V1);
        if (v1 != prefs.getInt(LEVEL_V1, DEFAULT_V1)) {
            editor.putInt(LEVEL_V1, v1);
        }

        int v2 = parseIntOr(OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, LEVEL_V2, String.valueOf(DEFAULT_V2)), DEFAULT_V2);
        if (v2 != prefs.getInt(LEVEL_V2, DEFAULT_V2)) {
            editor.putInt(LEVEL_V2, v2);
        }

        int v3 = parseIntOr(OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, LEVEL_V3, String.valueOf(DEFAULT_V3)), DEFAULT_V3);
        if (v3 != prefs.getInt(LEVEL_V3, DEFAULT_V3)) {
            editor.putInt(LEVEL_V3, v3);
        }

        int delay = parseIntOr(OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, KEY_DELAY, "0"), 0);
        if (delay != prefs.getInt(KEY_DELAY, 0)) {
            editor.putInt(KEY_DELAY, delay);
        }

        editor.commit();
    }
}
