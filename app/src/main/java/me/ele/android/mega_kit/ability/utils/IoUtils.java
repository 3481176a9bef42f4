/*
 * Closes a Closeable while ignoring failure: null is skipped and an IOException from close() is
 * swallowed, so callers need no try/catch of their own, though unchecked exceptions still
 * propagate.
 */
package me.ele.android.mega_kit.ability.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    private static transient /* synthetic */ IpChange $ipChange;

    public static void safeClose(Closeable closeable) {
        if (AndroidInstantRuntime.support(IoUtils.$ipChange, "73065")) {
            IoUtils.$ipChange.ipc$dispatch("73065", new Object[]{closeable});
            return;
        }
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }
}
