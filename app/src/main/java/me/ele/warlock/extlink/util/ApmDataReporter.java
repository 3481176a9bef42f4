/*
 * Collects launch-time key/value pairs, mostly uptime timestamps from addTimestamp, in one shared
 * map and publishes a copy to DataHub under "ele_cold_launch_extlink". Collection stops once the
 * KEY_WITHOUT_COUPON_END entry has been stored: that entry is kept, and later adds are logged but
 * dropped. reportApmData publishes only after that point and clears the map after each attempt.
 * The stop flag is never reset in this class, so at most one batch is published per process.
 */
package me.ele.warlock.extlink.util;

import android.os.SystemClock;

import com.ali.ha.datahub.DataHub;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.base.AppLogger;

public class ApmDataReporter {

    private static transient IpChange $ipChange;

    public static final String TAG = "ExtlinkAPMData";
    public static final String KEY_WITHOUT_COUPON_START = "preloadWithoutCouponStartTime";
    public static final String KEY_WITHOUT_COUPON_END = "preloadWithoutCouponEndTime";
    public static final String KEY_WITH_COUPON_START = "preloadWithCouponStartTime";
    public static final String KEY_WITH_COUPON_END = "preloadWithCouponEndTime";
    public static final String KEY_LINK_FOR_PERFORMANCE = "linkForPerformance";

    /**
     * Once true, addApmData stores nothing more; only addApmData sets it, and nothing here sets it
     * back to false.
     */
    private boolean withoutCouponEnded = false;
    private HashMap<String, String> params = new HashMap<>();

    public static ApmDataReporter getInstance() {
        if(AndroidInstantRuntime.support($ipChange,"148168")){
            return (ApmDataReporter)$ipChange.ipc$dispatch("148168",new Object[]{});
        }
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ApmDataReporter INSTANCE = new ApmDataReporter();
    }

    public static long now() {
        if(AndroidInstantRuntime.support($ipChange,"148173")){
            return (Long)$ipChange.ipc$dispatch("148173",new Object[]{});
        }
        // Uptime excludes deep sleep, so these values can only be compared with other uptime
        // readings from the same boot.
        return SystemClock.uptimeMillis();
    }

    private ApmDataReporter() {
    }

    public void addApmData(String key, String value) {
        if(AndroidInstantRuntime.support($ipChange,"148159")){
            $ipChange.ipc$dispatch("148159",new Object[]{this, key, value});
            return;
        }
        AppLogger.logDebugFormat("eleme_extlink", TAG, false, "addApmData key: %s, value: %s", new Object[]{key, value});
        // The end key is stored before the flag flips, so it is part of the batch. For example,
        // calls with keys start, end, KEY_WITH_COUPON_START keep the first two and drop the third.
        if (!withoutCouponEnded) {
            params.put(key, value);
            if (KEY_WITHOUT_COUPON_END.equals(key)) {
                withoutCouponEnded = true;
            }
        }
    }

    public void addTimestamp(String key) {
        if(AndroidInstantRuntime.support($ipChange,"148167")){
            $ipChange.ipc$dispatch("148167",new Object[]{this, key});
            return;
        }
        addApmData(key, String.valueOf(ApmDataReporter.now()));
    }

    public void reportApmData() {
        if(AndroidInstantRuntime.support($ipChange,"148177")){
            $ipChange.ipc$dispatch("148177",new Object[]{this});
            return;
        }
        // Before the end key arrives this does nothing and keeps the collected data, so calling it
        // early loses nothing.
        if (!params.isEmpty() && withoutCouponEnded) {
            AppLogger.logDebugFormat("eleme_extlink", TAG, false, "reportApmData paramsForAPM: %s", new Object[]{params});
            try {
                // DataHub receives a separate copy, so the clear in finally cannot empty the map
                // it was given.
                HashMap<String, String> paramsForApm = new HashMap<>(params);
                DataHub.getInstance().publish("ele_cold_launch_extlink", paramsForApm);
            } catch (Exception e) {
                AppLogger.logErrorThrowable("eleme_extlink", TAG, e, "extlinkReportApmData error");
            } finally {
                // Runs even when publish throws, so a failed batch is discarded rather than
                // retried.
                params.clear();
            }
        }
    }
}
