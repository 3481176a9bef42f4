/*
 * Reports whether the host application is debuggable by testing FLAG_DEBUGGABLE in its
 * ApplicationInfo, and caches the answer in a static AtomicReference. isDebuggable fills the cache
 * from checkDebuggable when the cache is empty. checkDebuggable returns null when the info is
 * missing or reading it throws, which leaves the cache empty so a later call tries again.
 */
package me.ele.epay.build;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicReference;

public final class BuildVariant {
    private static transient IpChange $ipChange;
    private static final String TAG = "BuildVariant";
    // Lazily computed debuggable flag of the host application
    private static final AtomicReference<Boolean> cachedDebuggable = new AtomicReference<>();

    static {
        ReportUtil.addClassCallTime(-1883723979);
    }

    private BuildVariant() {
        // Throwing here stops instantiation even through reflection; the class offers only static
        // methods.
        throw new UnsupportedOperationException(TAG);
    }

    public static boolean isDebuggable(@NonNull final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44290")) {
            return ((Boolean) ipChange.ipc$dispatch("44290", new Object[]{context})).booleanValue();
        }
        // The read and the write are separate steps, so two threads may both compute the flag
        // before either stores it.
        if (cachedDebuggable.get() == null) {
            cachedDebuggable.set(checkDebuggable(context));
        }
        // The cache is read again: if checkDebuggable gave null, this call answers false and
        // nothing is cached.
        return cachedDebuggable.get() != null ? cachedDebuggable.get() : false;
    }

    @Nullable
    private static Boolean checkDebuggable(@NonNull final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44296")) {
            return (Boolean) ipChange.ipc$dispatch("44296", new Object[]{context});
        }
        try {
            final ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null) {
                return null;
            }
            // The result is nonzero only when the debuggable bit is set among the other bits in
            // flags.
            return (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable ignore) {
            return null;
        }
    }
}
