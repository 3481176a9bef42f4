/*
 * Gives the app a single static entry point for logging and reporting. Every text path funnels
 * into logLong, which splits long text into chunks and hands each to logToLogcat; that method
 * writes to TLog once tLogInited is true and to android.util.Log before then. The report paths
 * (logAndReport, reportError, reportRaw and the reportEvent* family) also pass structured data to
 * the SlsTracker singleton. formatMap and formatErrorMessage turn maps and throwables into the
 * text that gets logged. The many deprecated overloads only pick a module, level and formatter,
 * then delegate to the same core.
 */
package me.ele.log;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogToolKit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.log.core.ErrorCode2;
import me.ele.log.core.SlsLogger;
import me.ele.log.tracking.MetricRecord;
import me.ele.log.tracking.SlsTracker;

public class LogFacade {

    public static final String VERSION = "0.4.0.0";
    public static final String DEFAULT_TAG = "";
    public static final String DEFAULT_MODULE = "";
    /**
     * Used as the message text, not the tag, when logToLogcat's catch block records the caught
     * Throwable.
     */
    public static final String INNER_EXCEPTION_TAG = "LogInnerException";
    public static final String DEFAULT_SUB_TAG = "";
    public static final String DEFAULT_EXTRA = "";

    static {
        ReportUtil.addClassCallTime(563607409);
    }

    /**
     * log level config
     */
    public static final int LEVEL_ERROR = 6;
    /**
     * These values equal android.util.Log's ERROR, WARN, INFO, DEBUG and VERBOSE constants, so a
     * LEVEL_* value or a parseLevel result can go straight into logToLogcat's switch, and both
     * feed levelName.
     */
    public static final int LEVEL_WARN = 5;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_VERBOSE = 2;

    /**
     * Every *Code method returns this value whatever happened during logging.
     */
    static final int RESULT_FAILURE = 99;

    private static final boolean ENABLE_DEBUG_OUTPUT = false;

    //单次日志输出的最大字符数，超出则分段输出
    private static final int MAX_CHUNK_LENGTH = 3600;

    //TLog是否已经初始化
    private static boolean tLogInited = false;

    static long lastTimestamp = 0L;

    /**
     * 设置tLogInited状态，
     * 供外部更新tLog状态
     *
     * @param inited true or false
     */
    public static void setTLogInited(boolean inited) {
        // Only this setter changes tLogInited, so until a caller passes true, every line
        // logToLogcat writes goes to logcat instead of TLog.
        tLogInited = inited;
    }

    /**
     * 获取TLog init状态，
     * 供外部查询tLog状态
     *
     * @return true - inited, false - uninited
     */
    public static boolean isTLogInited() {
        return tLogInited;
    }

    /**
     * 解析日志级别，转换为Android原定义的级别
     *
     * @param level 日志级别
     * @return int 日志级别
     */
    public static int parseLevel(String level) {
        // A null level throws NullPointerException from the String switch. Any unrecognised name,
        // such as "trace", falls back to Log.INFO.
        switch (level) {
            case "error":
                return Log.ERROR;
            case "warn":
                return Log.WARN;
            case "info":
                return Log.INFO;
            case "debug":
                return Log.DEBUG;
            case "verbose":
                return Log.VERBOSE;
            // off与verbose同级处理
            case "off":
                return Log.VERBOSE;
            default:
                return Log.INFO;
        }
    }

    /**
     * 设置日志级别
     *
     * @param level 日志级别
     */
    public static void setLogLevel(int level) {
        // The int goes to TLogToolKit unchanged, so callers should pass a Log or LEVEL_* value,
        // for example one returned by parseLevel.
        TLogToolKit.setTLogLevel(level);
    }

    /**
     * 输出日志，超长内容按长度分段输出
     *
     * @param module  模块名
     * @param tag     日志tag
     * @param level   日志等级
     * @param content 日志内容
     */
    public static void logLong(String module, String tag, int level, String content) {
        // Null or empty content is dropped with no output at all, so empty results from formatMap
        // or formatErrorMessage log nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        int len = content.length();
        // One nanoTime value is taken per call and shared by every chunk, so the pieces of one
        // long message carry the same id and can be grouped back together.
        final long threadId = System.nanoTime();
        if (len > MAX_CHUNK_LENGTH) {
            // Chunk count is rounded up. For example, 8000 chars gives ceil(8000/3600.0) = 3
            // chunks of 3600, 3600 and 800 chars, tagged -0, -1 and -2.
            int n = (int) Math.ceil(len / (float) MAX_CHUNK_LENGTH);
            for (int i = 0; i < n && !TextUtils.isEmpty(content); i++) {
                String shown;
                // content shrinks by one chunk per pass. The final remainder, shorter than
                // MAX_CHUNK_LENGTH, is taken whole, and emptying content ends the loop early.
                if (content.length() >= MAX_CHUNK_LENGTH) {
                    shown = content.substring(0, MAX_CHUNK_LENGTH);
                    content = content.substring(MAX_CHUNK_LENGTH);
                } else {
                    shown = content;
                    content = "";
                }
                // Each chunk gets the prefix "[LongLog_<id>-<index>] ". Because that prefix is
                // added, the line handed on is a little longer than MAX_CHUNK_LENGTH.
                logToLogcat(module, tag, level, "[LongLog_" + threadId + "-" + i + "] " + shown);
            }
        } else {
            // Content of exactly MAX_CHUNK_LENGTH chars or fewer is sent as one line without the
            // LongLog prefix.
            logToLogcat(module, tag, level, content);
        }

    }

    /**
     * The name most callers use for logLong.
     */
    public static void log(String module, String tag, int level, String content) {
        logLong(module, tag, level, content);
    }

    /**
     * The other name callers use for logLong.
     */
    public static void logMessage(String module, String tag, int level, String content) {
        logLong(module, tag, level, content);
    }

    /**
     * 输出日志到TLog，TLog未初始化时输出到android logcat
     *
     * @param module  模块名
     * @param tag     日志tag
     * @param level   日志等级
     * @param content 日志内容
     */
    private static void logToLogcat(String module, String tag, int level, String content) {

        // Every line is prefixed with the calling thread's name, for example "main, <content>".
        String threadName = Thread.currentThread().getName();
        String logContent = threadName + ", " + content;
        try {
            // tLogInited is read on every call, so switching it takes effect for the very next
            // line.
            if (!tLogInited) {
                Log.e(DEFAULT_MODULE, DEFAULT_MODULE + "TLog not inited");
                // logcat has no separate module field, so module and tag are joined. For example,
                // module "pay" and tag "net" give the logcat tag "pay.net".
                String fullTag = module + "." + tag;
                // Levels outside the five known values are written at debug level.
                switch (level) {
                    case Log.ERROR:
                        Log.e(fullTag, logContent);
                        break;
                    case Log.WARN:
                        Log.w(fullTag, logContent);
                        break;
                    case Log.INFO:
                        Log.i(fullTag, logContent);
                        break;
                    case Log.DEBUG:
                        Log.d(fullTag, logContent);
                        break;
                    case Log.VERBOSE:
                        Log.v(fullTag, logContent);
                        break;
                    default:
                        Log.d(fullTag, logContent);
                        break;
                }
            }else{
                // TLog takes module and tag as separate arguments, so no combined tag is built on
                // this path. Unknown levels again go to debug.
                switch (level) {
                    case Log.ERROR:
                        TLog.loge(module, tag, logContent);
                        return;
                    case Log.WARN:
                        TLog.logw(module, tag, logContent);
                        return;
                    case Log.INFO:
                        TLog.logi(module, tag, logContent);
                        return;
                    case Log.DEBUG:
                        TLog.logd(module, tag, logContent);
                        return;
                    case Log.VERBOSE:
                        TLog.logv(module, tag, logContent);
                        return;
                    default:
                        TLog.logd(module, tag, logContent);
                        break;
                }
            }
        } catch (Throwable e) {
            // Any Throwable from the log calls is caught here so that logging never throws into
            // the caller. The exception is written to whichever sink tLogInited currently selects.
            Log.e("", DEFAULT_MODULE + "error throw");
            if (!tLogInited) {
                Log.e("", INNER_EXCEPTION_TAG, e);
            }else{
                TLog.loge("", INNER_EXCEPTION_TAG, e);
            }
        }
    }

    /**
     * 将Map格式化为文本后输出日志，格式为 k1=v1;k2=v2;...<br/>
     *
     * @param module  模块名
     * @param tag     日志tag
     * @param level   日志等级
     * @param logInfo 日志内容
     */
    public static void logMapAsText(String module, String tag, int level, Map<String, Object> logInfo) {
        // An empty or null map formats to "", which logLong then drops, so nothing is written in
        // that case.
        logLong(module, tag, level, formatMap(logInfo));
    }

    /**
     * 输出日志并上报，module,tag,level随日志内容一起上报<br/>
     *
     * @param module  模块名
     * @param tag     日志tag
     * @param level   日志等级
     * @param logInfo 日志内容
     */
    public static void logMap(String module, String tag, int level, Map<String, Object> logInfo) {
        // Passing report=false puts the _cl_* keys into the same fields map as the caller's
        // entries.
        logAndReport(module, tag, level, logInfo, false);
    }

    /**
     * 输出日志并上报，日志格式为 k1=v1;k2=v2;...
     *
     * @param module  模块名
     * @param tag     日志tag
     * @param level   日志等级
     * @param logInfo 日志内容
     * @param report  为true时module,tag,level放入单独的Map上报
     */
    public static void logAndReport(String module, String tag, int level, Map<String, Object> logInfo, boolean report) {
        // 输出到本地
        logLong(module, tag, level, formatMap(logInfo));

        // 准备上传数据
        HashMap<String, Object> fields = new HashMap<>();
        // The caller's entries are copied into a new map, so adding the _cl_* keys never changes
        // logInfo. A null logInfo leaves fields empty.
        if (logInfo != null) fields.putAll(logInfo);
        HashMap<String, String> metrics = null;
        // When report is true, module, tag and level name go into their own metrics map. Otherwise
        // metrics stays null when passed to count.
        if (report) {
            metrics = new HashMap<>();
            metrics.put("_cl_module", module);
            metrics.put("_cl_tag", tag);
            metrics.put("_cl_level", levelName(level));
        } else {
            // The _cl_* keys are put after the caller's entries, so they overwrite any caller
            // entry with the same key.
            fields.put("_cl_module", module);
            fields.put("_cl_tag", tag);
            fields.put("_cl_level", levelName(level));
        }
        // String concatenation turns a null module into the counter id "null" instead of passing
        // null on.
        String counterId = module + "";
        // 上传数据
        SlsTracker.getInstance().count(counterId, fields, metrics, false);
    }

    /**
     * 异常统计上报
     *
     * @param module    模块名
     * @param tag       日志tag
     * @param content   异常内容
     * @param throwable 异常
     * @param report    为true时module,tag,level放入单独的Map上报
     */
    public static void reportError(String module, String tag, String content, Throwable throwable, boolean report) {

        // The same formatted text is written locally and sent as the "error" field, while
        // "content" carries the caller's original message.
        String error = formatErrorMessage(content, throwable);

        // 输出到本地
        logLong(module, tag, LEVEL_ERROR, error);

        // 准备原始上传数据
        HashMap<String, Object> fields = new HashMap<>();
        // Unlike logAndReport, only content and error are sent here, never the raw Throwable.
        fields.put("content", content);
        fields.put("error", error);

        HashMap<String, String> metrics = null;
        // The _cl_* keys are split the same way as in logAndReport, with the level fixed at
        // "error".
        if (report) {
            metrics = new HashMap<>();
            metrics.put("_cl_module", module);
            metrics.put("_cl_tag", tag);
            metrics.put("_cl_level", levelName(LEVEL_ERROR));
        } else {
            fields.put("_cl_module", module);
            fields.put("_cl_tag", tag);
            fields.put("_cl_level", levelName(LEVEL_ERROR));
        }

        String counterId = module + "";
        // 上传数据
        SlsTracker.getInstance().count(counterId, fields, metrics, false);
    }

    /**
     * 异常数据输出并上报
     *
     * @param module    模块名
     * @param tag       日志tag
     * @param content   异常内容
     * @param throwable 异常
     */
    public static void reportException(String module, String tag, String content, Throwable throwable) {
        reportError(module, tag, content, throwable, false);
    }

    /**
     * 日志内容输出并上报
     *
     * @param module  模块名
     * @param tag     日志tag
     * @param level   日志等级
     * @param content 日志内容
     * @param report  为true时module,tag,level放入单独的Map上报
     */
    public static void logWithReport(String module, String tag, int level, String content, boolean report) {
        // The text is wrapped as a single "content" entry, so the local line reads
        // "content=<text>;" and a null content appears as "content=nil;".
        Map<String, Object> logInfo = new HashMap<>();
        logInfo.put("content", content);
        logAndReport(module, tag, level, logInfo, report);
    }


    /**
     * 日志内容输出并上报
     *
     * @param module  模块名
     * @param tag     日志tag
     * @param level   日志等级
     * @param content 日志内容
     */
    public static void logText(String module, String tag, int level, String content) {
        logWithReport(module, tag, level, content, false);
    }

    /**
     * 输出日志并按level上报原始数据
     */
    public static void reportRaw(int level, String log, String extra) {
        // Locally, extra is put directly in front of log when present, with module and tag empty.
        // The tracker receives log and extra as separate values.
        logLong("", "", level, extra == null ? log : extra + log);
        SlsTracker.getInstance().log(level, log, extra);
    }

    /**
     * 输出error级别日志，不上传信息
     */
    public static void logError(String module, String tag,
                                String log, Throwable throwable) {
        // Writes locally at error level only; unlike reportError, nothing is sent to SlsTracker.
        String extra = formatErrorMessage(log, throwable);
        logLong(module, tag, LEVEL_ERROR, extra);
    }

    public static String formatStackTrace(Throwable throwable) {
        // Passes an empty log, so the result starts with the exception class name instead of
        // caller text.
        return formatErrorMessage("", throwable);
    }

    public static String stackTraceOf(Throwable throwable) {
        return formatStackTrace(throwable);
    }

    public static String formatErrorMessage(String log, Throwable throwable) {
        // Without a throwable, log is returned unchanged, including null, which logLong then
        // drops.
        if (throwable == null) {
            return log;
        }

        // The layout is a tab, the log text, a tab, the exception class name, two spaces and the
        // message, then CRLF. For example: "\tsave failed\tjava.io.IOException  disk full\r\n".
        StringBuilder sb = new StringBuilder();
        String errorMessage = throwable.getMessage();
        String exceptionName = throwable.getClass().getName();
        sb.append("\t");
        sb.append(log + "\t");
        sb.append(exceptionName);
        sb.append("  ");
        sb.append(errorMessage);
        sb.append("\r\n");
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        if (errorMessage == null || errorMessage.length() == 0) {
            return "";
        } else {
            // Each stack frame follows on its own CRLF-terminated line, in
            // StackTraceElement.toString() form.
            for (int i = 0; i < stackTrace.length; i++) {
                sb.append("");
                sb.append(stackTrace[i]);
                sb.append("\r\n");
            }
        }
        return sb.toString();
    }

    /**
     * 将Map转换成文本
     *
     * @param info 日志内容
     * @return 格式为 k1=v1;k2=v2;... 的文本
     */
    public static String formatMap(Map<String, Object> info) {
        // A null or empty map gives "", so callers can pass either without a check.
        if (info == null || info.size() == 0) {
            return "";
        }
        StringBuilder logInfo = new StringBuilder();
        Iterator<Map.Entry<String, Object>> iterator = info.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            // Entries come out in the map's own iteration order, which for a HashMap is not fixed.
            // A null value prints as "nil", so {a=1, b=null} becomes "a=1;b=nil;".
            if (entry != null) {
                Object value = entry.getValue();
                logInfo.append(entry.getKey());
                logInfo.append("=");
                logInfo.append(value != null ? value.toString() : "nil");
                logInfo.append(";");
            }
        }
        return logInfo.toString();
    }

    /**
     * 输出warn日志，不上传信息
     *
     * @param tag 日志tag
     * @param log 日志内容
     */
    @Deprecated
    public static void warn(String tag, String log) {
        // Like the other deprecated level helpers, this one fixes the level and uses
        // DEFAULT_MODULE, then sends the text through the same chunking path as log.
        logLong(DEFAULT_MODULE, tag, LEVEL_WARN, log);
    }

    @Deprecated
    public static void warn(String module , String tag, String log) {
        logLong(module, tag, LEVEL_WARN, log);
    }

    /**
     * 输出warn异常日志，不上传信息
     *
     * @param tag       日志tag
     * @param log       日志内容
     * @param throwable 异常
     */
    @Deprecated
    public static void warn(String tag, String log, Throwable throwable) {
        // A null throwable makes formatErrorMessage return log as is, so this overload then acts
        // like warn(tag, log).
        logLong(DEFAULT_MODULE, tag, LEVEL_WARN, formatErrorMessage(log, throwable));
    }

    /**
     * 输出info日志，不上传信息
     *
     * @param tag 日志tag
     * @param log 日志内容
     */
    @Deprecated
    public static void info(String tag, String log) {
        logLong(DEFAULT_MODULE, tag, LEVEL_INFO, log);
    }

    /**
     * 输出info日志，不上传信息
     *
     * @param tag 日志tag
     * @param log 日志内容
     */
    @Deprecated
    public static void info(String module, String tag, String log) {
        logLong(module, tag, LEVEL_INFO, log);
    }

    /**
     * 输出info异常日志，不上传信息
     *
     * @param tag       日志tag
     * @param log       日志内容
     * @param throwable 异常
     */
    @Deprecated
    public static void info(String tag, String log, Throwable throwable) {
        logLong(DEFAULT_MODULE, tag, LEVEL_INFO, formatErrorMessage(log, throwable));
    }

    /**
     * 输出verbose日志，不上传信息
     *
     * @param tag 日志tag
     * @param log 日志内容
     */
    @Deprecated
    public static void verbose(String tag, String log) {
        logLong(DEFAULT_MODULE, tag, LEVEL_VERBOSE, log);
    }

    @Deprecated
    public static void verbose(String module, String tag, String log) {

        logLong(module, tag, LEVEL_VERBOSE, log);
    }

    /**
     * 打印异常的调用
     *
     * @param tag       日志tag
     * @param log       日志内容
     * @param throwable 异常
     */
    @Deprecated
    public static void verbose(String tag, String log, Throwable throwable) {
        logLong(DEFAULT_MODULE, tag, LEVEL_VERBOSE, formatErrorMessage(log, throwable));
    }

    /**
     * debug接口，记录日志，不上传信息
     *
     * @param tag 日志tag
     * @param log 日志内容
     */
    @Deprecated
    public static void debug(String tag, String log) {
        logLong(DEFAULT_MODULE, tag, LEVEL_DEBUG, log);
    }

    @Deprecated
    public static void debug(String module, String tag, String log) {

        logLong(module, tag, LEVEL_DEBUG, log);
    }

    /**
     * debug接口
     *
     * @param tag       日志tag
     * @param log       日志内容
     * @param throwable 异常
     */
    @Deprecated
    public static void debug(String tag, String log, Throwable throwable) {
        logLong(DEFAULT_MODULE, tag, LEVEL_DEBUG, formatErrorMessage(log, throwable));
    }

    /**
     * error接口：记录日志，不上传信息
     *
     * @param tag 日志tag
     * @param log 日志内容
     */
    @Deprecated
    public static void error(String tag, String log) {
        // A null throwable makes logError write log unformatted at error level.
        logError(DEFAULT_MODULE, tag, log, null);
    }

    /**
     * error接口：记录错误日志，不上传信息
     *
     * @param tag       日志tag
     * @param log       日志内容
     * @param throwable 异常
     */
    @Deprecated
    public static void error(String tag, String log, Throwable throwable) {
        logError(DEFAULT_MODULE, tag, log, throwable);
    }

    @Deprecated
    public static void error(String module , String tag, String log) {
        logError(module, tag, log, null);
    }

    /**
     * 记录错误日志和堆栈，不上传信息
     * @param module 模块名
     * @param tag    日志类型
     * @param log    错误日志
     * @param throwable 异常
     */
    @Deprecated
    public static void error(String module , String tag, String log, Throwable throwable) {
        logError(module, tag, log, throwable);
    }

    @Deprecated
    public static void error(String module , String tag, String log, String extra) {
        // log and extra are joined with DEFAULT_EXTRA and written at error level. Because string
        // concatenation is used, a null extra shows up as the text "null".
        logLong(module, tag, LEVEL_ERROR, log + DEFAULT_EXTRA + extra);
    }

    /**
     * 打点，输出error级别日志
     *
     * @param type    类别
     * @param subType 子类别
     * @param log     打点日志内容
     */
    @Deprecated
    public static void logEvent(LogCategory2 type, String subType, String log) {
        logEvent(type, subType, log, DEFAULT_EXTRA);
    }

    /**
     * 打点
     *
     * @param type    类别
     * @param subType 子类别
     * @param log     打点日志内容
     * @param stack   栈信息
     */
    @Deprecated
    public static void logEvent(LogCategory2 type, String subType, String log, String stack) {
        // Entries are written as text through formatMap with subType as the tag, and nothing is
        // reported. A null type throws NullPointerException from getName().
        Map<String, Object> info = new HashMap<>();
        info.put("type", type.getName());
        info.put("subType", subType);
        info.put("content", log);
        info.put("stack", stack);
        logMapAsText(DEFAULT_MODULE, subType, LEVEL_ERROR, info);
    }


    /**
     * 错误打点，输出error级别日志
     *
     * @param type      类别
     * @param className 子类别
     * @param id        错误id
     * @param errorCode 错误码
     * @param msg       错误信息
     * @param stackInfo 栈信息
     */
    @Deprecated
    public static void logErrorEvent(LogCategory2 type, String className, String id,
                                     ErrorCode2 errorCode, String msg, String stackInfo) {
        Map<String, Object> info = new HashMap<>();
        // The ErrorCode2 object is stored as is, so the local line shows its toString() result.
        info.put("type", type.getName());
        info.put("subType", className);
        info.put("errorId", id);
        info.put("errorCode", errorCode);
        info.put("errorMsg", msg);
        info.put("stack", stackInfo);
        logMapAsText(DEFAULT_MODULE, className, LEVEL_ERROR, info);
    }

    /**
     * 上报事件
     *
     * @param type    类别
     * @param subType 子类别
     * @param stack   栈信息
     */
    @Deprecated
    public static void reportEvent(LogCategory2 type, String subType, String stack) {
        // Event records are built by SlsLogger and sent straight to the tracker, with no local
        // output. The three reportEvent variants differ only in which buildLog overload they call.
        MetricRecord metricRecord = SlsLogger.buildLog(type, subType, stack, null, (String[]) null);
        SlsTracker.getInstance().track(metricRecord, true);
    }

    /**
     * 上报事件
     *
     * @param type    类别
     * @param subType 子类别
     * @param stack   栈信息
     * @param extra   其他额外信息
     */
    @Deprecated
    public static void reportEventMap(LogCategory2 type, String subType, String stack, Map<String, Object> extra) {
        MetricRecord metricRecord = SlsLogger.buildLog(type, subType, stack, extra);
        SlsTracker.getInstance().track(metricRecord, true);
    }


    /**
     * 上报事件
     *
     * @param type    类别
     * @param subType 子类别
     * @param stack   栈信息
     * @param extra   其他额外信息
     */
    @Deprecated
    public static void reportEventArgs(LogCategory2 type, String subType, String stack, String... extra) {
        MetricRecord metricRecord = SlsLogger.buildLog(type, subType, stack, null, extra);
        SlsTracker.getInstance().track(metricRecord, true);
    }

    @Deprecated
    public static int verboseCode(String tag, String log) {
        logLong(DEFAULT_MODULE, tag, LEVEL_VERBOSE, log);
        // Like every *Code helper, it logs first and then returns RESULT_FAILURE whether or not
        // the write succeeded.
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int verboseCode(String tag, String log, Throwable throwable) {
        logLong(DEFAULT_MODULE, tag, LEVEL_VERBOSE, formatErrorMessage(log, throwable));
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int debugCode(String tag, String log) {
        logLong(DEFAULT_MODULE, tag, LEVEL_DEBUG, log);
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int debugCode(String tag, String log, Throwable throwable) {
        logLong(DEFAULT_MODULE, tag, LEVEL_DEBUG, formatErrorMessage(log, throwable));
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int infoCode(String tag, String log) {
        logLong(DEFAULT_MODULE, tag, LEVEL_INFO, log);
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int infoCode(String tag, String log, Throwable throwable) {
        logLong(DEFAULT_MODULE, tag, LEVEL_INFO, formatErrorMessage(log, throwable));
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int warnCode(String tag, String log) {
        logLong(DEFAULT_MODULE, tag, LEVEL_WARN, log);
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int warnCode(String tag, String log, Throwable throwable) {
        logLong(DEFAULT_MODULE, tag, LEVEL_WARN, formatErrorMessage(log, throwable));
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int warnCode(String tag, Throwable throwable) {
        // The empty log means the line holds only the exception details that formatErrorMessage
        // builds.
        logLong(DEFAULT_MODULE, tag, LEVEL_WARN, formatErrorMessage("", throwable));
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int errorCode(String tag, String log) {
        logLong(DEFAULT_MODULE, tag, LEVEL_ERROR, log);
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int errorCode(String tag, String log, Throwable throwable) {
        logLong(DEFAULT_MODULE, tag, LEVEL_ERROR, formatErrorMessage(log, throwable));
        return RESULT_FAILURE;
    }

    /**
     * Same behaviour as errorCode(tag, log): text at error level, then RESULT_FAILURE.
     */
    @Deprecated
    public static int errorCode2(String tag, String log) {
        logLong(DEFAULT_MODULE, tag, LEVEL_ERROR, log);
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int errorCode3(String tag, String log) {
        logLong(DEFAULT_MODULE, tag, LEVEL_ERROR, log);
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int errorCode(String tag, Throwable throwable) {
        logLong(DEFAULT_MODULE, tag, LEVEL_ERROR, formatErrorMessage("", throwable));
        return RESULT_FAILURE;
    }

    @Deprecated
    public static int errorCode2(String tag, String log, Throwable throwable) {
        logLong(DEFAULT_MODULE, tag, LEVEL_ERROR, formatErrorMessage(log, throwable));
        return RESULT_FAILURE;
    }

    /**
     * 根据level int值,获取level字符串
     *
     * @param level 日志等级
     * @return 日志等级的字符串
     */
    public static String levelName(int level) {
        // Maps LEVEL_* values to the names sent as _cl_level, for example 6 to "error". Any other
        // int becomes "default".
        switch (level) {
            case LEVEL_INFO:
                return "info";
            case LEVEL_ERROR:
                return "error";
            case LEVEL_WARN:
                return "warn";
            case LEVEL_DEBUG:
                return "debug";
            case LEVEL_VERBOSE:
                return "verbose";
            default:
                return "default";
        }
    }

    @Deprecated
    public static boolean isLoggable(String tag, int level) {

        return true;
    }
}
