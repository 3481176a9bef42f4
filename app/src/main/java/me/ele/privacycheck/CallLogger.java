package me.ele.privacycheck;

import android.text.TextUtils;
import android.util.Log;

/**
 * Writes one log line per monitored privacy API call: the method signature, the call detail and,
 * when sampled, the call stack. Lines are written only while the tlog sample set by PrivacyModel
 * is on.
 */
public final class CallLogger {

    private static final String TAG = "PrivacyCheck";

    private static volatile boolean tlogSampled;

    private CallLogger() {
    }

    public static void setTlogSampled(boolean sampled) {
        tlogSampled = sampled;
    }

    public static void log(String methodSignature, String detail, String stack) {
        if (!tlogSampled) {
            return;
        }
        StringBuilder line = new StringBuilder(methodSignature);
        if (!TextUtils.isEmpty(detail)) {
            line.append(" [").append(detail).append(']');
        }
        if (!TextUtils.isEmpty(stack)) {
            line.append('\n').append(stack);
        }
        Log.i(TAG, line.toString());
    }

    public static void log(String methodSignature, String detail, String extra, String stack) {
        log(methodSignature, TextUtils.isEmpty(extra) ? detail : detail + " " + extra, stack);
    }

    public static void log(String methodSignature, String detail, String stack, boolean sampled) {
        if (sampled) {
            log(methodSignature, detail, stack);
        }
    }
}
