/*
 * Sends IM statistics events. Each static method packs numeric metrics, string dimensions and
 * optional extra params into HashMaps and passes them to APFAnswers trackWebImageWithBuilder under
 * the same business module name. The nested key classes share the map keys used by several
 * reports. Only reportLoginToken catches exceptions, so the other methods let anything thrown by
 * the tracker reach the caller.
 */
package me.ele.im.util;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class ImStatsReporter {
    private static final String BIZ_MODULE_NAME = "eleme_im";
    private static final String MODULE_NAME = "eleme_im";

    /**
     * Records oneMinus as the success metric exactly as passed and time as the consume metric.
     * Phase and biz are both fixed to "init".
     */
    public static void reportInitResult(int oneMinus, long time, int errorCode, String errorMsg) {
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put(ResultKeys.SUCCESS, oneMinus);
        metrics.put(ResultKeys.CONSUME, time);
        HashMap<String, String> dimensions = new HashMap<>();
        dimensions.put(TagKeys.PHASE, "init");
        dimensions.put(TagKeys.BIZ, "init");

        // An errorCode of -1 means no error, so the error dimension is added only for other codes.
        // For example, -1 gives no error tag and 503 gives error "503".
        if (errorCode != -1) {
            dimensions.put(TagKeys.ERROR, "" + errorCode);
        }
        HashMap<String, Object> extraParams = new HashMap<>();
        if (!TextUtils.isEmpty(errorMsg)) {
            extraParams.put(ErrorKeys.ERROR_MSG, errorMsg);
        }
        APFAnswers.getInstance().trackWebImageWithBuilder(MODULE_NAME, metrics, dimensions, extraParams, BIZ_MODULE_NAME, LogLevel2.Info);
    }

    /**
     * The event name is used as the module name, and the single metric key is fixed. Dimensions
     * and extra params stay empty.
     */
    public static void reportStatus(String eventName, int status) {
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put("eleme_imbuy_js_loginim_bybuser_status", status);
        HashMap<String, String> dimensions = new HashMap<>();

        HashMap<String, Object> extraParams = new HashMap<>();

        APFAnswers.getInstance().trackWebImageWithBuilder(eventName, metrics, dimensions, extraParams, BIZ_MODULE_NAME, LogLevel2.Info);
    }

    /**
     * fromSource and errorCode are stored even when null, since HashMap accepts null values. Role
     * "10" and isnative "1" are constants.
     */
    public static void reportJoinFansGroup(int oneMinus, long time, String fromSource, String errorCode, String errorMsg) {
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put(ResultKeys.SUCCESS, oneMinus);
        metrics.put("cost", time);
        HashMap<String, String> dimensions = new HashMap<>();
        dimensions.put("role", "10");
        dimensions.put("fromSource", fromSource);
        dimensions.put("errorCode", errorCode);
        dimensions.put("isnative", "1");
        HashMap<String, Object> extraParams = new HashMap<>();
        if (!TextUtils.isEmpty(errorMsg)) {
            extraParams.put(ErrorKeys.ERROR_MSG, errorMsg);
        }

        APFAnswers.getInstance().trackWebImageWithBuilder("limoo_join_fans_group", metrics, dimensions, extraParams, BIZ_MODULE_NAME, LogLevel2.Info);
    }


    /**
     * The session metric is 1 only when errorMsg equals that exact string. For example,
     * "FAIL_SYS_SESSION_EXPIRED" gives session 1 plus an error_msg extra, while a null errorMsg
     * gives session 0 and no extra.
     */
    public static void reportLoginToken(int oneMinus, int code, String errorCode, String errorMsg) {
        try {
            HashMap<String, Number> metrics = new HashMap<>();
            metrics.put("status", oneMinus);
            if ("FAIL_SYS_SESSION_EXPIRED".equals(errorMsg)) {
                metrics.put("session", 1);
            } else {
                metrics.put("session", 0);
            }

            HashMap<String, String> dimensions = new HashMap<>();
            dimensions.put("code", "" + code);
            dimensions.put("errorCode", errorCode);

            HashMap<String, Object> extraParams = new HashMap<>();
            if (!TextUtils.isEmpty(errorMsg)) {
                extraParams.put(ErrorKeys.ERROR_MSG, errorMsg);
            }

            APFAnswers.getInstance().trackWebImageWithBuilder("limoo_get_login_token", metrics, dimensions, extraParams, BIZ_MODULE_NAME, LogLevel2.Info);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The success metric is always 0 here. The stage is a dimension, and the url goes into the
     * extras only when it is non-empty.
     */
    public static void reportRouterCache(String stage, String url) {
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put(ResultKeys.SUCCESS, 0);

        HashMap<String, String> dimensions = new HashMap<>();
        dimensions.put("stage", stage);

        HashMap<String, Object> extraParams = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            extraParams.put("url", url);
        }

        APFAnswers.getInstance().trackWebImageWithBuilder("limoo_router_cache_work", metrics, dimensions, extraParams, BIZ_MODULE_NAME, LogLevel2.Info);

    }

    /**
     * Dimension key names shared by the report methods.
     */
    private static final class TagKeys {
        private static final String PHASE = "phase";
        public static final String BIZ = "biz";
        private static final String ERROR = "error";
    }

    /**
     * Metric key names; SUCCESS is used by three reports.
     */
    private static final class ResultKeys {
        public static final String SUCCESS = "success";
        public static final String CONSUME = "consume";
    }

    public static final class ErrorKeys {
        public static final String ERROR_MSG = "error_msg";
    }
}
