// Stand-in for the prefetch scheduler SDK's stability reporter (com.taobao.android.tschedule.utils.TSUmbrellaUtils).
package com.taobao.android.tschedule.utils;

import com.taobao.tao.log.TLog;

import java.util.Map;

/** Writes each success or failure of a scheduled step to the log (the monitoring service is not here). */
public class TSUmbrellaUtils {
    private static final String TAG = "TS.umbrella";

    public static void commitSuccessStability(String feature, String key, String version, String biz, String point,
            Map<String, String> args) {
        TLog.logi(TAG, feature + "|" + biz + "|" + point + " success: " + key + " v" + version + " " + args);
    }

    public static void commitFailureStability(String feature, String key, String version, String biz, String point,
            Map<String, String> args, String errorCode, String errorMsg) {
        TLog.loge(TAG, feature + "|" + biz + "|" + point + " failure: " + key + " v" + version + " " + errorCode
                + " " + errorMsg + " " + args);
    }
}
