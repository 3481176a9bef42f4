/*
 * Decides whether an activity counts as frozen, meaning it is checked again within a per-activity
 * stored time after its last unfrozen check, and records each unfrozen check. isActivityFrozen
 * reads the stored time only while the last record is under three seconds old. It passes that time
 * to checkAndRecordActivity, which asks isWithinFrozenTime to compare it with the single static
 * lastFrozenRecord. Whenever the answer is false, checkAndRecordActivity replaces that record with
 * the current activity and time.
 */
package me.ele.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.storage.KeyValueStore;

public class ActivityFreezeUtils {
    /**
     * When AndroidInstantRuntime reports support for a method's id, each method forwards its
     * arguments through this field and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String ACTIVITY_FROZEN_TIME_KEY = "activity_frozen_time";
    private static final int FROZEN_WINDOW_MS = 3 * 1000; // 最后一次冻结的时效为3秒

    static {
        ReportUtil.addClassCallTime(-541323854);
    }

    private ActivityFreezeUtils() {
    }

    public static boolean isActivityFrozen(Context context, String activityName) {
        if (AndroidInstantRuntime.support($ipChange, "57372")) {
            return ((Boolean) $ipChange.ipc$dispatch("57372", new Object[]{context, activityName})).booleanValue();
        }
        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        }

        // 如果当前时间已经超过了冻结时效，则无需去解析冻结时间，减少IO
        int frozenTime = 0;
        // The stored time is read only while the last record is younger than the window, so stored
        // times above 3000 ms act as 3000 ms. For example, a record at t=0 with a stored 5000
        // gives frozenTime 0 at t=4000, so the check is not frozen.
        if (lastFrozenRecord != null && lastFrozenRecord.timestamp + FROZEN_WINDOW_MS > System.currentTimeMillis()) {
            frozenTime = getFrozenTime(context, activityName);
        }

        return checkAndRecordActivity(context, activityName, frozenTime);
    }

    public static boolean checkAndRecordActivity(Context context, String activityName, int frozenTime) {
        if (AndroidInstantRuntime.support($ipChange, "57383")) {
            return ((Boolean) $ipChange.ipc$dispatch("57383", new Object[]{context, activityName, Integer.valueOf(frozenTime)})).booleanValue();
        }
        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        }

        // A frozen result leaves the record untouched, so the window runs from the last unfrozen
        // check. With a stored 1000 and a record at t=0, a check at t=500 is frozen, and a check
        // at t=1500 is not frozen and re-records at 1500.
        if (isWithinFrozenTime(context, activityName, frozenTime)) {
            return true;
        } else {
            // Every unfrozen answer, including one for a different activity, overwrites the shared
            // record with this activity and the current time.
            FrozenRecord record = new FrozenRecord();
            record.activityName = activityName;
            record.timestamp = System.currentTimeMillis();
            lastFrozenRecord = record;
            return false;
        }
    }


    /**
     * Reads the frozen time stored for the target activity.
     *
     * @param context          context
     * @param targetActivityID target activity name
     * @return the frozen time, or 0
     */
    private static int getFrozenTime(Context context, String targetActivityID) {
        if (AndroidInstantRuntime.support($ipChange, "57391")) {
            return ((Integer) $ipChange.ipc$dispatch("57391", new Object[]{context, targetActivityID})).intValue();
        }
        if (context == null || TextUtils.isEmpty(targetActivityID)) {
            return 0;
        } else {
            // Opens a store keyed by the activity name and reads the int under
            // ACTIVITY_FROZEN_TIME_KEY, giving 0 when nothing is stored.
            return KeyValueStore.builder(context, targetActivityID).build().getInt(ACTIVITY_FROZEN_TIME_KEY, 0);
        }
    }

    private static boolean isWithinFrozenTime(Context context, String targetActivityID, int frozenTime) {
        if (AndroidInstantRuntime.support($ipChange, "57397")) {
            return ((Boolean) $ipChange.ipc$dispatch("57397", new Object[]{context, targetActivityID, Integer.valueOf(frozenTime)})).booleanValue();
        }
        if (null == lastFrozenRecord) {
            return false;
        }

        if (null == context || TextUtils.isEmpty(targetActivityID)) {
            return false;
        }

        // A record for another activity never freezes this one.
        if (!targetActivityID.equals(lastFrozenRecord.activityName)) {
            return false;
        }

        long now = System.currentTimeMillis();
        // The bound is inclusive and needs a positive time. With timestamp 1000 and frozenTime
        // 800, now=1800 is frozen, while frozenTime 0 is never frozen.
        return (frozenTime > 0 && lastFrozenRecord.timestamp + frozenTime >= now);
    }

    /**
     * Shared by every caller, and null until the first unfrozen check records an activity.
     */
    private static FrozenRecord lastFrozenRecord;

    static class FrozenRecord {
        public String activityName;
        public long timestamp;

        static {
            ReportUtil.addClassCallTime(-696242641);
        }
    }
}
