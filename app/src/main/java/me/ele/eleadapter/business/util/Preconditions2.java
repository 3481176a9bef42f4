/*
 * Null guards that throw NullPointerException on a null argument and otherwise return it
 * unchanged, so they can wrap an expression inline.
 */
package me.ele.eleadapter.business.util;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Preconditions 判断
 */
public class Preconditions2 {
    private static transient IpChange $ipChange;

    private Preconditions2() {
    }

    @NonNull
    public static <T> T checkNotNull(T reference) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233049")) {
            return (T) change.ipc$dispatch("233049", new Object[]{reference});
        }
        if (reference == null) {
            // Thrown with no message, so the exception text is null.
            throw new NullPointerException();
        }
        return reference;
    }

    @NonNull
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233066")) {
            return (T) change.ipc$dispatch("233066", new Object[]{reference, errorMessage});
        }
        if (reference == null) {
            // String.valueOf turns the message into text only when the check fails, and a null
            // message becomes "null" instead of throwing.
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
