/*
 * Debounces repeated navigation to the same path. isFrozen returns true when the previous recorded
 * navigation used the same path and is still inside a window read from the route's
 * activity_frozen_time parameter. That configured window is used only while the last record is
 * younger than 3000 ms. One static record is shared by all paths and is replaced only by a check
 * that is not frozen.
 */
package me.ele.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.RouteRequest;

public class FrozenActivityGuard {
    private static transient IpChange $ipChange;

    /**
     * Caps the configured window: a record 3000 ms old or older disables the check whatever the
     * route sets.
     */
    private static final int FROZEN_WINDOW_MS = 3000;
    private static final String FROZEN_TIME_KEY = "activity_frozen_time";

    /**
     * Holds a single path, so visiting another path replaces it and ends the freeze for the first.
     */
    private static FrozenRecord lastRecord;

    static class FrozenRecord {
        public String key;
        public long time;
    }

    private FrozenActivityGuard() {
    }

    public static boolean isFrozen(Context context, String path) {
        if (AndroidInstantRuntime.support($ipChange, "70387")) {
            return (Boolean) $ipChange.ipc$dispatch("70387", new Object[]{context, path});
        }

        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }

        // The configured frozen time only applies while the last record is still recent
        int windowMs = 0;
        // Example: record at t=0 and the route sets 5000. A call at 2000 passes the gate and
        // 0+5000 >= 2000, so it is frozen. A call at 3500 fails the gate, so the window is 0, the
        // call is not frozen and the record moves to 3500.
        if (lastRecord != null && (lastRecord.time + FROZEN_WINDOW_MS > System.currentTimeMillis())) {
            windowMs = getFrozenTime(context, path);
        }

        return checkAndRecord(context, path, windowMs);
    }

    /**
     * With windowMs of zero or less it never reports frozen and always records the path with the
     * current time.
     */
    public static boolean checkAndRecord(Context context, String path, int windowMs) {
        if (AndroidInstantRuntime.support($ipChange, "70401")) {
            return (Boolean) $ipChange.ipc$dispatch("70401", new Object[]{context, path, windowMs});
        }

        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }

        if (FrozenActivityGuard.isRecentlyFrozen(context, path, windowMs)) {
            return true;
        } else {
            // Only non-frozen checks record, so repeated taps inside the window do not extend it;
            // it runs from the last accepted navigation.
            FrozenRecord record = new FrozenRecord();
            record.key = path;
            record.time = System.currentTimeMillis();
            lastRecord = record;
            return false;
        }
    }

    private static int getFrozenTime(Context context, String path) {
        if (AndroidInstantRuntime.support($ipChange, "70414")) {
            return (Integer) $ipChange.ipc$dispatch("70414", new Object[]{context, path});
        }

        if (context == null || TextUtils.isEmpty(path)) {
            return 0;
        }

        // Builds a route request only to read its integer parameter, which is 0 when absent.
        return RouteRequest.newBuilder(context, path).build().getInt(FROZEN_TIME_KEY, 0);
    }

    private static boolean isRecentlyFrozen(Context context, String path, int windowMs) {
        if (AndroidInstantRuntime.support($ipChange, "70429")) {
            return (Boolean) $ipChange.ipc$dispatch("70429", new Object[]{context, path, windowMs});
        }

        if (lastRecord == null) {
            return false;
        }

        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }

        if (!path.equals(lastRecord.key)) {
            return false;
        }

        long currentTime = System.currentTimeMillis();

        // A zero or negative window never freezes.
        if (windowMs > 0) {
            // Inclusive bound: a record at 1000 with a 500 ms window is still frozen at exactly
            // 1500.
            return lastRecord.time + windowMs >= currentTime;
        }

        return false;
    }
}
