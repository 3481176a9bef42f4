/*
 * Routes the library's log calls through one shared Logger2 service, prefixing each message with
 * the calling thread's name and handing the write to the log scheduler so callers do not wait on
 * it. Each public log method builds the message and tag and schedules a private print method,
 * which prepends "LMagex.LOG." to the tag, fetches the Logger2 service lazily through ensureLogger
 * and writes at the matching level. Debug and warn output is dropped unless the app is in debug
 * mode or NameData.logEnabled is set, while info, verbose and error output is always scheduled.
 * Helper methods render objects, stack traces and throwables as text for these messages. Every
 * method first asks AndroidInstantRuntime whether its key is supported and, if so, passes its
 * arguments to ipc$dispatch and skips its own body.
 */
package me.ele.android.lmagex.utils;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.Logger2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.scheduler.MagexSchedulers;

public class MistLogger {
    /**
     * Static hook read at the top of every method; when AndroidInstantRuntime reports a method's
     * key as supported, that call is sent to ipc$dispatch instead of running here.
     */
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "Stream";
    /**
     * Cached on the first print call by ensureLogger and shared by all levels; it stays null while
     * no Logger2 service is registered, and messages printed meanwhile are dropped.
     */
    private static Logger2 logger;

    // Debug and info logs are written in debug builds, or when logEnabled is switched on.
    public static final class NameData {
        /**
         * Read by logDebug and logWarn (and so by logApiSuccess), which return early when this is
         * false and the app is not in debug mode.
         */
        public static boolean logEnabled;
    }

    /**
     * Runs the runnable on the log scheduler; the returned Disposable can cancel it before it
     * starts.
     */
    public static Disposable schedule(Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63165")) {
            return (Disposable) change.ipc$dispatch("63165", new Object[]{runnable});
        }

        return MagexSchedulers.getLogScheduler().scheduleDirect(runnable);
    }

    /**
     * Same as schedule, but the runnable starts after delay milliseconds.
     */
    public static Disposable scheduleDelayed(Runnable runnable, long delay) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63173")) {
            return (Disposable) change.ipc$dispatch("63173", new Object[]{runnable, delay});
        }

        return MagexSchedulers.getLogScheduler().scheduleDirect(runnable, delay, TimeUnit.MILLISECONDS);
    }

    public static void logDebug(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63215")) {
            change.ipc$dispatch("63215", new Object[]{tag, msg});
            return;
        }

        if (!LMagexInitializer.isDebugMode() && !NameData.logEnabled) {
            return;
        }
        // The thread name is captured here, on the calling thread, because inside the scheduled
        // runnable Thread.currentThread() would name the log scheduler's thread instead.
        final String fullMsg = "ThreadName:" + Thread.currentThread().getName() + ", " + msg;
        schedule(() -> {
            printDebug(tag, fullMsg);
        });
    }

    private static void printDebug(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63062")) {
            change.ipc$dispatch("63062", new Object[]{tag, msg});
            return;
        }

        // Tag "Net" becomes "LMagex.LOG.Net"; all print methods use this prefix.
        String fullTag = "LMagex.LOG." + tag;
        // The service is looked up at print time, so logs scheduled before a Logger2 is registered
        // are lost.
        ensureLogger();

        if (logger != null) {
            logger.debug(fullTag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63025")) {
            change.ipc$dispatch("63025", new Object[]{tag, msg});
            return;
        }

        // Unlike logDebug and logWarn, info messages are scheduled whatever the debug mode or
        // logEnabled flag.
        final String fullMsg = "ThreadName:" + Thread.currentThread().getName() + ", " + msg;
        schedule(() -> {
            printInfo(tag, fullMsg);
        });
    }

    private static void printInfo(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63057")) {
            change.ipc$dispatch("63057", new Object[]{tag, msg});
            return;
        }

        String fullTag = "LMagex.LOG." + tag;
        ensureLogger();
        if (logger != null) {
            logger.info(fullTag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62944")) {
            change.ipc$dispatch("62944", new Object[]{tag, msg});
            return;
        }

        // Same gate as logDebug, so warn output, including logApiSuccess, disappears in release
        // builds unless logEnabled is set.
        if (!LMagexInitializer.isDebugMode() && !NameData.logEnabled) {
            return;
        }
        final String fullMsg = "ThreadName:" + Thread.currentThread().getName() + ", " + msg;
        schedule(() -> {
            printWarn(tag, fullMsg);
        });
    }

    private static void printWarn(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63039")) {
            change.ipc$dispatch("63039", new Object[]{tag, msg});
            return;
        }

        String fullTag = "LMagex.LOG." + tag;
        ensureLogger();
        if (logger != null) {
            logger.warn(fullTag, msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63220")) {
            change.ipc$dispatch("63220", new Object[]{tag, msg});
            return;
        }

        final String fullMsg = "ThreadName:" + Thread.currentThread().getName() + ", " + msg;
        schedule(() -> {
            printVerbose(tag, fullMsg);
        });
    }

    private static void printVerbose(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63067")) {
            change.ipc$dispatch("63067", new Object[]{tag, msg});
            return;
        }

        String fullTag = "LMagex.LOG." + tag;
        ensureLogger();
        if (logger != null) {
            logger.verbose(fullTag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62950")) {
            change.ipc$dispatch("62950", new Object[]{tag, msg});
            return;
        }

        // Delegates with a null throwable, so printError passes null on to Logger2.error.
        logError(tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable ex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62956")) {
            change.ipc$dispatch("62956", new Object[]{tag, msg, ex});
            return;
        }

        final String fullMsg = "ThreadName:" + Thread.currentThread().getName() + ", " + msg;
        schedule(() -> {
            printError(tag, ex, fullMsg);
        });
    }

    private static void printError(String tag, Throwable ex, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63050")) {
            change.ipc$dispatch("63050", new Object[]{tag, ex, msg});
            return;
        }

        String fullTag = "LMagex.LOG." + tag;
        ensureLogger();
        if (logger != null) {
            //如果发生的异常很明确就是Exception，不是很清楚的异常Error，直接传递cause即可，不必再传原异常
            if (ex instanceof Exception && ex.getCause() != null) {
                ex = ex.getCause();
            }

            logger.error(fullTag, msg, ex);
        }
    }

    public static void logApiError(String apiName, String tid, Object subs, Throwable ex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62919")) {
            change.ipc$dispatch("62919", new Object[]{apiName, tid, subs, ex});
            return;
        }

        // Logged at error level, so API failures are recorded in every build, unlike successes.
        logError("API", String.format("error, name = %s , templateName = %s, params = %s", apiName, tid, toJsonString(subs)), ex);
    }

    public static void logApiSuccess(String apiName, String tid, Object subs, Object result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62930")) {
            change.ipc$dispatch("62930", new Object[]{apiName, tid, subs, result});
            return;
        }

        // Logged through logWarn, so it is skipped unless debug mode or logEnabled is on.
        logWarn("API", String.format("success, name = %s , templateName = %s, params = %s, result = %s", apiName, tid, toJsonString(subs), toJsonString(result)));
    }

    /**
     * Pretty-prints fastjson objects and arrays across several lines for readability; any other
     * object uses toString, and null gives the text "null".
     */
    public static String toLogString(Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63014")) {
            return (String) change.ipc$dispatch("63014", new Object[]{o});
        }

        if (o != null) {
            if (o instanceof JSONObject || o instanceof JSONArray) {
                return JSONObject.toJSONString(o, true);
            } else {
                return o.toString();
            }
        } else {
            return "null";
        }

    }

    /**
     * Like toLogString but writes JSON on a single line, which keeps API log entries compact.
     */
    public static String toJsonString(Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63019")) {
            return (String) change.ipc$dispatch("63019", new Object[]{o});
        }

        if (o != null) {
            if (o instanceof JSONObject || o instanceof JSONArray) {
                return JSONObject.toJSONString(o);
            } else {
                return o.toString();
            }
        } else {
            return "null";
        }

    }

    public static void logMistPage(String sceneName, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63201")) {
            change.ipc$dispatch("63201", new Object[]{sceneName, msg});
            return;
        }
        logInfo("Stream_MistPage", "sceneName:" + sceneName + ", msg = " + msg);
    }

    public static void logMistPageError(String sceneName, String msg, Throwable ex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63209")) {
            change.ipc$dispatch("63209", new Object[]{sceneName, msg, ex});
            return;
        }
        logError("Stream_MistPage", "sceneName:" + sceneName + ", msg = " + msg, ex);
    }

    public static void logStreamInfo(String sceneName, String section, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63186")) {
            change.ipc$dispatch("63186", new Object[]{sceneName, section, msg});
            return;
        }
        // The section is added to the tag, so section "Render" is logged under
        // "LMagex.LOG.Stream_Render".
        logInfo("Stream_" + section, "sceneName:" + sceneName + ", msg = " + msg);
    }

    public static void logStreamError(String sceneName, String section, String msg, Throwable ex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63195")) {
            change.ipc$dispatch("63195", new Object[]{sceneName, section, msg, ex});
            return;
        }
        logError("Stream_" + section, "sceneName:" + sceneName + ", msg = " + msg, ex);
    }

    private static void ensureLogger() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62933")) {
            change.ipc$dispatch("62933", new Object[0]);
            return;
        }

        // A failed lookup leaves logger null and is repeated on the next print.
        if (logger == null) {
            logger = LMagexInitializer.getService(Logger2.class);
        }
    }

    public static void logApi(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63158")) {
            change.ipc$dispatch("63158", new Object[]{name});
            return;
        }
        logInfo("LMagexContextAPI", "apiName = " + name);
    }

    public static String getStackTraceText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62996")) {
            return (String) change.ipc$dispatch("62996", new Object[0]);
        }

        StringBuilder stringBuilder = new StringBuilder();
        // The returned array begins with the frames of getStackTrace and of this method itself, so
        // those appear at the top of the text.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stackTraceElements) {
            String s = String.format(" className %s, methodName %s, line %d", element.getClassName(), element.getMethodName(), element.getLineNumber());
            stringBuilder.append(s);
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    public static String getCallerLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62972")) {
            return (String) change.ipc$dispatch("62972", new Object[0]);
        }

        try {
            // Counts from the top of the array returned by getStackTrace, which starts with the
            // stack-walking frames and this method, so the chosen frame lies a fixed distance
            // above the caller.
            int index = 4;

            StackTraceElement element = Thread.currentThread().getStackTrace()[index];

            String s = String.format(" className %s, methodName %s, line %d", element.getClassName(), element.getMethodName(), element.getLineNumber());
            return s;
        } catch (Throwable ex) {
            // A stack shorter than the index throws ArrayIndexOutOfBoundsException, which ends up
            // here as an empty location.
            return "";
        }
    }

    public static String getThrowableText(Throwable t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62964")) {
            return (String) change.ipc$dispatch("62964", new Object[]{t});
        }

        // With an empty prefix the header line is just two tabs, the class name, two spaces and
        // the message.
        return formatThrowable("", t);
    }

    public static String formatThrowable(String prefix, Throwable e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62969")) {
            return (String) change.ipc$dispatch("62969", new Object[]{prefix, e});
        }

        if (e == null) {
            // A null throwable returns only the prefix, unchanged.
            return prefix;
        }
        StringBuilder stringBuilder = new StringBuilder();
        String msg = e.getMessage();
        String className = e.getClass().getName();
        stringBuilder.append("\t");
        stringBuilder.append(prefix + "\t");
        stringBuilder.append(className);
        stringBuilder.append("  ");
        stringBuilder.append(msg);
        stringBuilder.append("\r\n");

        StackTraceElement[] elements = e.getStackTrace();
        // A null or empty message returns an empty string, dropping both the header and the stack
        // frames; for example new IllegalStateException() yields "" while new
        // IllegalStateException("boom") yields "\t\tjava.lang.IllegalStateException  boom\r\n"
        // followed by one "\tat  " line per frame.
        if (!TextUtils.isEmpty(msg)) {
            int index = 0;

            while (index < elements.length) {
                stringBuilder.append("\tat  ");
                stringBuilder.append(elements[index]);
                stringBuilder.append("\r\n");
                index++;
            }
        } else {
            return "";
        }
        return stringBuilder.toString();
    }

    public static void logInitValueBug(CardModel cardModel, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63136")) {
            change.ipc$dispatch("63136", new Object[]{cardModel, msg});
            return;
        }

        // cardModel must be non-null here, or this line throws before anything is logged.
        Object mistItem = cardModel.getRenderResult();
        // identityHashCode tells apart distinct render result objects even if their class
        // overrides hashCode, and -1 marks a missing result.
        int mistItemHashCode = mistItem != null ? System.identityHashCode(mistItem) : -1;

        String all = msg + ", id = " + cardModel.getId() + ", hash = "
                + cardModel.hashCode() + ", mistItemHash = "
                + mistItemHashCode + ", initValues = " + cardModel.getInitValues();
        MistLogger.logInfo("InitValueBug", all);
    }

    private static String actionName(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63003")) {
            return (String) change.ipc$dispatch("63003", new Object[]{ev});
        }

        // getAction keeps the pointer index bits, so a second finger going down
        // (ACTION_POINTER_DOWN with index 1, value 261) matches no case and is returned as "261".
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return "DOWN";
            case MotionEvent.ACTION_CANCEL:
                return "CANCEL";
            case MotionEvent.ACTION_MOVE:
                return "MOVE";
            case MotionEvent.ACTION_UP:
                return "UP";
        }
        return "" + ev.getAction();
    }

    /**
     * Apart from the dispatch check the body is empty, so a normal call returns without doing
     * anything.
     */
    public static void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63030")) {
            change.ipc$dispatch("63030", new Object[0]);
        }
    }

    /**
     * Like release, this does nothing beyond the dispatch check; the name and params are not
     * logged.
     */
    public static void logEvent(String name, Map<String, Object> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63130")) {
            change.ipc$dispatch("63130", new Object[]{name, params});
        }
    }

    /**
     * Does nothing beyond the dispatch check; no view event is written.
     */
    public static void logViewEvent(PageContext2 host, View view, String subsId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63079")) {
            change.ipc$dispatch("63079", new Object[]{host, view, subsId});
        }
    }

    /**
     * Does nothing beyond the dispatch check; the touch event is not logged.
     */
    public static void logTouchEvent(PageContext2 host, View view, String action, MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63121")) {
            change.ipc$dispatch("63121", new Object[]{host, view, action, event});
        }
    }

    /**
     * Does nothing beyond the dispatch check, whatever hasTouchListener is.
     */
    public static void logTouchEventWithFlag(PageContext2 host, View view, String action, MotionEvent event, boolean hasTouchListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63089")) {
            change.ipc$dispatch("63089", new Object[]{host, view, action, event, hasTouchListener});
        }
    }
}
