/*
 * Static logging front end gated by one process-wide enabled flag. Each log method returns at once
 * when the flag is off. Otherwise it joins the tag argument, a "#" separator and the message into
 * a local line string. setEnabled and isEnabled write and read the flag, and setTag replaces the
 * stored default tag.
 */
package com.alibaba.security.realidentity;

/**
 * 日志类
 */
public class VerifyLogger {

    private static String tag = "RPVerify";

    /**
     * Public and static, so any caller can also change it directly; the change applies to every
     * logging call in the process.
     */
    public static boolean enabled = true;

    public static void setTag(String tag) {
        VerifyLogger.tag = tag;
    }

    public static void v(String tag, String msg) {
        if (!enabled) {
            return;
        }
        String line = tag + "#" + msg;
    }
    public static void logInfo(String tag, String msg) {
        if (!enabled) {
            return;
        }
        String line = tag + "#" + msg;
    }
    public static void logDebug(String tag, String msg) {
        if (!enabled) {
            return;
        }
        String line = tag + "#" + msg;
    }
    public static void logWarn(String tag, String msg) {
        if (!enabled) {
            return;
        }
        String line = tag + "#" + msg;
    }
    public static void logError(String tag, String msg) {
        if (!enabled) {
            return;
        }
        String line = tag + "#" + msg;
    }
    public static void setEnabled(boolean mEnabled) {
        enabled = mEnabled;
    }
    public static boolean isEnabled() {
        return enabled;
    }
    public static void logLong(String TAG, String msg) {
        if (!enabled) {
            return;
        }
        // long messages are split into chunks of 4000 characters
        if (msg.length() > 4000) {
            // For a 9000-character message, the chunks are [0,4000), [4000,8000) and the final
            // [8000,9000). The last one goes through the else branch because 12000 is not below
            // 9000. A message of exactly 4000 characters never enters this loop.
            for (int i = 0; i < msg.length(); i += 4000) {
                if (i + 4000 < msg.length()) {
                    String line = TAG + "#" + msg.substring(i, i + 4000);
                } else {
                    String line = TAG + "#" + msg.substring(i, msg.length());
                }
            }
        } else {
            String line = TAG + "#" + msg;
        }
    }
    public static void logFormat(String TAG, String format, Object... args) {
        if (!enabled) {
            return;
        }
        // String.format runs only when logging is enabled; a format string that does not match
        // args throws IllegalFormatException at this point.
        final String msg = TAG + "#" + String.format(format, args);
    }
    public static void logWithCause(final String TAG, final String msg, Throwable cause) {
        if (!enabled) {
            return;
        }
        String line = TAG + "#" + msg;
    }
    public static void logException(String TAG, Throwable cause) {
        if (!enabled) {
            return;
        }
    }

}
