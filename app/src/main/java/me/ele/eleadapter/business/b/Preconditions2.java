/*
 * Null checks that return their argument unchanged, so they can be used inline, and throw
 * NullPointerException when it is null.
 */
package me.ele.eleadapter.business.b;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Preconditions2 {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(377835559);
    }

    private Preconditions2() {
    }

    @NonNull
    public static <T> T requireNonNull(T obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155239")) {
            return (T) change.ipc$dispatch("155239", new Object[]{obj});
        }
        if (obj == null) {
            // Thrown with no message; use the two-argument overload to supply one.
            throw new NullPointerException();
        }
        return obj;
    }

    @NonNull
    public static <T> T requireNonNull(T obj, Object msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155254")) {
            return (T) change.ipc$dispatch("155254", new Object[]{obj, msg});
        }
        if (obj == null) {
            // String.valueOf turns a null msg into the text "null" instead of failing, so the
            // message argument may itself be null.
            throw new NullPointerException(String.valueOf(msg));
        }
        return obj;
    }
}
