/*
 * Static logging helpers that send each message, with an android.util.Log priority, to the logger
 * in MistCore's config, or to a shared DefaultLogger when there is none. The default writes to
 * logcat under one tag, and only when MistCore.staticDebug() is true.
 */
package com.lorrezo.android.mist.util;

import android.util.Log;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.MistCore;

public class KbdLog {

    static final String TAG = "MIST-SDK";

    /**
     * Created on the first fallback and reused after that.
     */
    static Config.Logger sDefaultLogger;

    public static void v(String msg) {
        getLogger().log(Log.VERBOSE, msg, null);
    }

    public static void d(String msg) {
        getLogger().log(Log.DEBUG, msg, null);
    }

    public static void i(String msg) {
        getLogger().log(Log.INFO, msg, null);
    }

    public static void w(String msg) {
        getLogger().log(Log.WARN, msg, null);
    }

    public static void e(String msg) {
        getLogger().log(Log.ERROR, msg, null);
    }

    public static void e(String msg, Throwable thr) {
        getLogger().log(Log.ERROR, msg, thr);
    }

    public static Config.Logger getLogger() {
        // The config is checked on every call, so a logger set later takes over from the default.
        if (MistCore.getInstance().getConfig() != null && MistCore.getInstance().getConfig().getLogger() != null) {
            return MistCore.getInstance().getConfig().getLogger();
        } else {
            if (sDefaultLogger == null) {
                sDefaultLogger = new DefaultLogger();
            }
            return sDefaultLogger;
        }
    }

    public static class DefaultLogger implements Config.Logger {

        DefaultLogger() {
        }

        @Override
        public void log(int level, String msg, Throwable throwable) {
            // When this is false, every level is dropped, ASSERT included.
            if (!MistCore.staticDebug()) {
                return;
            }
            switch (level) {
                // VERBOSE, DEBUG and INFO ignore any throwable; only WARN and ERROR pass it on.
                case Log.VERBOSE:
                    Log.v(TAG, msg);
                    break;
                case Log.DEBUG:
                    Log.d(TAG, msg);
                    break;
                case Log.INFO:
                    Log.i(TAG, msg);
                    break;
                case Log.WARN:
                    Log.w(TAG, msg, throwable);
                    break;
                case Log.ERROR:
                    Log.e(TAG, msg, throwable);
                    break;
                // When isDebug() is true, ASSERT throws; otherwise it is logged again as ERROR.
                case Log.ASSERT:
                    if (MistCore.getInstance().isDebug()) {
                        throw new RuntimeException(msg, throwable);
                    } else {
                        log(Log.ERROR, msg, throwable);
                    }
                    break;
                // Unknown levels are ignored.
                default:
                    break;
            }
        }
    }
}
