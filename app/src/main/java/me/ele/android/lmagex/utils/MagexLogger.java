/*
 * Routes framework logging through a dedicated log scheduler so that text is built on the calling
 * thread and handed to a lazily looked-up Logger2 service on the scheduler thread. Each public log
 * method prefixes the caller's thread name, posts a task, and the task prepends "LMagex.LOG." to
 * the tag before calling the logger. The scene, stream and API helpers build their tags and
 * messages and then call these same entry points. The remaining helpers render JSON values, stack
 * traces and throwables as strings for use in messages.
 */
package me.ele.android.lmagex.utils;

import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.Logger2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;

public class MagexLogger {
    private static final String TAG = "Stream";
    private static Logger2 logger = null;

    /**
     * Runs the task on the log scheduler as soon as it can; the returned Disposable lets the
     * caller cancel it before it runs.
     */
    public static Disposable postTask(Runnable task) {
        return LMagexSchedulers.logTaskScheduler().scheduleDirect(task);
    }

    public static Disposable postTaskDelayed(Runnable task, long delayMs) {
        return LMagexSchedulers.logTaskScheduler().scheduleDirect(task, delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Does nothing unless debug mode or logcat tracing is on. The thread name is read here, before
     * posting, because the task itself runs on a scheduler thread and would otherwise report that
     * thread's name.
     */
    public static void logDebug(String tag, String log) {
        if (!LMagexInitializer.isDebugMode() && !TraceUtil2.enableLogcat) {
            return;
        }
        String extLog = "ThreadName:" + Thread.currentThread().getName() + ", " + log;
        postTask(()->{
            logInfoOnLogger(tag, extLog);
        });
    }

    /**
     * Drops the message silently when no Logger2 service can be found.
     */
    private static void logInfoOnLogger(String tag, String log) {
        String realTag = "LMagex.LOG." + tag;
        ensureLogger();
        if (logger != null) {
            logger.logInfo(realTag, log);
        }
    }

    /**
     * Not gated by debug mode, so it always posts; the task passes the text to the logger's debug
     * call.
     */
    public static void logInfo(String tag, String log) {
        String extLog = "ThreadName:" + Thread.currentThread().getName() + ", " + log;
        postTask(()->{
            logDebugOnLogger(tag, extLog);
        });
    }

    private static void logDebugOnLogger(String tag, String log) {
        String realTag = "LMagex.LOG." + tag;
        ensureLogger();
        if (logger != null) {
            logger.logDebug(realTag, log);
        }
    }

    /**
     * Uses the same gate as logDebug, so API success messages sent through here are skipped in
     * release builds unless logcat tracing is on.
     */
    public static void logWarn(String tag, String log) {
        if (!LMagexInitializer.isDebugMode() && !TraceUtil2.enableLogcat) {
            return;
        }
        String extLog = "ThreadName:" + Thread.currentThread().getName() + ", " + log;
        postTask(()->{
            logWarningOnLogger(tag, extLog);
        });
    }

    private static void logWarningOnLogger(String tag, String log) {
        String realTag = "LMagex.LOG." + tag;
        ensureLogger();
        if (logger != null) {
            logger.logWarning(realTag, log);
        }
    }

    /**
     * Always posts; the task passes the text to the logger's verbose call rather than its error
     * call.
     */
    public static void logError(String tag, String log) {
        String extLog = "ThreadName:" + Thread.currentThread().getName() + ", " + log;
        postTask(()->{
            logVerboseOnLogger(tag, extLog);
        });
    }

    private static void logVerboseOnLogger(String tag, String log) {
        String realTag = "LMagex.LOG." + tag;
        ensureLogger();
        if (logger != null) {
            logger.logVerbose(realTag, log);
        }
    }

    public static void logDebugPlain(String tag, String msg) {
        logDebugThrowable(tag, msg, null);
    }

    /**
     * A null err is accepted and reaches logger.logError as null.
     */
    public static void logDebugThrowable(String tag, String msg, Throwable err) {
        String extLog = "ThreadName:" + Thread.currentThread().getName() + ", " + msg;
        MagexLogger.postTask(() -> printDebugThrowable(tag, err, extLog));
    }

    private static void printDebugThrowable(String tag, Throwable err, String log) {
        String realTag = "LMagex.LOG." + tag;
        ensureLogger();
        if (logger == null) {
            return;
        }

        // log the wrapped cause of an exception rather than the wrapper
        if (err instanceof Exception && err.getCause() != null) {
            err = err.getCause();
        }

        logger.logError(realTag, log, err);
    }

    public static void logApiError(String name, String templateName, Object params, Throwable err) {
        logDebugThrowable("API",
                String.format("error, name = %s , templateName = %s, params = %s", name, templateName, toCompactString(params)), err);
    }

    public static void logApiSuccess(String name, String templateName, Object params, Object result) {
        logWarn("API",
                String.format("success, name = %s , templateName = %s, params = %s, result = %s",
                        name, templateName, toCompactString(params), toCompactString(result)));
    }

    /**
     * Pretty-prints fastjson objects and arrays across several lines, where toCompactString below
     * keeps them on one line for embedding in formatted messages.
     */
    public static String toLogString(Object msg) {
        if (msg == null) {
            return "null";
        }
        if (msg instanceof JSONObject || msg instanceof JSONArray) {
            return JSONObject.toJSONString(msg, true);
        }
        return msg.toString();
    }

    public static String toCompactString(Object msg) {
        if (msg == null) {
            return "null";
        }
        if (msg instanceof JSONObject || msg instanceof JSONArray) {
            return JSONObject.toJSONString(msg);
        }
        return msg.toString();
    }

    public static void logMistPage(String scene, String msg) {
        logInfo(TAG + "_MistPage", "sceneName:" + scene + ", msg = " + msg);
    }

    public static void logMistPageThrowable(String sceneName, String msg, Throwable err) {
        logDebugThrowable(TAG + "_MistPage", "sceneName:" + sceneName+", msg = "+msg, err);
    }

    public static void logStream(String scene, String feature, String msg) {
        logInfo(TAG + "_" + feature, "sceneName:" + scene + ", msg = " + msg);
    }

    public static void logStreamThrowable(String sceneName, String feature, String msg, Throwable err) {
        logDebugThrowable(TAG + "_" + feature, "sceneName:" + sceneName+", msg = "+msg, err);
    }

    /**
     * The lookup is retried on every call while the service is still missing, so a Logger2
     * registered later is picked up by the next message.
     */
    private static void ensureLogger() {
        if (logger == null) {
            logger = LMagexInitializer.getService(Logger2.class);
        }
    }

    public static void logApi(String apiName) {
        logInfo("LMagexContextAPI", "apiName = "+apiName);
    }

    /**
     * Produces one line per frame, including the frames for getStackTrace and this method at the
     * top.
     */
    public static String stackTraceString() {
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (StackTraceElement element: elements) {
            String str = String.format(" className %s, methodName %s, line %d", element.getClassName(), element.getMethodName(), element.getLineNumber());
            sb.append(str); sb.append("\n");
        }
        return sb.toString();
    }

    public static String currentCallerLocation() {
        // A stack with fewer entries than the index throws ArrayIndexOutOfBoundsException, which
        // is caught here and turned into an empty string.
        try {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String str = String.format(" className %s, methodName %s, line %d", caller.getClassName(), caller.getMethodName(), caller.getLineNumber());
            return str;
        } catch (Throwable ok) {
            return "";
        }
    }

    public static String throwableToString(Throwable err) {
        return formatThrowable("", err);
    }

    /**
     * A null err returns the prefix unchanged. Otherwise a tab is added to the prefix, so with an
     * empty prefix the header reads a tab, the prefix tab, the class name, two spaces and the
     * message. The prefix appears only in that header and not before the frame lines.
     */
    public static String formatThrowable(String prefix, Throwable err) {
        if (err == null) {
            return prefix;
        }
        StringBuilder sb = new StringBuilder();
        String msg = err.getMessage();
        String className = err.getClass().getName();
        sb.append("\t");
        prefix += "\t";
        sb.append(prefix);sb.append(className);
        sb.append("  ");
        sb.append(msg); sb.append("\r\n");
        StackTraceElement[] stacks = err.getStackTrace();
        // throwables without a message yield an empty string
        if (msg == null || msg.length() == 0) {
            return "";
        }
        // Each frame is written as its StackTraceElement text after a tab and "at", ending in
        // CRLF.
        for (int i = 0; i < stacks.length; ++i) {

            sb.append("\tat  ");
            sb.append(stacks[i]); sb.append("\r\n");
        }
        return sb.toString();
    }

    public static void logInitValueBug(CardModel cardModel, String message) {
        Object renderResult = cardModel.getRenderResult();
        // The hash is -1 when there is no render result. identityHashCode is used for the render
        // result, while the card itself is reported with its own hashCode, which it may override.
        int hash = renderResult != null ? System.identityHashCode(renderResult) : -1;
        String msg = message + ", id = " + cardModel.getId() + ", hash = " + cardModel.hashCode() + ", mistItemHash = " + hash + ", initValues = " + cardModel.getInitValues();
        logInfo("InitValueBug", msg);
    }

    private static String actionName(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return "DOWN";
            case MotionEvent.ACTION_UP:
                return "UP";
            case MotionEvent.ACTION_MOVE:
                return "MOVE";
            case MotionEvent.ACTION_CANCEL:
                return "CANCEL";
            default:
                return event.getAction() + "";
        }
    }

    public static void flush() {

    }

    public static void trackEvent(String eventId, Map<String, Object> map) {

    }

    public static void logViewEvent(PageContext2 pageContext, View view, String eventType) {

    }

    public static void logViewEvent(PageContext2 pageContext, View view, String eventType, MotionEvent event) {

    }

    public static void logViewEvent(PageContext2 pageContext, View view, String eventType, MotionEvent event, boolean logx) {

    }
}
