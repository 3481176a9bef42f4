/*
 * Gives the progressive package a single shared logger. Callers build short tags with createTag,
 * fetch the logger with getInstance and log at one of five levels. The shared logger is a static
 * field read and written only by methods synchronized on the class. getInstance creates a
 * LogcatLogger on first use if setInstance never supplied one. LogcatLogger hands each call to
 * LogUtil2 under the fixed "progressive" tag, with the caller's tag as a second argument. Every
 * method first asks AndroidInstantRuntime whether its id is supported; if so, the arguments go to
 * the IpChange object and the method's own body is skipped.
 */
package me.ele.progressive;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.log.LogUtil2;

public abstract class Logger2 {
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "progressive";

    private static final String TAG_PREFIX = "WM-";

    /**
     * Caps the characters taken from the class name, so with the 3-character prefix a tag is never
     * longer than 23 characters.
     */
    private static final int MAX_TAG_LENGTH = 20;

    /**
     * Can be replaced at any time through setInstance, so callers that keep the result of
     * getInstance may go on using an older logger.
     */
    private static Logger2 instance;

    /**
     * Null is accepted here, and the next getInstance call then builds a new LogcatLogger.
     */
    public static synchronized void setInstance(Logger2 logger) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83378")) {
            change.ipc$dispatch("83378", new Object[]{logger});
            return;
        }
        Logger2.instance = logger;
    }

    public static String createTag(String className) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83383")) {
            return (String) change.ipc$dispatch("83383", new Object[]{className});
        }

        // A null className throws NullPointerException here. For example, the 24-character
        // "ProgressiveWorkerManager" keeps only its first 20 characters and yields
        // "WM-ProgressiveWorkerMan". A name of exactly 20 characters takes the substring branch
        // but is kept whole.
        int length = className.length();
        // The capacity is the longest tag this method can build, so the builder never has to grow.
        StringBuilder tag = new StringBuilder(TAG_PREFIX.length() + MAX_TAG_LENGTH);
        tag.append(TAG_PREFIX);
        if (length >= MAX_TAG_LENGTH)
            tag.append(className.substring(0, MAX_TAG_LENGTH));
        else
            tag.append(className);

        return tag.toString();
    }


    public static synchronized Logger2 getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83368")) {
            return (Logger2) change.ipc$dispatch("83368", new Object[0]);
        }
        // The check and the assignment both run under the class lock, so concurrent first callers
        // get the same LogcatLogger.
        if (instance == null) {
            instance = new LogcatLogger();
        }
        return instance;

    }

    public abstract void error(String tag, String msg, Throwable t);

    public abstract void verbose(String tag, String msg);

    public abstract void debug(String tag, String msg);

    public abstract void info(String tag, String msg);

    public abstract void warn(String tag, String msg);

    public static class LogcatLogger extends Logger2 {
        private static transient IpChange $ipChange;

        @Override
        public void verbose(String tag, String msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83435")) {
                change.ipc$dispatch("83435", new Object[]{this, tag, msg});
                return;
            }
            // Each level maps to the matching android.util.Log priority constant, and the fixed
            // LOG_TAG groups all output from this package.
            LogUtil2.log(LOG_TAG, tag, Log.VERBOSE, msg);
        }

        @Override
        public void debug(String tag, String msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83397")) {
                change.ipc$dispatch("83397", new Object[]{this, tag, msg});
                return;
            }
            LogUtil2.log(LOG_TAG, tag, Log.DEBUG, msg);
        }

        @Override
        public void info(String tag, String msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83422")) {
                change.ipc$dispatch("83422", new Object[]{this, tag, msg});
                return;
            }
            LogUtil2.log(LOG_TAG, tag, Log.INFO, msg);
        }

        @Override
        public void warn(String tag, String msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83456")) {
                change.ipc$dispatch("83456", new Object[]{this, tag, msg});
                return;
            }
            LogUtil2.log(LOG_TAG, tag, Log.WARN, msg);
        }

        @Override
        public void error(String tag, String msg, Throwable t) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83408")) {
                change.ipc$dispatch("83408", new Object[]{this, tag, msg, t});
                return;
            }
            // Errors use a separate LogUtil2 entry that takes the Throwable, rather than log()
            // with Log.ERROR.
            LogUtil2.logError2(LOG_TAG, tag, msg, t);
        }

    }
}
