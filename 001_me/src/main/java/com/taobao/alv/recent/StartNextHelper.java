/*
 * Decides whether to relaunch the app's "next" welcome target through
 * Activity.startNextMatchingActivity after an afc-tagged launch. recordAfcLaunch keeps an
 * in-memory flag and stores the launching pid in the "alive_main" preferences, and isAfcLaunch
 * compares that stored pid with the main process pid. updateStartNextAvailableTimestamp stores a
 * timestamp, biz id and jump url. startRecentByStartNext fires only when the flag is set and that
 * timestamp is still fresh, and it uses the timestamp up. A persisted no-exposure counter blocks
 * isAfcLaunch once it reaches two.
 */
package com.taobao.alv.recent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.adaemon.Utils;
import com.taobao.alv.log.AliveLogger;
import com.taobao.alv.util.AliveProcessUtil;

public final class StartNextHelper {
    private static final String TAG = "StartNextHelper";
    private static final String SHARE_MAIN = "alive_main";
    private static final String SHARE_CHANNEL = "alive_channel";
    private static final String RECENT_AFC_LAUNCH_PID = "recent_afc_launch_pid";
    private static final String START_NEXT_NO_EXPOSURE_COUNT = "recent_start_next_no_exposure_count";
    /**
     * Ten-second window: a timestamp 3,000 ms old is usable, while one 12,000 ms old is rejected.
     */
    private static final long START_NEXT_TIMESTAMP_EXPIRE_MS = 10 * 1000L;

    /**
     * Zero means nothing is pending; consumeStartNextTimestamp resets it to zero on every call.
     */
    private static volatile long startNextTimestamp = 0L;
    private static volatile String startNextBizId = "";
    private static volatile String startNextJumpUrl = "";

    /**
     * Only recordAfcLaunch writes this, so it reflects just the process that ran it; isAfcLaunch
     * reads the persisted pid instead.
     */
    private static volatile boolean afcLaunch;

    /**
     * Returns false when the no-exposure limit is reached, and also on API 34 and above, where the
     * pid comparison is skipped.
     */
    static boolean isAfcLaunch(Context context) {
        if (isNoExposureLimitReached(context)) {
            return false;
        }
        boolean isAfcInfo = false;
        if (Build.VERSION.SDK_INT < 34) {//API 34, Android14
            try {
                // Reads the same "alive_main" file that recordAfcLaunch writes, refreshed before
                // reading; a missing record reads as 0.
                SharedPreferences sp = context.getSharedPreferences(SHARE_MAIN, Context.MODE_MULTI_PROCESS);
                AliveProcessUtil.refreshSharedPreferences(sp);
                int recordPid = sp.getInt(RECENT_AFC_LAUNCH_PID, 0);
                int mainPid = AliveProcessUtil.getMainProcessPid(context);
                AliveLogger.error(TAG, "isAfcLaunch", "recordPid", recordPid, "mainPid", mainPid);
                // the recorded pid belongs to the current main process only if this launch came from afc
                isAfcInfo = (mainPid == recordPid);
            } catch (Throwable e) {
                // Any failure here leaves the result false.
                AliveLogger.error(TAG, "isAfcLaunch err", e);
            }
        }
        return isAfcInfo;
    }

    static boolean isNoExposureLimitReached(Context context) {
        int noExposureCount = 0;
        try {
            noExposureCount = context.getSharedPreferences(SHARE_CHANNEL, Context.MODE_PRIVATE)
                    .getInt(START_NEXT_NO_EXPOSURE_COUNT, 0);
        } catch (Throwable e) {
            AliveLogger.error(TAG, "getNoExposureCount err", e);
        }
        // Counts 0 and 1 pass; 2 or more block. A failed read counts as 0, so it never blocks.
        boolean isReached = (noExposureCount >= 2);
        if (isReached) {
            AliveLogger.error(TAG, "checkCanStartNext skip", "noExposureCount", noExposureCount);
        }
        return isReached;
    }

    /**
     * Only the Welcome activity with an afc id containing "afc_launch" sets the record; any other
     * activity, a non-matching id or an exception clears it.
     */
    static void recordAfcLaunch(Activity activity) {
        Context appContext = activity.getApplicationContext();
        boolean newAfcLaunch = false;
        try {
            String activityName = activity.getClass().getName();
            if ("com.taobao.tao.welcome.Welcome".equals(activityName)) {
                String afcId = Utils.getAfcId(appContext);
                newAfcLaunch = !TextUtils.isEmpty(afcId) && afcId.contains("afc_launch");
                AliveLogger.error(TAG, "recordAfcLaunch", "activity", activityName, "afcId", afcId, "afcLaunch", newAfcLaunch);
            } else {
                AliveLogger.error(TAG, "recordAfcLaunch skip", "activity", activityName);
            }
        } catch (Throwable e) {
            AliveLogger.error(TAG, "recordAfcLaunch err", e);
        }

        SharedPreferences sp = appContext.getSharedPreferences(SHARE_MAIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (newAfcLaunch) {
            afcLaunch = true;
            // Stores this process's pid, so a record left by an earlier run fails isAfcLaunch's
            // match once the main process has a different pid.
            editor.putInt(RECENT_AFC_LAUNCH_PID, android.os.Process.myPid());
        } else {
            afcLaunch = false;
            editor.remove(RECENT_AFC_LAUNCH_PID);
        }
        editor.apply();
    }

    static void startRecentByStartNext(Activity activity) {
        Context appContext = activity.getApplicationContext();

        AliveLogger.error(TAG, "isMainAfcLaunch", "afcLaunch", afcLaunch);
        String skipReason = null;
        // The afc check comes first, so a non-afc launch leaves the pending timestamp unconsumed.
        if (!afcLaunch) {
            skipReason = "not afc launch";
        } else if (!consumeStartNextTimestamp()) {
            skipReason = "startNext accs response unavailable";
        }
        if (skipReason != null) {
            AliveLogger.error(TAG, "startRecentByStartNext skip", "reason", skipReason);
            return;
        }

        try {
            // Implicit intent limited to this package; startNextMatchingActivity hands it to the
            // next activity after the current one that matches.
            Intent targetIntent = new Intent("com.taobao.welcome.action.next");
            targetIntent.addCategory("android.intent.category.DEFAULT");
            targetIntent.setPackage(appContext.getPackageName());
            targetIntent.putExtra("biz_id", startNextBizId);
            targetIntent.putExtra("jump_url", startNextJumpUrl);
            targetIntent.putExtra("from_start_next", true);
            // Uses the monotonic uptime clock, unlike the wall-clock time that the freshness check
            // uses.
            targetIntent.putExtra("start_next_time", SystemClock.elapsedRealtime());
            boolean result = activity.startNextMatchingActivity(targetIntent);
            AliveLogger.error(TAG, "startRecentByStartNext after", "result", result);
            // Only a successful start is reported as "start" and triggers the async channel check.
            if (result) {
                RecentHelper.reportRecentEvent("start", startNextBizId, null);
                RecentHelper.requestCheckRecentInChannelAsync(startNextBizId);
            } else {
                RecentHelper.reportEvent("err_start_next_false");
            }
        } catch (Throwable e) {
            AliveLogger.error(TAG, "startRecentByStartNext err", e);
            RecentHelper.reportEvent("err_start_next");
        }
    }

    static void resetStartNextNoExposure(Context context, String bizId) {
        try {
            SharedPreferences sp = context.getSharedPreferences(SHARE_CHANNEL, Context.MODE_PRIVATE);
            int noExposureCount = sp.getInt(START_NEXT_NO_EXPOSURE_COUNT, 0);
            // Skips the write when there is nothing to clear.
            if (noExposureCount <= 0) {
                return;
            }
            sp.edit().remove(START_NEXT_NO_EXPOSURE_COUNT).apply();
            AliveLogger.error(TAG, "resetStartNextNoExposure", "count", noExposureCount, "bizId", bizId);
        } catch (Throwable e) {
            AliveLogger.error(TAG, "resetStartNextNoExposure err", e);
        }
    }

    static void recordStartNextNoExposure(Context context, String bizId) {
        try {
            SharedPreferences sp = context.getSharedPreferences(SHARE_CHANNEL, Context.MODE_PRIVATE);
            // A missing count becomes 1; the second call stores 2, which trips
            // isNoExposureLimitReached.
            int noExposureCount = sp.getInt(START_NEXT_NO_EXPOSURE_COUNT, 0) + 1;
            sp.edit().putInt(START_NEXT_NO_EXPOSURE_COUNT, noExposureCount).apply();
            AliveLogger.error(TAG, "recordStartNextNoExposure", "count", noExposureCount, "bizId", bizId);
        } catch (Throwable e) {
            AliveLogger.error(TAG, "recordStartNextNoExposure err", e);
        }
    }

    /**
     * Nothing is validated; time must be wall-clock milliseconds, because
     * consumeStartNextTimestamp compares it with System.currentTimeMillis.
     */
    static void updateStartNextAvailableTimestamp(long time, String bizId, String jumpUrl) {
        startNextTimestamp = time;
        startNextBizId = bizId;
        startNextJumpUrl = jumpUrl;
        AliveLogger.error(TAG, "updateStartNextAvailableTimestamp", "timestamp", time, "bizId", bizId, "jumpUrl", jumpUrl);
    }

    static boolean handleStartNextResponse(String bizId, String status, String jumpUrl) {
        // Only biz id "b02" is forwarded, stamped with the current wall-clock time; the return
        // value tells the caller whether it was handled.
        boolean isB02 = "b02".equals(bizId);
        if (isB02) {
            AliveChannel.notifyStartNextAvailable(System.currentTimeMillis(), status, jumpUrl);
        }
        return isB02;
    }

    // the timestamp can be used only once and only within the expiry window
    private static boolean consumeStartNextTimestamp() {
        long timestamp = startNextTimestamp;
        // The field is cleared before any check, so a second call right after a success reports
        // "missing" and returns false.
        startNextTimestamp = 0L;
        if (timestamp <= 0) {
            AliveLogger.error(TAG, "consumeStartNextTimestamp missing");
            return false;
        }
        long ago = System.currentTimeMillis() - timestamp;
        // A negative age, as happens when the clock moves backwards, is rejected along with ages
        // past the window.
        boolean usable = ago >= 0 && ago <= START_NEXT_TIMESTAMP_EXPIRE_MS;
        AliveLogger.error(TAG, "consumeStartNextTimestamp", "age(ms)", ago, "available", usable);
        return usable;
    }
}
