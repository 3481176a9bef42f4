/*
 * Reports search timings, errors and numeric metrics to APFAnswers through one lazily built
 * singleton whose constructor stores the APFAnswers instance in a static field. Timing reports
 * funnel from recordResult, recordEnvironment, recordWithDeviceInfo and reportMeasure into
 * recordPerformanceSimple and then recordPerformance. That method builds a string property map
 * from page name, the esearch flag, optFps, any error type and the channel code. MonitorException
 * and its subclass ApfException carry an error code and message that recordPerformance turns into
 * a readable type and a stack trace. Some reporters post their work to SearchExecutor inside a
 * SafeRunnable; recordPerformance, recordError and recordMetricsWithTag run on the caller's
 * thread.
 */
package me.ele.search.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;
import com.taobao.android.searchbaseframe.util.SafeRunnable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.DebugLog;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class ApfMonitor {
    public static final int MODE_NORMAL = 0;

    public static final int MODE_SPECIAL = 1;

    /**
     * Passed as the module argument to trackTimingWithBuilder and trackClickWithBuilder, and by
     * recordMetricsSimple in the slot where recordMetrics and recordMetricsWithTag pass seedId.
     */
    public static final String MODULE_NAME = "Eleme_Search";

    /**
     * Static, but assigned only by the private constructor, so it stays null until getInstance
     * first builds the singleton; every reporter skips tracking while it is null.
     */
    private static APFAnswers apfAnswers;

    private static final String TAG = "ApfMonitor";

    public static final String SHOP_DUPLICATION_EVENT = "search_srp_shop_duplication";

    /**
     * Event ids that callers pass as eventId or key to the reporting methods below.
     */
    public final static class MonitorKeys {

        //性能监控
        public final static String REQUEST_MONITOR = "search_request_monitor";
        public final static String EMBEDDING_SCENE = "search_embedding_scene";
        public final static String FOUND_PREREQUISITE = "search_found_prerequisite";
        public final static String SUGGEST_PREREQUISITE = "search_suggest_prerequisite";
        public final static String RESULT_PREREQUISITE = "search_result_prerequisite";
        public final static String AI_COUPON_PREREQUISITE = "search_ai_coupon_prerequisite";
        public final static String PRELOAD_PREREQUISITE = "search_preload_prerequisite";
        public final static String FILTER_PREREQUISITE = "search_filter_prerequisite";
        public final static String INNER_FILTER_PREREQUISITE = "search_inner_filter_prerequisite";
        public final static String FS_ERROR = "search_fs_error";
        public final static String FS_T0 = "search_fs_t0";
        public final static String FS_T0_EMBED = "fs_t0_embed";
        public final static String FS_T1 = "search_fs_t1";
        public final static String FS_T2 = "search_fs_t2";
        public final static String FS_T3 = "search_fs_t3";
        public final static String FS_T3_APM = "search_fs_t3_apm";
        public final static String FS_S_RT = "search_fs_s_rt";
        public final static String FS_T3_LIST = "search_fs_t3_list";
        public final static String FS_T3_MUISE = "search_fs_t3_muise";
        public final static String FS_TOTAL = "search_fs_total";
        public final static String FS_APM_TOTAL = "search_fs_apm_total";
        public final static String FS_PURE_APM = "search_fs_pure_apm";

        public final static String FS_BRAND_HEAD = "search_fs_brand_head";
        public final static String FS_REQ_LENGTH = "search_fs_req_length";
        public final static String FS_RESP_LENGTH = "search_fs_resp_length";
        public final static String FS_FAMILY_FILTER_COMPOUND = "search_fs_family_filter_compound";
        public final static String RESULT_REQUEST = "search_result_request";

    }

    /**
     * Only 1, 2 and 101 have readable names in getReadableErrorType; 0, 10000 and any other code
     * report as "none_error".
     */
    public interface ErrorCodes {
        final int ERROR_NONE = 0;

        final int ERROR_NETWORK = 1;

        final int ERROR_PARSE = 2;

        final int ERROR_PARAMS = 101;

        final int ERROR_UNKNOWN = 10000;
    }

    public static class MonitorException extends Exception {
        private int errorType;
        private Throwable exception;
        private String msg;

        /**
         * The wrapped throwable becomes the standard cause and may be null, as the params
         * factories pass.
         */
        public MonitorException(int errorType, Throwable czException, String msg) {
            super(czException);
            this.errorType = errorType;
            exception = czException;
            this.msg = msg;
        }

        /**
         * For example ERROR_UNKNOWN (10000) falls to the default branch and reports "none_error",
         * the same as ERROR_NONE.
         */
        public String getReadableErrorType() {
            switch (errorType) {
                case ErrorCodes.ERROR_NETWORK:
                    return "network_error";
                case ErrorCodes.ERROR_PARAMS:
                    return "prerequisite_params_error";
                case ErrorCodes.ERROR_PARSE:
                    return "parse_error";
                default:
                    return "none_error";
            }
        }

        @Override
        public String getMessage() {
            // An empty msg falls back to Throwable's message, which for an exception built with a
            // cause is the cause's toString() and is null when there is no cause.
            if (!TextUtils.isEmpty(msg)) {
                return msg;
            } else {
                return super.getMessage();
            }
        }

        /**
         * Params errors have no cause, so their trace shows where the MonitorException itself was
         * created.
         */
        public String getStackTraceMsg() {
            if (exception != null) {
                return ApfMonitor.getStackTrace(exception);
            } else {
                return ApfMonitor.getStackTrace(this);
            }
        }

        public static MonitorException createParseException(Throwable czException, String msg) {
            return new MonitorException(ErrorCodes.ERROR_PARSE, czException, msg);
        }

        public static MonitorException createParamsException(String msg) {
            return new MonitorException(ErrorCodes.ERROR_PARAMS, null, msg);
        }
    }

    /**
     * The request paths' name for a MonitorException; its factories also cover network failures.
     */
    public static class ApfException extends MonitorException {

        public ApfException(int errorType, Throwable czException, String msg) {
            super(errorType, czException, msg);
        }

        public static ApfException createNetworkException(Throwable czException, String msg) {
            return new ApfException(ErrorCodes.ERROR_NETWORK, czException, msg);
        }

        /**
         * Has the same signature as MonitorException.createParseException, so the class named at
         * the call site decides whether an ApfException or a plain MonitorException is built.
         */
        public static ApfException createParseException(Throwable czException, String msg) {
            return new ApfException(ErrorCodes.ERROR_PARSE, czException, msg);
        }

        public static ApfException createParamsException(String msg) {
            return new ApfException(ErrorCodes.ERROR_PARAMS, null, msg);
        }
    }

    /**
     * The success flag travels as elapsedTime: 1 on success and 0 on failure. recordPerformance
     * then logs success at Info and failure at Error. A non-null map from the caller is changed in
     * place, gaining error_message here and errorMessage and errorStacktrace later.
     */
    public void recordResult(String key, HashMap<String, Object> map, MonitorException exception, Context context) {
        HashMap<String, Object> tempMap = (map == null) ? new HashMap<>() : map;
        if (exception == null) {
            getInstance().recordPerformanceSimple(key, 1, tempMap, null, context);
        } else {
            tempMap.put("error_message", exception.getMessage());
            getInstance().recordPerformanceSimple(key, 0, tempMap, exception, context);
        }
    }

    /**
     * 记录基础的环境状态
     */
    public void recordEnvironment(String key, long t, Context context) {
        // The object map carries only traceid; the device and version values go into the string
        // map that recordPerformance merges into its properties.
        HashMap<String, Object> tempMap = new HashMap<>(4);
        tempMap.put("traceid", SearchFirstScreenMonitor.getTraceId());
        HashMap<String, String> strMap = new HashMap<>();
        strMap.put("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));
        strMap.put("deviceScore", String.valueOf(AliHardware.getDeviceScore()));
        // An empty card version is reported as "none" so the property is always present.
        strMap.put("mainCardVersion", StringUtils2.isEmpty(SearchFirstScreenMonitor.mainCardVersion) ? "none" : SearchFirstScreenMonitor.mainCardVersion);
        strMap.put("esearch", SearchGlobal.getInstance(context).isEnabledFalse() ? "1" : "0");
        // recordPerformance sets esearch again from the same call, so the value put above is
        // overwritten with an equal one.
        getInstance().recordPerformance(key, t, tempMap, strMap, null, context);
    }

    /**
     * 带上设备的信息
     */
    public void recordWithDeviceInfo(String key, long t, Map<String, Object> maps, Context context) {
        // Runs later on SearchExecutor. The copy of maps is taken when the task runs, not when it
        // is posted. Unlike recordEnvironment, device level and score go in as raw values among
        // the custom params.
        SearchExecutor.getInstance().post(new SafeRunnable() {
            @Override
            public void runSafe() {
                HashMap<String, Object> tempMap = new HashMap<>();
                if (maps != null) {
                    tempMap.putAll(maps);
                }
                tempMap.put("traceid", SearchFirstScreenMonitor.getTraceId());
                tempMap.put("deviceLevel", AliHardware.getDeviceLevel());
                tempMap.put("deviceScore", AliHardware.getDeviceScore());
                ApfMonitor.getInstance().recordPerformanceSimple(key, t, tempMap, null, context);
            }
        });
    }

    /**
     * Holder idiom: the JVM initialises this class, and so builds the singleton, on the first
     * getInstance call, and class initialisation is thread-safe.
     */
    private static class SingletonHolder {
        private static final ApfMonitor INSTANCE = new ApfMonitor();
    }

    private ApfMonitor() {
        apfAnswers = APFAnswers.getInstance();
    }

    public static ApfMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Sends no string params, so only the properties recordPerformance adds itself are reported.
     */
    public void recordPerformanceSimple(String eventId, long elapsedTime, HashMap<String, Object> customParams, MonitorException exception, Context context) {
        recordPerformance(eventId, elapsedTime, customParams, null, exception, context);
    }

    /**
     * Reports one elapsed time under eventId, with no extra params and no error.
     */
    public void reportMeasure(String eventId, long elapsedTime, Context context) {
        recordPerformanceSimple(eventId, elapsedTime, null, null, context);
    }

    public void recordPerformance(String eventId, long elapsedTime, HashMap<String, Object> customParams,
                                  HashMap<String, String> customStringParams, MonitorException exception, Context context) {
        // An empty or null eventId drops the report without any log.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (apfAnswers != null) {
            // Caller string params go in first, so pageName, esearch, optFps, errorType and
            // channelCode overwrite any caller values under those keys.
            HashMap<String, String> propertys = new HashMap<>();
            if (customStringParams != null) {
                propertys.putAll(customStringParams);
            }
            propertys.put("pageName", SearchFirstScreenMonitor.getPageName());
            propertys.put("esearch", SearchGlobal.getInstance(context).isEnabledFalse() ? "1" : "0");
            propertys.put("optFps", SearchFirstScreenMonitor.optFps);
            if (exception != null) {
                propertys.put("errorType", exception.getReadableErrorType());
                // When customParams is null, only errorType is reported and the message and stack
                // trace are lost.
                if (customParams != null) {
                    customParams.put("errorMessage", exception.getMessage());
                    customParams.put("errorStacktrace", exception.getStackTraceMsg());
                }
            }
            appendChannelCode(context, propertys);
            // Any elapsedTime of 0 or below logs at Error, for example a zero-millisecond timing
            // or recordResult's failure flag 0; 1 and above log at Info.
            apfAnswers.trackTimingWithBuilder(eventId, elapsedTime, customParams, propertys, MODULE_NAME, elapsedTime >= 1 ? LogLevel2.Info : LogLevel2.Error);
        }
    }

    /**
     * error监控上报
     */
    public void recordError(String eventId, HashMap<String, Object> customParams, HashMap<String, String> logContext, Context context) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (apfAnswers != null) {
            // A non-null logContext is used directly, so channelCode is written into the caller's
            // map; the report runs on the calling thread.
            HashMap<String, String> propertys = logContext == null ? new HashMap<>() : logContext;
            appendChannelCode(context, propertys);
            apfAnswers.trackClickWithBuilder(eventId, customParams, propertys, MODULE_NAME, LogLevel2.Error);
        }
    }

    /**
     * 统计数字上报
     */
    public void recordMetrics(final String eventId, final HashMap<String, Number> logValues, final HashMap<String, String> logContext,
                              final HashMap<String, Object> customParams, final String seedId, final Context context) {
        // The null check happens before posting, so nothing is queued when tracking is
        // unavailable. logValues and customParams go to the task by reference and are not copied.
        if (apfAnswers == null) {
            return;
        }
        SearchExecutor.getInstance().post(new SafeRunnable() {
            @Override
            public void runSafe() {
                HashMap<String, String> propertys = new HashMap<>();
                if (logContext != null) {
                    propertys.putAll(logContext);
                }
                propertys.put("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));
                appendChannelCode(context, propertys);
                apfAnswers.trackWebImageWithBuilder(eventId, logValues, propertys, customParams, seedId, LogLevel2.Info);
            }
        });
    }

    /**
     * 统计数字上报
     */
    public void recordMetricsSimple(final String eventId, final HashMap<String, Number> logValues, final HashMap<String, String> logContext, final HashMap<String, Object> customParams) {
        // Unlike recordMetrics, this adds no channelCode, since it takes no Context, and passes
        // MODULE_NAME where recordMetrics passes seedId.
        if (apfAnswers == null) {
            return;
        }
        SearchExecutor.getInstance().post(new SafeRunnable() {
            @Override
            public void runSafe() {
                HashMap<String, String> propertys = new HashMap<>();
                if (logContext != null) {
                    propertys.putAll(logContext);
                }
                propertys.put("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));
                apfAnswers.trackWebImageWithBuilder(eventId, logValues, propertys, customParams, MODULE_NAME, LogLevel2.Info);
            }
        });
    }

    /**
     * 性能监控上报
     */
    public void recordMetricsWithTag(String eventId, HashMap<String, Number> logValues, HashMap<String, String> logContext,
                                     HashMap<String, Object> customParams, String seedId, Context context) {
        // Same properties as recordMetrics, but tracked synchronously on the caller's thread
        // instead of through SearchExecutor.
        if (apfAnswers == null) {
            return;
        }
        HashMap<String, String> propertys = new HashMap<>();
        if (logContext != null) {
            propertys.putAll(logContext);
        }
        propertys.put("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));
        appendChannelCode(context, propertys);
        apfAnswers.trackWebImageWithBuilder(eventId, logValues, propertys, customParams, seedId, LogLevel2.Info);
    }

    /**
     * A null throwable gives "" rather than a trace.
     */
    public static String getStackTrace(Throwable ex) {
        if (ex == null) {
            return "";
        }
        String ret;
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            // If printing the trace throws, the catch logs that failure and the method falls
            // through to return "".
            ex.printStackTrace(pw);
            ret = sw.toString();
            return ret;
        } catch (Exception ex1) {
            ex1.printStackTrace();
        } finally {
            // The finally block closes pw on both the normal and the failing path; a failure to
            // close is only logged as a warning.
            if (pw != null) {
                try {
                    pw.close();
                } catch (Exception e) {
                    DebugLog.logWarn(TAG, "getStackTrace pw close error");
                }
            }
        }
        return "";
    }

    /**
     * Shares the SearchExecutor queue that the asynchronous reporters post to.
     */
    public static void post(Runnable runnable) {
        SearchExecutor.getInstance().post(runnable);
    }

    /** The reporters' name for post: runs the report off the caller's thread. */
    public static void execute(Runnable runnable) {
        post(runnable);
    }

    /**
     * A null map is ignored; an existing channelCode entry is replaced with the session's current
     * type string.
     */
    public static void appendChannelCode(Context context, Map<String, String> params) {
        if (params != null) {
            params.put("channelCode", SearchSession.getInstance(context).getTypeString());
        }
    }
}
