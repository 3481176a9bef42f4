/*
 * Static logging helper for the patch module that writes to Android logcat under one tag. Info,
 * debug and warning output, throwException and printThrowable only act while the debug flag is on.
 * Errors are always written to logcat and also to TLog.
 */
package com.taobao.android.sopatch.logger;

import com.taobao.tao.log.TLog;

public class Logger {

    private static final String TAG = "SoPatchLogger";
    /**
     * Starts true, so verbose output and rethrowing stay on until setDebug(false) is called.
     */
    private static boolean isDebug = true;

    private Logger(){
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean isDebug) {
        Logger.isDebug = isDebug;
    }

    public static void i(String title, Object... additional) {
        if (isDebug) {
            android.util.Log.i(TAG, title+":"+format2String(additional));
        }
    }

    public static void d(String title, Object... additional) {
        if (isDebug) {
            android.util.Log.d(TAG, title+":"+format2String(additional));
        }
    }

    /**
     * Not gated by the debug flag. Note that TLog receives only the joined arguments, not the
     * title.
     */
    public static void e(String title, Object... additional) {
        String errorMsg = format2String(additional);
        android.util.Log.e(TAG, title+":"+errorMsg);
        try {
            // Any Throwable from TLog is swallowed, so error logging still works when that logger
            // is unavailable.
            TLog.loge(TAG, errorMsg);
        }catch (Throwable e){

        }
    }

    public static void w(String title, Object... additional) {
        if (isDebug) {
            android.util.Log.w(TAG, title+":"+format2String(additional));
        }
    }

    /**
     * Rethrows wrapped in a RuntimeException in debug builds only. Otherwise the throwable is
     * silently dropped.
     */
    public static void throwException(Throwable throwable){
        if (isDebug) {
            throw new RuntimeException(throwable);
        }
    }

    public static void printThrowable(Throwable t){
        if (isDebug) {
            t.printStackTrace();
            if (t.getMessage() != null){
                android.util.Log.e(TAG, t.getMessage());
            }
        }
    }

    /**
     * Prefixes each non-null argument with "->" and skips nulls. For example, ("a", null, 3) gives
     * "->a->3", so e("x", "a", null, 3) logs "x:->a->3".
     */
    private static String format2String(Object... additional) {
        if (additional != null) {
            StringBuilder infoBuilder = new StringBuilder();
            for (Object subInfo: additional) {
                if (subInfo != null) {
                    infoBuilder.append("->");
                    infoBuilder.append(subInfo.toString());
                }
            }
            return infoBuilder.toString();
        }else {
            return "";
        }
    }
}
