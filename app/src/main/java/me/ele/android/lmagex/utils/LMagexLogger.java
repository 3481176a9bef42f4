/*
 * Provides asynchronous logging on top of the Logger2 service. Each level method posts a task to
 * the log task scheduler, so callers never wait on the logger. That task builds the tag
 * LMagexPrefix.PREFIX + "LOG." + tag, looks up Logger2 if it is still unknown, and drops the
 * message when no logger is registered. Helpers render objects as JSON or plain text for API and
 * stream-scene messages and describe stack frames. post is also used as a general background
 * executor, as KVCache does.
 */
package me.ele.android.lmagex.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.api.Logger2;
import me.ele.android.lmagex.scheduler.WorkSchedulers;

public class LMagexLogger {

    private static final String STREAM_TAG = "Stream";
    /**
     * The logger is looked up lazily on the worker. It stays null while the service is
     * unregistered, so each message retries the lookup.
     */
    private static Logger2 logger;

    public static void post(Runnable runnable) {
        // The runnable is handed to the scheduler and this method returns without waiting for it.
        WorkSchedulers.getLogTaskScheduler().scheduleDirect(runnable);
    }

    public static void info(final String tag, final String msg) {
        post(() -> infoSync(tag, msg));
    }

    private static void infoSync(final String tag, final String msg) {
        // For example, the tag "API" becomes PREFIX + "LOG.API".
        String logTag = LMagexPrefix.PREFIX + "LOG." + tag;
        ensureLogger();
        if (logger != null) logger.info(logTag, msg);

    }

    public static void debug(final String tag, final String msg) {
        post(() -> debugSync(tag, msg));
    }

    private static void debugSync(final String tag, final String msg) {
        String logTag = LMagexPrefix.PREFIX + "LOG." + tag;
        ensureLogger();
        if (logger != null) logger.debug(logTag, msg);
    }

    public static void warn(final String tag, final String msg) {
        post(() -> warnSync(tag, msg));
    }


    private static void warnSync(final String tag, final String msg) {
        String logTag = LMagexPrefix.PREFIX + "LOG." + tag;
        ensureLogger();
        if (logger != null) logger.warn(logTag, msg);
    }

    public static void verbose(final String tag, final String msg) {
        post(() -> verboseSync(tag, msg));
    }

    private static void verboseSync(final String tag, final String msg) {
        String logTag = LMagexPrefix.PREFIX + "LOG." + tag;
        ensureLogger();
        if (logger != null) logger.verbose(logTag, msg);
    }

    public static void error(final String tag, final String msg) {
        // A null throwable is passed through unchanged to Logger2.error.
        errorWithThrowable(tag, msg, null);
    }

    public static void errorWithThrowable(final String tag, final String msg, final Throwable throwable) {
        post(() -> errorWithThrowableSync(tag, msg, throwable));
    }

    private static void errorWithThrowableSync(final String tag, final String msg, final Throwable throwable) {
        String logTag = LMagexPrefix.PREFIX + "LOG." + tag;
        ensureLogger();
        if (logger != null) logger.error(logTag, msg, throwable);
    }

    public static void logApiError(String apiName, String templateName, Object params, Throwable throwable) {
        // Produces, for example, "error, name = getData , templateName = home, params = {"id":1}".
        String formatMsg = String.format("error, name = %s , templateName = %s, params = %s", apiName, templateName, toCompactString(params));
        errorWithThrowable("API", formatMsg, throwable);
    }

    public static void logApiSuccess(String apiName, String templateName, Object params, Object result) {
        String formatMsg = String.format("success, name = %s , templateName = %s, params = %s, result = %s", apiName, templateName, toCompactString(params), toCompactString(result));
        // Successful API calls are logged at warn level, with both params and result in compact
        // form.
        warn("API", formatMsg);
    }

    public static String toLogString(Object object) {
        if (object != null) {
            if (object instanceof JSONObject || object instanceof JSONArray) {
                // The second argument turns on pretty formatting, giving multi-line JSON.
                // toCompactString gives the same content on one line.
                return JSONObject.toJSONString(object, true);
            } else {
                return object.toString();
            }
        } else {
            return "null";
        }
    }

    public static String toCompactString(Object object) {
        if (object != null) {
            if (object instanceof JSONObject || object instanceof JSONArray) {
                return JSONObject.toJSONString(object);
            } else {
                return object.toString();
            }
        } else {
            return "null";
        }
    }

    public static void logStreamInfo(String sceneName, String subTag, String msg) {
        // A subTag of "render" gives the tag "Stream_render", which infoSync-style prefixing then
        // turns into PREFIX + "LOG.Stream_render".
        debug(STREAM_TAG + "_" + subTag, "sceneName:" + sceneName + ", msg = " + msg);
    }

    public static void logStreamError(String sceneName, String subTag, String msg, Throwable t) {
        errorWithThrowable(STREAM_TAG + "_" + subTag, "sceneName:" + sceneName + ", msg = " + msg, t);
    }

    private static void ensureLogger() {
        if (logger == null) {
            logger = LMagexManager.getService(Logger2.class);
        }
    }

    public static void logApiCall(String apiName) {
        // callerLocation runs on the calling thread before the message is posted, so it reads the
        // caller's stack rather than the worker's stack.
        debug("LMagexContextAPI", "apiName = " + apiName + ", invokeSource = " + callerLocation());
    }

    public static String currentStackTrace() {

        StringBuilder builder = new StringBuilder();

        // The frames include getStackTrace itself and this method, listed innermost first.
        for (StackTraceElement stackTraceElement : Thread.currentThread().getStackTrace()) {
            builder.append(String.format(" className %s, methodName %s, line %d", stackTraceElement.getClassName(), stackTraceElement.getMethodName(), stackTraceElement.getLineNumber()));
            builder.append("\n");
        }

        return builder.toString();
    }

    public static String callerLocation() {
        try {
            // Reads the frame at the fixed depth 4. Which method that frame names depends on how
            // many frames the runtime puts above the caller. A shorter stack throws, which is
            // caught and turned into an empty string.
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
            return String.format(" className %s, methodName %s, line %d", stackTraceElement.getClassName(), stackTraceElement.getMethodName(), stackTraceElement.getLineNumber());
        } catch (Throwable e) {
            return "";
        }
    }

    public static void init() {

    }
}
