package com.uc.launchboost.util;

import android.util.Log;

/**
 * Log front of launch boost. Messages take String.format arguments; they go to the
 * implementation set by setBoostLogImp, or to android.util.Log when none is set.
 */
public class BoostLog {

    public interface BoostLogImp {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }

    private static volatile BoostLogImp sBoostLogImp;

    public static void setBoostLogImp(BoostLogImp boostLogImp) {
        sBoostLogImp = boostLogImp;
    }

    public static void d(String tag, String msg, Object... args) {
        String text = format(msg, args);
        BoostLogImp imp = sBoostLogImp;
        if (imp != null) {
            imp.d(tag, text);
        } else {
            Log.d(tag, text);
        }
    }

    public static void i(String tag, String msg, Object... args) {
        String text = format(msg, args);
        BoostLogImp imp = sBoostLogImp;
        if (imp != null) {
            imp.i(tag, text);
        } else {
            Log.i(tag, text);
        }
    }

    public static void w(String tag, String msg, Object... args) {
        String text = format(msg, args);
        BoostLogImp imp = sBoostLogImp;
        if (imp != null) {
            imp.w(tag, text);
        } else {
            Log.w(tag, text);
        }
    }

    public static void e(String tag, String msg, Object... args) {
        String text = format(msg, args);
        BoostLogImp imp = sBoostLogImp;
        if (imp != null) {
            imp.e(tag, text);
        } else {
            Log.e(tag, text);
        }
    }

    private static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (Throwable throwable) {
            return msg;
        }
    }
}
