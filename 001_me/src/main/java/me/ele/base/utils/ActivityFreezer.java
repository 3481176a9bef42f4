/*
 * Blocks a repeat navigation to the same page within a short time window. isFrozen looks up a
 * per-page window from the router request only when the last recorded navigation is under 3
 * seconds old. It then calls checkAndRecord, which compares the key and elapsed time against the
 * shared static lastRecord. A navigation that is not frozen replaces lastRecord with its key and
 * the current time. A frozen one leaves lastRecord unchanged, so the window counts from the last
 * allowed navigation.
 */
package me.ele.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Request2;

/**
 * Activity 冻结对象
 */
public class ActivityFreezer {

    /**
     * When set, each method whose id this object supports hands its call to it and skips its own
     * body.
     */
    private static transient IpChange $ipChange;

    /**
     * Caps the window isFrozen can apply: once lastRecord is over 3 seconds old, frozenTime stays
     * 0 whatever the page asks for.
     */
    private static final int FREEZE_MILLIS = 3 * 1000;

    private static final String FROZEN_TIME_KEY = "activity_frozen_time";

    /**
     * Holds the last navigation that was not frozen; it is null until the first one.
     */
    private static Record lastRecord;

    private ActivityFreezer() {

    }

    /**
     * 根据上一次跳转页面判断在冻结时间内是否再跳转同样的页面。
     * 若有，则返回true
     *
     * @param context activity context
     * @param key activity key
     * @return 如果冻结，返回true。否则返回false
     */
    public static boolean isFrozen(Context context, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58743")) {
            return ((Boolean) ipChange.ipc$dispatch("58743", new Object[]{context, key})).booleanValue();
        }

        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }

        // 冻结时间
        int frozenTime = 0;
        // 上次记录在FREEZE_MILLIS时间内才去获取frozenTime
        if (null != lastRecord && lastRecord.timestamp + FREEZE_MILLIS > System.currentTimeMillis()) {
            frozenTime = getFrozenTime(context, key);
        }

        // With frozenTime 0 the result is false and a new record is written.
        return checkAndRecord(context, key, frozenTime);
    }

    /**
     * 直接通过设置的时间判断，若在设置时间内则返回true
     *
     * @param context Activity context
     * @param key activity key
     * @param millis freezed time window
     * @return 如果冻结，返回true。否则返回false
     */
    public static boolean checkAndRecord(Context context, String key, int millis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58749")) {
            return ((Boolean) ipChange.ipc$dispatch("58749", new Object[]{context, key, Integer.valueOf(millis)})).booleanValue();
        }

        if(context == null || TextUtils.isEmpty(key)){
            return false;
        }
        
        boolean isFrozen = isWithinWindow(context, key, millis);
        // Only allowed navigations are recorded, so repeated frozen attempts do not extend the
        // window.
        if (!isFrozen) {
            lastRecord = new Record();
            lastRecord.key = key;
            lastRecord.timestamp = System.currentTimeMillis();
        }
        return isFrozen;
    }

    private static int getFrozenTime(Context context, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58753")) {
            return ((Integer) ipChange.ipc$dispatch("58753", new Object[]{context, key})).intValue();
        }

        if(context == null || TextUtils.isEmpty(key)){
            return 0;
        }

        // Reads the window as an int from the request built for key, defaulting to 0.
        return Request2.builder(context, key).toBuilder().getInt(FROZEN_TIME_KEY, 0);
    }

    private static boolean isWithinWindow(Context context, String key, int windowMillis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58756")) {
            return ((Boolean) ipChange.ipc$dispatch("58756", new Object[]{context, key, Integer.valueOf(windowMillis)})).booleanValue();
        }

        if(null == lastRecord || context == null || TextUtils.isEmpty(key)){
            return false;
        }
        
        if (!key.equals(lastRecord.key)) {
            return false;
        }

        long now = System.currentTimeMillis();
        // The check is inclusive: with a record at t=1000 and a 500 ms window, a call at 1500 is
        // frozen and one at 1501 is not; a window of zero or less never freezes.
        if (windowMillis > 0 && lastRecord.timestamp + windowMillis >= now) {
            return true;
        }

        return false;
    }

    static class Record {
        public String key;
        public long timestamp;
    }

}
