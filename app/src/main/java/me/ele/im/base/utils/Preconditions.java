/*
 * Argument guards that throw on a false condition, a null or an empty value when EIMLogUtil.DEBUG
 * is set, and otherwise only log an error and return the input unchanged, so callers in release
 * builds can still get null or empty values back. checkArgument throws in every build.
 */
package me.ele.im.base.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.HashMap;

import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.log.LogMsg;

public final class Preconditions {
    private Preconditions() {
    }

    public static void checkArgument(boolean value, @NonNull String msg) {
        if (!value) {
            throw new IllegalArgumentException(msg);
        }
    }

    public static <T> T checkNotNull(@Nullable T var) {
        return checkNotNull(var, "Argument must not be null");
    }

    public static <T> T checkNotNull(@Nullable T var, @NonNull String msg) {
        if (var == null) {
            if (EIMLogUtil.DEBUG) {
                throw new NullPointerException(msg);
            } else {
                LogMsg.buildMsg("checkNotNull", msg).e().submit();
                // Only the null check also reports a DTCommonError count carrying the message.
                ApfUtils.logCount("DTCommonError", null, new HashMap<String, Object>() {{
                    put("error", msg);
                }});
            }
        }
        // In release builds this returns null to the caller.
        return var;
    }

    public static String checkNotEmpty(@Nullable String var) {
        // TextUtils.isEmpty counts both null and "" as empty.
        if (TextUtils.isEmpty(var)) {
            if (EIMLogUtil.DEBUG) {
                throw new IllegalArgumentException("Must not be null or empty");
            } else {
                LogMsg.buildMsg("checkNotNull Must not be null or empty").e().submit();
            }
        }
        return var;
    }

    @NonNull
    public static <T extends Collection<Y>, Y> T checkNotEmpty(@NonNull T var) {
        // A null collection throws NullPointerException here in any build.
        if (var.isEmpty()) {
            if (EIMLogUtil.DEBUG) {
                throw new IllegalArgumentException("Must not be empty.");
            } else {
                LogMsg.buildMsg("checkNotEmpty Must not be empty.").e().submit();
            }
        }
        return var;
    }
}
