/*
 * Loads this package's native hook libraries in dependency order, caches whether each load worked,
 * and switches their native logging on or off. Callers reach the single instance through
 * getInstance, which the nested holder class creates the first time it is used. Each load method
 * keeps a Boolean that is null until its first attempt and true or false afterwards, so later
 * calls return the cached outcome without trying again. The enable methods call their matching
 * load method, wrapped in Trace sections, and call the native switch only when the load succeeded.
 */
package me.ele.altriax.launcher.hooks;

import android.content.Context;
import android.os.Trace;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.hooks.inlinehooks.ShadowHook;

@Keep
public class AltriaXHooks implements Serializable {

    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id, that method passes
     * its arguments to this object and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "AltriaX";
    private static final String CLASS = "AltriaXHooks";
    /**
     * Null means no load has been tried yet, true means the load worked and false means it threw;
     * a failure is cached too, so it is never retried.
     */
    private volatile Boolean LOAD_SO_ONCE;
    private volatile Boolean LOAD_CPU_X_SO_ONCE;
    private volatile Boolean LOAD_INLINE_HOOK_X_SO_ONCE;
    private volatile Boolean LOAD_LOG_X_SO_ONCE;
    /**
     * A process-wide one-shot gate for initInlineHookX, which is independent of the instance's
     * load flags.
     */
    private static final AtomicBoolean INIT_INLINE_HOOK_X = new AtomicBoolean(false);

    private AltriaXHooks() {}

    /**
     * The JVM initialises this class only on first access to INSTANCE, so the singleton is created
     * lazily and class initialisation makes that creation thread-safe.
     */
    public static class AltriaXHooksHolder {
        private static final AltriaXHooks INSTANCE = new AltriaXHooks();
    }

    public static AltriaXHooks getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "180035")) {
            return (AltriaXHooks) $ipChange.ipc$dispatch("180035", new Object[0]);
        }
        return AltriaXHooksHolder.INSTANCE;
    }

    public boolean loadSo() {
        if (AndroidInstantRuntime.support($ipChange, "180052")) {
            return ((Boolean) $ipChange.ipc$dispatch("180052", new Object[]{this})).booleanValue();
        }
        // Holding the instance lock, loadSo loads the base library first, then the inline-hook
        // library, then the art library, and any Throwable along the way records false.
        if (LOAD_SO_ONCE == null) {
            synchronized (this) {
                try {
                    System.loadLibrary("altriax-hooks-base-x");
                    // The boolean from loadInlineHooksXSo is not checked, and that method catches
                    // its own errors, so a failed inline-hook load does not stop the art library
                    // from loading. The nested synchronized block is fine because Java monitors
                    // are reentrant.
                    loadInlineHooksXSo();
                    System.loadLibrary("altriax-hooks-art-x");
                    Log.e(TAG, CLASS + ", loadSo success");
                    LOAD_SO_ONCE = true;
                } catch (Throwable e) {
                    Log.e(TAG, CLASS + ", loadSo throwable: " + e.getMessage());
                    LOAD_SO_ONCE = false;
                }
            }
        }
        // Both branches above assign the field before control gets here, so the unboxing sees a
        // value.
        return LOAD_SO_ONCE.booleanValue();
    }

    public boolean loadLogXSo() {
        if (AndroidInstantRuntime.support($ipChange, "180048")) {
            return ((Boolean) $ipChange.ipc$dispatch("180048", new Object[]{this})).booleanValue();
        }
        if (LOAD_LOG_X_SO_ONCE == null) {
            synchronized (this) {
                try {
                    System.loadLibrary("altriax-hooks-base-x");
                    System.loadLibrary("altriax-hooks-log-x");
                    Log.e(TAG, CLASS + ", loadLogXSo success");
                    LOAD_LOG_X_SO_ONCE = true;
                } catch (Throwable e) {
                    Log.e(TAG, CLASS + ", loadLogXSo throwable: " + e.getMessage());
                    LOAD_LOG_X_SO_ONCE = false;
                }
            }
        }
        return LOAD_LOG_X_SO_ONCE.booleanValue();
    }

    public boolean loadCpuXSo() {
        if (AndroidInstantRuntime.support($ipChange, "180043")) {
            return ((Boolean) $ipChange.ipc$dispatch("180043", new Object[]{this})).booleanValue();
        }
        if (LOAD_CPU_X_SO_ONCE == null) {
            synchronized (this) {
                try {
                    // loadSo catches its own errors and its result is ignored, so the cpu-x load
                    // goes ahead even if the base libraries failed; only a throw from the cpu-x
                    // load itself caches false.
                    loadSo();
                    System.loadLibrary("altriax-hooks-cpu-x");
                    Log.e(TAG, CLASS + ", loadCpuXSo success");
                    LOAD_CPU_X_SO_ONCE = true;
                } catch (Throwable e) {
                    Log.e(TAG, CLASS + ", loadCpuXSo throwable: " + e.getMessage());
                    LOAD_CPU_X_SO_ONCE = false;
                }
            }
        }
        return LOAD_CPU_X_SO_ONCE.booleanValue();
    }

    public boolean loadInlineHooksXSo() {
        if (AndroidInstantRuntime.support($ipChange, "180046")) {
            return ((Boolean) $ipChange.ipc$dispatch("180046", new Object[]{this})).booleanValue();
        }
        if (LOAD_INLINE_HOOK_X_SO_ONCE == null) {
            synchronized (this) {
                try {
                    System.loadLibrary("altriax-hooks-inline-hook-x");
                    Log.e(TAG, CLASS + ", loadInlineHooksXSo success");
                    LOAD_INLINE_HOOK_X_SO_ONCE = true;
                } catch (Throwable e) {
                    Log.e(TAG, CLASS + ", loadInlineHooksXSo throwable: " + e.getMessage());
                    LOAD_INLINE_HOOK_X_SO_ONCE = false;
                }
            }
        }
        return LOAD_INLINE_HOOK_X_SO_ONCE.booleanValue();
    }

    public void initInlineHookX() {
        if (AndroidInstantRuntime.support($ipChange, "180039")) {
            $ipChange.ipc$dispatch("180039", new Object[]{this});
            return;
        }
        // compareAndSet makes only the first caller initialise ShadowHook, even when several
        // threads call at once.
        if (INIT_INLINE_HOOK_X.compareAndSet(false, true)) {
            // ShadowHook is initialised with ShadowHook.d.UNIQUE and with whether
            // LauncherRuntime.context is debuggable.
            ShadowHook.init(new ShadowHook.b_2().a(ShadowHook.d.UNIQUE).a(isDebuggable(LauncherRuntime.context)).a());
        }
    }

    public static boolean isDebuggable(@Nullable Context context) {
        // The value 2 is ApplicationInfo.FLAG_DEBUGGABLE; for example, flags 0x3 gives (3 & 2) = 2
        // > 0, so the result is true. A null context gives false.
        return AndroidInstantRuntime.support($ipChange, "180041") ? ((Boolean) $ipChange.ipc$dispatch("180041", new Object[]{context})).booleanValue() : context != null && (context.getApplicationInfo().flags & 2) > 0;
    }

    @Keep
    private static native void enableBaseLog(boolean z);

    public void enableHooksLog(boolean value) {
        if (AndroidInstantRuntime.support($ipChange, "180030")) {
            $ipChange.ipc$dispatch("180030", new Object[]{this, Boolean.valueOf(value)});
            return;
        }
        Trace.beginSection("AltriaX#loadSo");
        boolean loadSo = loadSo();
        Trace.endSection();
        // The native method exists only once its library is loaded; calling it before that throws
        // UnsatisfiedLinkError, so the call is skipped when loading failed.
        if (loadSo) {
            Trace.beginSection("AltriaX#enableBaseLog");
            enableBaseLog(value);
            Trace.endSection();
        }
    }

    @Keep
    private static native void enableLogX(boolean z);

    public void enableHooksLogX(boolean value) {
        if (AndroidInstantRuntime.support($ipChange, "180033")) {
            $ipChange.ipc$dispatch("180033", new Object[]{this, Boolean.valueOf(value)});
            return;
        }
        Trace.beginSection("AltriaX#loadLogXSo");
        boolean loadLogXSo = loadLogXSo();
        Trace.endSection();
        // Same guard as enableHooksLog, but it depends on the log-x library chain and not on
        // loadSo.
        if (loadLogXSo) {
            Trace.beginSection("AltriaX#enableLogX");
            enableLogX(value);
            Trace.endSection();
        }
    }
}
