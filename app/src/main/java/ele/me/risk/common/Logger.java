/*
 * Static wrappers send a message to the Android log under one tag at info, error or debug level.
 * Each hands back the same message, so a call can sit inside an expression.
 */
package ele.me.risk.common;

import android.support.annotation.Nullable;
import android.util.Log;

import cn.securitystack.stee.STEE;

public class Logger {

    public static final String TAG = "RISK_JAVA";
    /**
     * Public and mutable; when false, every wrapper skips logging but still returns its argument.
     */
    public static boolean debug = true;

    @STEE
    public static @Nullable
    String info(@Nullable String msg) {

        if (msg != null && debug)
            Log.i(TAG, msg);

        return msg;
    }

    @STEE
    public static @Nullable
    String err(@Nullable String msg) {

        if (msg != null && debug)
            Log.e(TAG, msg);

        return msg;
    }

    @STEE
    public static @Nullable
    String log(@Nullable String msg) {

        if (msg != null && debug)
            Log.d(TAG, msg);

        return msg;
    }
}
