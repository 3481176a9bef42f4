/*
 * Sends search metrics and failures to an APFAnswers instance that is fetched once when the
 * singleton is built, and adds a channelCode tag from SearchSession to each report. logError picks
 * a value of 1 for success or 0 for failure and goes through logResult into logEvent, which sets
 * Info level for values of at least 1 and Error otherwise; logDeviceEvent calls logEvent directly.
 * logAsync and logAsyncInfo do the same map building on SearchThreadPool instead of the calling
 * thread. SearchException carries an ErrorCode category, an optional cause and an optional
 * message, which logEvent turns into an errorType tag and errorMessage and errorStacktrace
 * dimensions. Every method except the constructors first asks AndroidInstantRuntime whether
 * $ipChange supports its key and, if so, hands its arguments to ipc$dispatch instead of running
 * its own body.
 */
package me.ele.search.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.util.SafeRunnable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.LogUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class SearchMonitor {
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String BIZ_NAME = "search_srp_shop_duplication";
    /**
     * Passed as the business name by logEvent and logEventWithParams.
     */
    public static final String BIZ_NAME_ELEME = "Eleme_Search";
    /**
     * logError reports the literal values 1 and 0, which match these two constants, and logEvent
     * maps any value below 1 to Error level.
     */
    public static final int STATUS_ERROR = 0;
    public static final int STATUS_SUCCESS = 1;
    private static final String TAG = "ApfMonitor";
    /**
     * Static, but assigned only in the private constructor, so it is set once getInstance has
     * built the singleton; the reporting methods still do nothing while it is null.
     */
    private static APFAnswers apfAnswers;

    /**
     * Failure raised by search code: the numeric errorType follows ErrorCode, and msg, when
     * non-empty, takes precedence over the cause's message.
     */
    public static class SearchException extends Exception {
        private static transient /* synthetic */ IpChange $ipChange;
        private int errorType;
        private Throwable exception;
        private String msg;

        /**
         * Passing exception to super makes it the Throwable cause; it may be null, as
         * createParamsException shows.
         */
        public SearchException(int errorType, Throwable exception, String msg) {
            super(exception);
            this.errorType = errorType;
            this.exception = exception;
            this.msg = msg;
        }

        /**
         * Maps the ErrorCode numbers to tag strings: 1 gives "network_error", 2 gives
         * "parse_error" and 101 gives "prerequisite_params_error", while NONE (0) and any unlisted
         * code both give "none_error".
         */
        public String getReadableErrorType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22826")) {
                return (String) ipChange.ipc$dispatch("22826", new Object[]{this});
            }
            switch (this.errorType) {
                case 1:
                    return "network_error";
                case 2:
                    return "parse_error";
                case 101:
                    return "prerequisite_params_error";
                default:
                    return "none_error";
            }
        }

        @Override // java.lang.Throwable
        public String getMessage() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22817")) {
                return (String) ipChange.ipc$dispatch("22817", new Object[]{this});
            } else if (!TextUtils.isEmpty(this.msg)) {
                return this.msg;
            } else {
                return super.getMessage();
            }
        }

        /**
         * Prefers the cause's stack trace; exceptions built without a cause, such as parameter
         * errors, fall back to this exception's own trace.
         */
        public String getStackTraceMsg() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22835")) {
                return (String) ipChange.ipc$dispatch("22835", new Object[]{this});
            } else if (this.exception != null) {
                return SearchMonitor.getStackTrace(this.exception);
            } else {
                return SearchMonitor.getStackTrace(this);
            }
        }

        /**
         * Builds a PARSE_ERROR (2) exception that keeps the given cause.
         */
        public static SearchException createParseException(Throwable exception, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22809")) {
                return (SearchException) ipChange.ipc$dispatch("22809", new Object[]{exception, msg});
            }
            return new SearchException(2, exception, msg);
        }

        /**
         * Builds a PARAMS_ERROR (101) exception with no cause, so its message and stack trace come
         * only from msg and from this object.
         */
        public static SearchException createParamsException(String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22799")) {
                return (SearchException) ipChange.ipc$dispatch("22799", new Object[]{msg});
            }
            return new SearchException(101, null, msg);
        }
    }

    /**
     * Java class initialization creates INSTANCE the first time getInstance reads SingletonHolder,
     * and does so only once even when several threads call getInstance together.
     */
    private static class SingletonHolder {
        private static final SearchMonitor INSTANCE = new SearchMonitor();
    }

    /**
     * Same numbers that getReadableErrorType switches on and that the SearchException factories
     * pass.
     */
    public interface ErrorCode {
        public static final int NETWORK_ERROR = 1;
        public static final int NONE = 0;
        public static final int PARAMS_ERROR = 101;
        public static final int PARSE_ERROR = 2;
    }

    /**
     * Event names meant for the name parameter of the log methods; the class holds constants only.
     */
    public static final class MonitorEvent {
        public static final String AI_COUPON_PREREQUISITE = "search_ai_coupon_prerequisite";
        public static final String FILTER_PREREQUISITE = "search_filter_prerequisite";
        public static final String FOUND_PREREQUISITE = "search_found_prerequisite";
        public static final String INNER_FILTER_PREREQUISITE = "search_inner_filter_prerequisite";
        public static final String PRELOAD_PREREQUISITE = "search_preload_prerequisite";
        public static final String REQUEST_MONITOR = "search_request_monitor";
        public static final String RESULT_PREREQUISITE = "search_result_prerequisite";
        public static final String RESULT_REQUEST = "search_result_request";
        public static final String SUGGEST_PREREQUISITE = "search_suggest_prerequisite";
        public static final String FS_T0 = "search_fs_t0";
        public static final String FS_T1 = "search_fs_t1";
        public static final String FS_T2 = "search_fs_t2";
        public static final String FS_T3 = "search_fs_t3";
        public static final String FS_T3_APM = "search_fs_t3_apm";
        public static final String FS_SERVER_RT = "search_fs_s_rt";
        public static final String FS_T3_LIST = "search_fs_t3_list";
        public static final String FS_T3_MUISE = "search_fs_t3_muise";
        public static final String FS_TOTAL = "search_fs_total";
        public static final String FS_APM_TOTAL = "search_fs_apm_total";
        public static final String FS_PURE_APM = "search_fs_pure_apm";
        public static final String FS_REQ_LENGTH = "search_fs_req_length";
        public static final String FS_RESP_LENGTH = "search_fs_resp_length";
        public static final String FS_ERROR = "search_fs_error";
        public static final String FS_FAMILY_FILTER_COMPOUND = "search_fs_family_filter_compound";
        public static final String FS_BRAND_HEAD = "search_fs_brand_head";
    }

    public static SearchMonitor getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22660")) {
            return (SearchMonitor) ipChange.ipc$dispatch("22660", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only reached through SingletonHolder, so the static apfAnswers field is written once.
     */
    private SearchMonitor() {
        apfAnswers = APFAnswers.getInstance();
    }

    /**
     * A null exception counts as success and logs value 1 with the tags unchanged; otherwise the
     * exception message is added and value 0 is logged, which logEvent reports at Error level. The
     * tags map becomes the dimensions of the report, not its string tags.
     */
    public void logError(String name, HashMap<String, Object> tags, SearchException exception, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22607")) {
            ipChange.ipc$dispatch("22607", new Object[]{this, name, tags, exception, context});
            return;
        }
        if (tags == null) {
            tags = new HashMap<>();
        }
        if (exception == null) {
            getInstance().logResult(name, 1L, tags, null, context);
            return;
        }
        // Writes into the caller's map when one was passed in, so the caller sees the added
        // error_message entry.
        tags.put("error_message", exception.getMessage());
        getInstance().logResult(name, 0L, tags, exception, context);
    }

    /**
     * Dimensions hold only the trace id, while device level, device score and the main card
     * version (or "none" when it is empty) go in as string tags. The value is passed through
     * unchanged, so a value of 0 is still logged at Error level.
     */
    public void logDeviceEvent(String name, long value, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22628")) {
            ipChange.ipc$dispatch("22628", new Object[]{this, name, Long.valueOf(value), context});
            return;
        }
        HashMap<String, Object> dimensions = new HashMap<>(4);
        dimensions.put("traceid", FirstScreenMonitor.getTraceId());
        HashMap<String, String> tags = new HashMap<>();
        tags.put("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));
        tags.put("deviceScore", String.valueOf(AliHardware.getDeviceScore()));
        tags.put("mainCardVersion", StringUtils2.isEmpty(FirstScreenMonitor.mainCardVersionValue) ? "none" : FirstScreenMonitor.mainCardVersionValue);
        getInstance().logEvent(name, value, dimensions, tags, null, context);
    }

    /**
     * Everything is read on a SearchThreadPool thread when the task runs, not when this method
     * returns. Unlike logDeviceEvent, device level and score are stored as dimensions, not as
     * string tags.
     */
    public void logAsync(final String name, final long value, final Map<String, Object> extras, final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22638")) {
            ipChange.ipc$dispatch("22638", new Object[]{this, name, Long.valueOf(value), extras, context});
        } else {
            SearchThreadPool.getInstance().execute(new SafeRunnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // com.taobao.android.searchbaseframe.util.SafeRunnable
                public void runSafe() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "22859")) {
                        ipChange2.ipc$dispatch("22859", new Object[]{this});
                        return;
                    }
                    HashMap<String, Object> dimensions = new HashMap<>();
                    Map map = extras;
                    if (map != null) {
                        // Copying keeps the caller's extras map unchanged; because traceid,
                        // deviceLevel and deviceScore are put afterwards, they replace any
                        // same-named keys from extras.
                        dimensions.putAll(map);
                    }
                    dimensions.put("traceid", FirstScreenMonitor.getTraceId());
                    dimensions.put("deviceLevel", AliHardware.getDeviceLevel());
                    dimensions.put("deviceScore", AliHardware.getDeviceScore());
                    SearchMonitor.getInstance().logResult(name, value, dimensions, null, context);
                }
            });
        }
    }

    /**
     * Reports with no string tags beyond the ones logEvent adds itself.
     */
    public void logResult(String name, long value, HashMap<String, Object> dimensions, SearchException exception, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22726")) {
            ipChange.ipc$dispatch("22726", new Object[]{this, name, Long.valueOf(value), dimensions, exception, context});
        } else {
            logEvent(name, value, dimensions, null, exception, context);
        }
    }

    /**
     * Does nothing when name is null or empty or when apfAnswers is null. Caller tags are copied
     * into a new map, but error details are written into the caller's dimensions map; if
     * dimensions is null, only the errorType tag records the failure.
     */
    public void logEvent(String name, long value, HashMap<String, Object> dimensions, HashMap<String, String> tags, SearchException exception, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22747")) {
            ipChange.ipc$dispatch("22747", new Object[]{this, name, Long.valueOf(value), dimensions, tags, exception, context});
        } else if (TextUtils.isEmpty(name)) {
        } else {
            if (apfAnswers != null) {
                // A fresh map means that adding pageName, errorType and channelCode never changes
                // the caller's tags.
                java.util.HashMap<java.lang.String, java.lang.String> allTags = new java.util.HashMap<>();
                if (tags != null) {
                    allTags.putAll(tags);
                }
                allTags.put("pageName", FirstScreenMonitor.getPageName());
                if (exception != null) {
                    allTags.put("errorType", exception.getReadableErrorType());
                    if (dimensions != null) {
                        dimensions.put("errorMessage", exception.getMessage());
                        dimensions.put("errorStacktrace", exception.getStackTraceMsg());
                    }
                }
                addChannelCode(context, allTags);
                // Level is chosen from the value alone: 1 or a timing such as 250 gives Info,
                // while 0 or any negative value gives Error.
                apfAnswers.recordTimingWithModifier(name, value, dimensions, allTags, BIZ_NAME_ELEME, value >= 1 ? LogLevel2.Info : LogLevel2.Error);
            }
        }
    }

    /**
     * Always reports at Error level and adds no pageName. A non-null tags map from the caller gets
     * channelCode written into it directly.
     */
    public void logEventWithParams(String name, HashMap<String, Object> dimensions, HashMap<String, String> tags, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22681")) {
            ipChange.ipc$dispatch("22681", new Object[]{this, name, dimensions, tags, context});
        } else if (TextUtils.isEmpty(name)) {
        } else {
            if (apfAnswers != null) {
                if (tags == null) {
                    tags = new HashMap<>();
                }
                addChannelCode(context, tags);
                apfAnswers.recordSimpleWithModifier(name, dimensions, tags, BIZ_NAME_ELEME, LogLevel2.Error);
            }
        }
    }

    /**
     * The apfAnswers null check runs on the calling thread before the task is queued. The strings
     * map is copied inside the task, but numbers and dimensions are passed on as the same
     * references, so changes the caller makes after this returns may show up in the report.
     */
    public void logAsyncInfo(final String name, final HashMap<String, Number> numbers, final HashMap<String, String> strings, final HashMap<String, Object> dimensions, final String appendix, final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22697")) {
            ipChange.ipc$dispatch("22697", new Object[]{this, name, numbers, strings, dimensions, appendix, context});
        } else if (apfAnswers == null) {
        } else {
            SearchThreadPool.getInstance().execute(new SafeRunnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // com.taobao.android.searchbaseframe.util.SafeRunnable
                public void runSafe() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "22569")) {
                        ipChange2.ipc$dispatch("22569", new Object[]{this});
                        return;
                    }
                    HashMap<String, String> finalStrings = new HashMap<>();
                    HashMap hashMap = strings;
                    if (hashMap != null) {
                        finalStrings.putAll(hashMap);
                    }
                    HashMap hashMap2 = finalStrings;
                    // Put after the copy, so it replaces any deviceLevel the caller supplied, and
                    // it is stored as a string.
                    hashMap2.put("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));
                    SearchMonitor.addChannelCode(context, finalStrings);
                    SearchMonitor.apfAnswers.recordMetricWithModifier(name, numbers, finalStrings, dimensions, appendix, LogLevel2.Info);
                }
            });
        }
    }

    /**
     * Same map building as logAsyncInfo, but it runs on the calling thread and returns after
     * recordMetricWithModifier.
     */
    public void logInfo(String name, HashMap<String, Number> numbers, HashMap<String, String> strings, HashMap<String, Object> dimensions, String appendix, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22707")) {
            ipChange.ipc$dispatch("22707", new Object[]{this, name, numbers, strings, dimensions, appendix, context});
        } else if (apfAnswers == null) {
        } else {
            HashMap<String, String> finalStrings = new HashMap<>();
            if (strings != null) {
                finalStrings.putAll(strings);
            }
            finalStrings.put("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));
            addChannelCode(context, finalStrings);
            apfAnswers.recordMetricWithModifier(name, numbers, finalStrings, dimensions, appendix, LogLevel2.Info);
        }
    }

    /**
     * Returns "" for a null throwable, or when printing the trace throws, in which case that
     * second exception is printed instead.
     */
    public static String getStackTrace(Throwable e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22669")) {
            return (String) ipChange.ipc$dispatch("22669", new Object[]{e});
        } else if (e == null) {
            return "";
        } else {
            PrintWriter pw = null;
            try {
                try {
                    StringWriter stringWriter = new StringWriter();
                    pw = new PrintWriter(stringWriter);
                    e.printStackTrace(pw);
                    // The string is taken before the finally block closes the writer; closing a
                    // PrintWriter over a StringWriter does not clear the text already written.
                    return stringWriter.toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return "";
                }
            } finally {
                if (pw != null) {
                    try {
                        pw.close();
                    } catch (Exception e2) {
                        LogUtils2.info(TAG, "getStackTrace pw close error");
                    }
                }
            }
        }
    }

    /**
     * Queues the runnable on the shared SearchThreadPool that logAsync and logAsyncInfo also use.
     */
    public static void execute(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "22652")) {
            SearchThreadPool.getInstance().execute(runnable);
        } else {
            ipChange.ipc$dispatch("22652", new Object[]{runnable});
        }
    }

    /**
     * A null map is ignored; otherwise any existing channelCode entry is replaced with the type
     * string of the SearchSession for this context.
     */
    public static void addChannelCode(Context context, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22600")) {
            ipChange.ipc$dispatch("22600", new Object[]{context, map});
        } else if (map == null) {
        } else {
            map.put("channelCode", SearchSession.getInstance(context).getTypeString());
        }
    }
}
