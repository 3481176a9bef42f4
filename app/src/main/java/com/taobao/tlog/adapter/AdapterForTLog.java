/*
 * Forwards log calls to TLog by level and keeps the level settings: one global level, and per-tag
 * overrides that fall back to it. The varargs overloads join their pieces into one message before
 * forwarding, and traceLog writes at info level.
 */
package com.taobao.tlog.adapter;

import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The program's way into TLog: log calls by level, the current log level (one of "V", "D", "I",
 * "W", "E"), per tag if one is set, and trace logs.
 */
public class AdapterForTLog {
    /**
     * Null until it is set. It is volatile so that a level set on one thread is seen by readers on
     * other threads.
     */
    private static volatile String logLevel;
    /**
     * A ConcurrentHashMap rejects null keys and values, so the methods that use it check for null
     * tags and levels first.
     */
    private static final Map<String, String> TAG_LEVELS = new ConcurrentHashMap<>();

    public static boolean isValid() {
        return true;
    }

    /** The level set by config, else "D" in debug mode and "I" otherwise. */
    public static String getLogLevel() {
        // Read once into a local, so the null check and the return use the same value.
        String level = logLevel;
        if (level != null) {
            return level;
        }
        return TLogInitializer.getInstance().isDebugable() ? "D" : "I";
    }

    public static String getLogLevel(String tagName) {
        // A null tag, or a tag with no override, falls back to the global level.
        String level = tagName == null ? null : TAG_LEVELS.get(tagName);
        return level != null ? level : getLogLevel();
    }

    public static void setLogLevel(String level) {
        logLevel = level;
    }

    public static void setLogLevel(String tagName, String level) {
        if (tagName == null) {
            return;
        }
        // A null level clears the tag's override, so getLogLevel(tag) goes back to the global
        // level.
        if (level == null) {
            TAG_LEVELS.remove(tagName);
        } else {
            TAG_LEVELS.put(tagName, level);
        }
    }

    private static String join(String... msgs) {
        if (msgs == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Pieces are appended with no separator, and a null piece becomes the text "null", so
        // join("a", "b") gives "ab".
        for (String msg : msgs) {
            sb.append(msg);
        }
        return sb.toString();
    }

    public static void logv(String tag, String msg) {
        TLog.logv(tag, msg);
    }

    public static void logv(String tag, String... msgs) {
        TLog.logv(tag, join(msgs));
    }

    public static void logd(String tag, String msg) {
        TLog.logd(tag, msg);
    }

    public static void logd(String tag, String... msgs) {
        TLog.logd(tag, join(msgs));
    }

    public static void logi(String tag, String msg) {
        TLog.logi(tag, msg);
    }

    public static void logi(String tag, String... msgs) {
        TLog.logi(tag, join(msgs));
    }

    public static void logw(String tag, String msg) {
        TLog.logw(tag, msg);
    }

    public static void logw(String tag, String msg, Throwable tr) {
        TLog.logw(tag, msg, tr);
    }

    public static void logw(String tag, String... msgs) {
        TLog.logw(tag, join(msgs));
    }

    public static void loge(String tag, String msg) {
        TLog.loge(tag, msg);
    }

    public static void loge(String tag, String msg, Throwable tr) {
        TLog.loge(tag, msg, tr);
    }

    public static void loge(String tag, String... msgs) {
        TLog.loge(tag, join(msgs));
    }

    /** A trace line, kept at info level under the tag. */
    public static void traceLog(String tag, String msg) {
        TLog.logi(tag, msg);
    }
}
