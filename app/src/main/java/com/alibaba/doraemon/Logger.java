/*
 * Wraps android.util.Log so that each logger is bound to a category string. The category serves as
 * the base tag and as the key for Log.isLoggable checks. getLogger hands out one shared instance
 * per category from a static map. Verbose and debug calls write only when isLoggable passes for
 * the category, while info, warn, error and wtf always write.
 */
package com.alibaba.doraemon;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Logger {
    /**
     * Shared registry keyed by category; nothing removes entries, so each distinct category's
     * logger lives as long as the class.
     */
    final static Map<String, Logger> cache = new HashMap<String, Logger>();

    String                           category;

    private Logger(String category){
        this.category = category;
    }

    /**
     * Synchronized so concurrent first calls for one category cannot create two loggers or corrupt
     * the HashMap.
     */
    public static synchronized Logger getLogger(String category) {
        Logger logger = cache.get(category);
        if (logger == null) {
            logger = new Logger(category);
            cache.put(category, logger);
        }

        return logger;
    }
    
    private String getTag(String subTag){
    	// Example: category "net" with subTag "http" gives "net:http"; a null subTag gives just
    	// "net".
    	return subTag == null ? category : category + ":" + subTag;
    }

    public int v(String tag, String msg) {
        // The check uses the bare category rather than the combined tag, so one log-level property
        // controls every sub-tag. When suppressed, the method returns 0 instead of the count Log.v
        // reports.
        if (Log.isLoggable(this.category, Log.VERBOSE)) {
            return Log.v(getTag(tag), msg);
        }
        return 0;
    }

    public int v(String msg) {
        if (Log.isLoggable(this.category, Log.VERBOSE)) {
            return Log.v(getTag(null), msg);
        }
        return 0;
    }

    public int v(String msg, Throwable tr) {
        if (Log.isLoggable(this.category, Log.VERBOSE)) {
            return Log.v(getTag(null), msg, tr);
        }
        return 0;
    }

    public int v(String tag, String msg, Throwable tr) {
        if (Log.isLoggable(this.category, Log.VERBOSE)) {
            return Log.v(getTag(tag), msg, tr);
        }
        return 0;
    }

    public int d(String msg) {
        if (Log.isLoggable(this.category, Log.DEBUG)) {
            return Log.d(getTag(null), msg);
        }
        return 0;
    }

    public int d(String tag, String msg) {
        if (Log.isLoggable(this.category, Log.DEBUG)) {
            return Log.d(getTag(tag), msg);
        }
        return 0;
    }

    public int d(String tag, String msg, Throwable tr) {
        if (Log.isLoggable(this.category, Log.DEBUG)) {
            return Log.d(getTag(tag), msg, tr);
        }
        return 0;
    }

    public int d(String msg, Throwable tr) {
        // Passes a null tag, so this still goes through the debug isLoggable check.
        return d(null, msg, tr);
    }

    public int i(String tag, String msg) {
        // No isLoggable check here, so info and higher levels are written regardless of the
        // category's level.
        return Log.i(getTag(tag), msg);
    }

    public int i(String tag, String msg, Throwable tr) {
        return Log.i(getTag(tag), msg, tr);
    }

    public int e(String tag, String msg) {
        return Log.e(getTag(tag), msg);
    }

    public int e(String msg) {
        return Log.e(getTag(null), msg);
    }

    public int e(String tag, String msg, Throwable tr) {
        return Log.e(getTag(tag), msg, tr);
    }

    public int e(String msg, Throwable tr) {
        return Log.e(getTag(null), msg, tr);
    }

    public int w(String tag, String msg) {
        return Log.w(getTag(tag), msg);
    }

    public int w(String msg) {
        return Log.w(getTag(null), msg);
    }

    public int w(String tag, String msg, Throwable tr) {
        return Log.w(getTag(tag), msg, tr);
    }

    public int w(String msg, Throwable tr) {
        return Log.w(getTag(null), msg, tr);
    }

    public int wtf(String tag, String msg) {
        return Log.wtf(getTag(tag), msg);
    }

    public int wtf(String msg) {
        return Log.wtf(getTag(null), msg);
    }

    public int wtf(String tag, String msg, Throwable tr) {
        return Log.wtf(getTag(tag), msg, tr);
    }

    public int wtf(String msg, Throwable tr) {
        return Log.wtf(getTag(null), msg, tr);
    }
}
