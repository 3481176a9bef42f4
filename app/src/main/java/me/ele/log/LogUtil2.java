package me.ele.log;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogToolKit;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.log.sls.MetricRecord;
import me.ele.log.sls.SlsTracker;
import me.ele.log.core.ErrorCode2;
import me.ele.log.util.LogHelper;

public class LogUtil2 {

    public static final String VERSION = "0.4.0.0";

    /** Empty module label. */
    public static final String EMPTY_MODULE = "";

    /** Empty tag label. */
    public static final String EMPTY_TAG = "";

    /** Tag for failures inside the logger itself. */
    public static final String LOG_INNER_EXCEPTION_TAG = "LogInnerException";
    /** Empty prefix for log content. */
    public static final String EMPTY_PREFIX = "";
    /** Empty suffix for log content. */
    public static final String EMPTY_SUFFIX = "";

    /**
     * Error log level.
     */
    public static final int LEVEL_ERROR = 6;
    /**
     * Warn log level.
     */
    public static final int LEVEL_WARN = 5;
    /**
     * Information log level.
     */
    public static final int LEVEL_INFO = 4;
    /**
     * Debug log level.
     */
    public static final int LEVEL_DEBUG = 3;
    /**
     * Verbose log level.
     */
    public static final int LEVEL_VERBOSE = 2;

    static long lastLogTime = 0;

    /**
     * Return value of the deprecated int-returning log methods.
     */
    static final int RESULT_FAILURE = 99;
    private static boolean debugEnabled;

    /** Filter for entering log entry,useful for muting certain module*/
    private static LogFilter filter;
    private static final boolean ENABLE_STACK = false;

    private static final int MAX_SEGMENT_LENGTH = 3600;

    /**
     * @param debug decides whether failures inside the logger are reported through TLog
     *              instead of the Android log. {@code False} by default.
     */
    public static void setDebug(boolean debug) {
        debugEnabled = debug;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    /**
     * Translates a level name to a log level.
     * @param level like off,verbose,warn,info etc.
     * @return translated level
     */
    public static int parseLevel(String level) {
        switch (level) {
            case "off":
            case "verbose":
                return LEVEL_VERBOSE;
            case "error":
                return LEVEL_ERROR;
            case "warn":
                return LEVEL_WARN;
            case "debug":
                return LEVEL_DEBUG;
            case "info":
            default:
                return LEVEL_INFO;
        }
    }

    /**
     * @param l log level
     */
    public static void setTLogLevel(int l) {
        TLogToolKit.setTLogLevel(l);
    }

    /**
     * Set a filter callback for log entry.
     * Use null to remove any existed filter.
     */
    public static void setFilter(LogFilter f) {
        filter = f;
    }

    /**
     * @see {@link Log#isLoggable(String, int)}
     */
    @Deprecated
    public static boolean isLoggable(String tag, int level) {
        return true;
    }

    /** Logs the entries of a map as one JSON object. */
    public static void log(String module, String tag, int level, Map<?, ?> entries) {
        log(module, tag, level, entries == null ? null : new org.json.JSONObject(entries).toString());
    }

    /**
     * Dispatches a log message to TLog according to {@code level}.
     * Entries longer than the segment length are split into numbered segments.
     * @param level the log level
     * @param entry log message
     * @param module module tag to group log entries in a category
     * @param tag tag to classify log entry which is human-readable
     */
    public static void log(String module, String tag, int level, String entry) {
        if (filter != null && filter.shouldDrop(module, tag)) {
            return;
        }

        if (TextUtils.isEmpty(entry))
            return;

        int n = entry.length();
        long id = System.nanoTime();

        if (n > MAX_SEGMENT_LENGTH) {
            int maxPage = (int)Math.ceil((float)n / MAX_SEGMENT_LENGTH);
            String remain = entry;
            String s ;
            for (int p = 0 ; p < maxPage ; p++) {
                if (TextUtils.isEmpty(remain))
                    return;
                if (remain.length() >= MAX_SEGMENT_LENGTH ) {
                    s = remain.substring(MAX_SEGMENT_LENGTH);
                    remain = remain.substring(0, MAX_SEGMENT_LENGTH);
                }
                else {
                    s = "";
                }
                dispatchToTLog(module, tag, level, "[LongLog_"+id+"-"+p+"] " + remain);
                remain = s;
            }
        }
        else {
            dispatchToTLog(module, tag, level, entry);
        }
    }

    private static void dispatchToTLog(String module, String tag, int level, String entry) {
        String b = Thread.currentThread().getName() + ", " + entry;
        try {
            switch (level) {
                case LEVEL_VERBOSE:
                    TLog.logv(module, tag, b);
                    break;
                case LEVEL_DEBUG:
                    TLog.logd(module, tag, b);
                    break;
                case LEVEL_INFO:
                    TLog.logi(module, tag, b);
                    break;
                case LEVEL_WARN:
                    TLog.logw(module, tag, b);
                    break;
                case LEVEL_ERROR:
                    TLog.loge(module, tag, b);
                    break;
                default:
                    TLog.logd(module, tag, b);
            }
        }catch (Throwable igrore) {
            me.ele.base.log.LogUtil2.error("", "error throw");
            if (!debugEnabled) {
                Log.e("", "LogInnerException",igrore);
            }
            else {
                TLog.loge("", "LogInnerException",igrore);
            }

        }
    }

    public static void logMap(String module, String tag, int level, Map<String, Object> keyValues) {
        log(module, tag, level, mapToString(keyValues));
    }

    public static void logMapLocal(String module, String tag, int level, Map<String, Object> keyValues) {
        logMapWithCloud(module, tag, level, keyValues, false);
    }

    /**
     * Logs the map locally and passes it to the tracker.
     * @param remote whether the module, tag and level go into a separate parameter map
     */
    public static void logMapWithCloud(String module, String tag, int level, Map<String, Object> keyValues, boolean remote) {
        log(module, tag, level, mapToString(keyValues));
        HashMap<String,String> paramsMap = null;
        HashMap<String,Object> valueMap = new HashMap<>();
        if (keyValues != null) {
            valueMap.putAll(keyValues);
        }

        if (remote) {
            paramsMap = new HashMap<>();
            paramsMap.put("_cl_module",module);
            paramsMap.put("_cl_tag", tag);
            paramsMap.put("_cl_level", levelName(level));
        }
        else {
            valueMap.put("_cl_module",module);
            valueMap.put("_cl_tag", tag);
            valueMap.put("_cl_level", levelName(level));
        }
        SlsTracker.getInstance().trackCount(module + "", module, valueMap, paramsMap, false);
    }

    /**
     * Logs a throwable locally and passes it to the tracker.
     * @param module module tag to group log entries in a category
     * @param tag tag to classify log entry which is human-readable
     * @param entry log message
     * @param throwable detail value from stack trace
     * @param remote whether the module, tag and level go into a separate parameter map
     */
    public static void logError(String module, String tag, String entry, Throwable throwable, boolean remote) {
        String ex = formatThrowable(entry, throwable);
        log(module, tag, LEVEL_ERROR, ex);
        HashMap<String,String> paramsMap = null;
        HashMap<String,Object> valueMap = new HashMap<>();
        valueMap.put("content", entry);
        valueMap.put("error", ex);

        if (remote) {
            paramsMap = new HashMap<>();
            paramsMap.put("_cl_module",module);
            paramsMap.put("_cl_tag", tag);
            paramsMap.put("_cl_level", levelName(LEVEL_ERROR));
        }
        else {
            valueMap.put("_cl_module",module);
            valueMap.put("_cl_tag", tag);
            valueMap.put("_cl_level", levelName(LEVEL_ERROR));
        }
        SlsTracker.getInstance().trackCount(module + "", module, valueMap, paramsMap, false);
    }

    public static void logError(String module, String tag, String entry,
                                Throwable throwable) {
        logError(module, tag, entry, throwable, false);
    }

    public static void logContent(String module, String tag, int level, String entry, boolean remote) {
        Map<String,Object> kv = new HashMap<>();
        kv.put("content", entry);
        logMapWithCloud(module, tag, level, kv, remote);
    }

    public static void logContent(String module, String tag, int level, String entry) {
        logContent(module, tag, level, entry, false);
    }

    public static void logCode(int level, String module, String tag) {
        log(EMPTY_MODULE, EMPTY_TAG, level, (tag == null ? EMPTY_PREFIX : tag) + module);
        SlsTracker.getInstance().log(level, module, tag);

    }

    /**
     * Logs a throwable locally at error level.
     * @param module module tag to group log entries in a category
     * @param tag tag to classify log entry which is human-readable
     * @param entry log message
     * @param throwable throwable of stack
     */
    public static void logError2(String module, String
            tag, String entry, Throwable throwable) {
        log(module, tag, LEVEL_ERROR, formatThrowable(entry, throwable));
    }

    /**
     * Stringify a throwable into string.
     * @param e the throwable which may contains none value.
     * @return String represent the throwable,empty string if it has no message.
     */
    public static String stackToString(Throwable e) {
        return formatThrowable(EMPTY_SUFFIX, e);
    }

    /**
     * Stringify a throwable with customize prefix msg into string.
     * @param e the throwable that contains detail stack
     * @param msg msg as prefix of the output
     * @return Custom prefixed string of throwable, {@code msg} if there is no throwable,
     *         empty string if the throwable has no message.
     */
    public static String formatThrowable(String msg, Throwable e) {
        if (e == null) {
            return msg;
        }
        StringBuilder er = new StringBuilder();
        String ms = e.getMessage();
        String cls = e.getClass().getName();
        er.append("\t");
        er.append(msg + "\t");
        er.append(cls);
        er.append("  ");
        er.append(ms);
        er.append("\r\n");
        StackTraceElement[] stack = e.getStackTrace();
        //空message
        if (ms == null || ms.length() == 0) {
            return "";
        }
        for (int i = 0; i < stack.length; i++) {
            er.append("");
            er.append(stack[i]);
            er.append("\r\n");
        }

        return er.toString();
    }

    /**
     * Stringify a Key-Value map into "key=value;" pairs, null values written as "nil".
     * @param keyValues KV style map
     * @return String represent KV
     */
    public static String mapToString(Map<String, Object> keyValues) {
        if (keyValues == null || keyValues.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Set<Map.Entry<String, Object>> entries = keyValues.entrySet();
        for(Map.Entry<String, Object> entry : entries) {
            if (entry == null) {
                continue;
            }
            Object v = entry.getValue();
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(v == null ? "nil" : v.toString());
            builder.append(";");
        }
        return builder.toString();
    }

    @Deprecated
    public static void warn(String tag, String msg) {
        log(EMPTY_MODULE, tag, LEVEL_WARN, msg);
    }

    @Deprecated
    public static void warn(String moduleTag, String tag, String msg) {
        log(moduleTag, tag, LEVEL_WARN, msg);
    }

    @Deprecated
    public static void warn(String tag, String msg, Throwable e) {
        log(EMPTY_MODULE, tag, LEVEL_WARN,
                formatThrowable(msg, e));
    }

    @Deprecated
    public static void info(String tag, String msg) {
        log(EMPTY_MODULE, tag, LEVEL_INFO, msg);
    }

    @Deprecated
    public static void info(String moduleTag, String tag, String msg) {
        log(moduleTag, tag, LEVEL_INFO, msg);
    }

    @Deprecated
    public static void info(String tag, String msg, Throwable e) {
        log(EMPTY_MODULE, tag, LEVEL_INFO,
                formatThrowable(msg, e));
    }

    @Deprecated
    public static void verbose(String tag, String msg) {
        log(EMPTY_MODULE, tag, LEVEL_VERBOSE, msg);
    }

    @Deprecated
    public static void verbose(String moduleTag, String tag, String msg) {
        log(moduleTag, tag, LEVEL_VERBOSE, msg);
    }

    @Deprecated
    public static void verbose(String tag, String msg, Throwable e) {
        log(EMPTY_MODULE, tag, LEVEL_VERBOSE,
                formatThrowable(msg, e));
    }

    @Deprecated
    public static void debug(String tag, String msg) {
        log(EMPTY_MODULE, tag, LEVEL_DEBUG, msg);
    }

    @Deprecated
    public static void debug(String moduleTag, String tag, String msg) {
        log(moduleTag, tag, LEVEL_DEBUG, msg);
    }

    @Deprecated
    public static void debug(String tag, String msg, Throwable e) {
        log(EMPTY_MODULE, tag, LEVEL_DEBUG,
                formatThrowable(msg, e));
    }

    /**
     * @see {@link LogUtil2#error(String, String, String, Throwable)}
     */
    @Deprecated
    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String tag, String msg) {
        logError2(EMPTY_MODULE, tag, msg, null);

    }
    @Deprecated
    public static void error(String tag, String msg, Throwable e) {
        logError2(EMPTY_MODULE, tag, msg, e);
    }
    /**
     * @see {@link LogUtil2#error(String, String, String, Throwable)}
     */
    @Deprecated
    public static void error(String moduleTag, String tag, String msg) {
        logError2(moduleTag, tag, msg, null);
    }

    @Deprecated
    public static void error(String moduleTag, String tag, String msg, Throwable e) {
        logError2(moduleTag, tag, msg, e);
    }

    @Deprecated
    public static void warn(String moduleTag, String tag,
                            String prefix, String suffix) {
        log(moduleTag, tag, LEVEL_ERROR, prefix + "" + suffix);
    }

    @Deprecated
    public static void reportEvent(LogCategory2 type, String msg, String tag) {
        reportEvent(type, msg, tag, "");
    }

    @Deprecated
    public static void reportEvent(LogCategory2 type, String msg, String tag,
                                   String stack) {
        Map<String,Object> mp = new HashMap<>();
        mp.put("type",type.getName());
        mp.put("subType", msg);
        mp.put("content",tag);
        mp.put("stack",stack);
        logMap(EMPTY_MODULE,msg,LEVEL_ERROR,mp);
    }

    @Deprecated
    public static void reportErrorEvent(LogCategory2 type, String msg, String tag,
                                        ErrorCode2 code, String what, String stack) {
        Map<String,Object> mp = new HashMap<>();
        mp.put("type",type.getName());
        mp.put("subType", msg);
        mp.put("errorId",tag);
        mp.put("errorCode", code);
        mp.put("errorMsg", what);
        mp.put("stack",stack);
        logMap(EMPTY_MODULE,msg,LEVEL_ERROR,mp);
    }

    @Deprecated
    public static void reportEventNow(LogCategory2 type, String msg, String tag) {
        MetricRecord log = LogHelper.createLogWithTags(type, msg, tag, null, (String[]) null);
        SlsTracker.getInstance().track(log, true);
    }

    @Deprecated
    public static void reportEvent(LogCategory2 type, String msg, String tag, Map<String, Object> r) {
        MetricRecord l = LogHelper.createLogWithTags(type, msg, tag, r);
        SlsTracker.getInstance().track(l, true);
    }

    @Deprecated
    public static void reportEventNow(LogCategory2 type, String msg, String tag, String... extra) {
        MetricRecord l = LogHelper.createLogWithTags(type, msg, tag, null, extra);
        SlsTracker.getInstance().track(l, true);
    }

    @Deprecated
    public static int verbose2(String m, String msg) {
        verbose(EMPTY_MODULE, m, msg);
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int verbose2(String m, String msg, Throwable e) {
        verbose2(m, formatThrowable(msg, e));
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int debug2(String m, String msg) {
        debug(EMPTY_MODULE, m, msg);
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int debug2(String m, String msg, Throwable e) {
        debug2(m, formatThrowable(msg, e));
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int info2(String m, String msg) {
        info(EMPTY_MODULE, m, msg);
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int info2(String m, String msg, Throwable e) {
        info2(m, formatThrowable(msg, e));
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int warn2(String m, String msg) {
        warn(EMPTY_MODULE, m, msg);
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int warn2(String m, String msg, Throwable e) {
        warn2(m, formatThrowable(msg, e));
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int warn(String m, Throwable e) {
        warn2(m, formatThrowable(EMPTY_SUFFIX, e));
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int error2(String m, String msg) {
        error(EMPTY_MODULE, m, msg);
        return RESULT_FAILURE;
    }
    @Deprecated
    public static int error2(String m, String msg, Throwable e) {
        error2(m, formatThrowable(msg, e));
        return RESULT_FAILURE;
    }
    @Deprecated
    public static int error3(String m, String msg) {
        error(EMPTY_MODULE, m, msg);
        return RESULT_FAILURE;
    }
    @Deprecated
    public static int error4(String m, String msg) {
        error3(m, msg);
        return RESULT_FAILURE;
    }
    @Deprecated
    public static int error(String m, Throwable e) {
        error3(m, formatThrowable(EMPTY_SUFFIX, e));
        return RESULT_FAILURE;
    }
    @Deprecated
    public static int error3(String m, String msg, Throwable e) {
        error(m, formatThrowable(msg, e));
        return RESULT_FAILURE;
    }

    public static String levelName(int level) {
        switch (level) {
            case LEVEL_VERBOSE:
                return "verbose";
            case LEVEL_DEBUG:
                return "debug";
            case LEVEL_INFO:
                return "info";
            case LEVEL_WARN:
                return "warn";
            case LEVEL_ERROR:
                return "error";
        }

        return "default";
    }

    public interface LogFilter {
        /**
         * @return true to drop the entry of the given module and tag
         */
        boolean shouldDrop(String moduleTag, String tag);
    }

}
