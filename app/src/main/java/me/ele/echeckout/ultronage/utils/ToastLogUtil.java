/*
 * Writes info-level logs under the shared module name and limits how often the toast call runs.
 */
package me.ele.echeckout.ultronage.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;

public class ToastLogUtil {
    private static long lastToastTime;

    /**
     * log
     */
    public static void logMessage(@Nullable String feature, @Nullable String msg) {
        // A null feature or message becomes an empty string before logging.
        LogUtil2.logContent(Constants.MODULE_NAME, feature == null ? "" : feature,
                Log.INFO, msg == null ? "" : msg);
    }

    /**
     * 1.5s 内只 toast 一次
     */
    public static void showThrottledToast(Context context, String message) {
        long now = System.currentTimeMillis();
        // lastToastTime starts at zero, so the first call passes. Later calls within 1500 ms of
        // the last accepted one do nothing, and only accepted calls move the timestamp.
        if (now - lastToastTime > 1500) {
            NaiveToast.makeText(context, message, 1500).cancel();
            lastToastTime = now;
        }
    }

}
