/*
 * Applies runtime tweaks at startup through native calls (JIT delay, CPU boost and
 * class-verification muting), each gated by a per-app-version flag stored in the "AltriaXArtX"
 * SharedPreferences and readable only as the exact string "true". idlePreLoad runs on an async
 * executor: it loads and initialises the native libraries through AltriaXHooks, then runs the
 * class-verification call once and saves its outcome under the verifyClass key. Later
 * verifyClassMute calls read that saved value as their permission. delayJIT and boostCpu are also
 * throttled, so two successful attempts are at least 6666 ms of uptime apart. Static
 * AtomicBooleans make the verify and preload paths run at most once per process.
 */
package me.ele.altriax.launcher.hooks.artx;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.DAGAsyncExecutors;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.device.Device;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.hooks.AltriaXHooks;
import me.ele.altriax.launcher.hooks.cpux.AltriaXCpuX;

@Keep
public class AltriaXArtX implements Serializable {

    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id, that method passes
     * its arguments to this object and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "AltriaXArtX";
    /**
     * This gate is set before the native library loads, so after the first attempt passes the
     * gate, later verifyClassMute calls return false even if that attempt failed to load.
     */
    private static final AtomicBoolean VERIFY_CLASS_MUTE = new AtomicBoolean(false);
    /**
     * One-shot gate for the body of the idlePreLoad runnable; it is also set before loadSo, so a
     * failed load is not retried by a later idlePreLoad.
     */
    private static final AtomicBoolean IDLE_PRELOAD = new AtomicBoolean(false);
    /**
     * These hold the SystemClock.uptimeMillis of the last attempt, with -1 meaning never; they
     * drive the 6666 ms throttle and are read and written under the instance lock.
     */
    private volatile long lastDelayGC = -1;
    private volatile long lastDelayJIT = -1;
    private volatile long lastBoostCpu = -1;

    private AltriaXArtX() {}

    public static class AltriaXArtXHolder {
        private static final AltriaXArtX INSTANCE = new AltriaXArtX();
    }

    public static AltriaXArtX getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "180143")) {
            return (AltriaXArtX) $ipChange.ipc$dispatch("180143", new Object[0]);
        }
        return AltriaXArtXHolder.INSTANCE;
    }

    private static native boolean nativeDelayGC(int i);

    public synchronized boolean delayGC(int value) {
        return AndroidInstantRuntime.support($ipChange, "180094") ? ((Boolean) $ipChange.ipc$dispatch("180094", new Object[]{this, Integer.valueOf(value)})).booleanValue() : false;
    }

    private static native boolean nativeDelayJIT(int i);

    /**
     * The checks run in order: the stored per-version flag, then the base library load, then the
     * throttle window. Only calls that pass all three reach the native call and update
     * lastDelayJIT.
     */
    public synchronized boolean delayJIT(int value) {
        if (AndroidInstantRuntime.support($ipChange, "180105")) {
            return ((Boolean) $ipChange.ipc$dispatch("180105", new Object[]{this, Integer.valueOf(value)})).booleanValue();
        }
        AltriaXTrace.beginSection("getDelayJITCanKey");
        String deleayJITCanKey = getDelayJITCanKey();
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("getDelayJITResult");
        boolean delayJITResult = getDelayJITResult();
        AltriaXTrace.endSection();
        // A missing key reads as "" and a stored "false" also fails, so on a new app version this
        // returns false until the key holds "true".
        if (!delayJITResult) {
            AltriaXLog.vx(TAG, "delayJIT lock, can't, key:" + deleayJITCanKey + ", return false");
            return false;
        } else if (!AltriaXHooks.getInstance().loadSo()) {
            AltriaXLog.vx(TAG, "delayJIT lock, so load fail, return false");
            return false;
        } else {
            long currentTimeMillis = SystemClock.uptimeMillis();
            AltriaXLog.vx(TAG, "delayJIT, current:" + currentTimeMillis + ", last:" + this.lastDelayJIT + ", diff:" + (currentTimeMillis - this.lastDelayJIT));
            if (this.lastDelayJIT < 0) {
                return delayJITInner(value);
            }
            // For example, if the last attempt was at uptime 10000, a call at 15000 has a diff of
            // 5000 < 6666 and is refused, while a call at 16666 runs again.
            if (currentTimeMillis - this.lastDelayJIT >= 6666L) {
                return delayJITInner(value);
            }
            AltriaXLog.vx(TAG, "delayJIT lock, current:" + currentTimeMillis + ", last:" + this.lastDelayJIT);
            return false;
        }
    }

    /**
     * Same flag-and-throttle structure as delayJIT, but no library is loaded here; the native work
     * is done by AltriaXCpuX.boostCpuInner.
     */
    public synchronized boolean boostCpu(int key) {
        if (AndroidInstantRuntime.support($ipChange, "180088")) {
            return ((Boolean) $ipChange.ipc$dispatch("180088", new Object[]{this, Integer.valueOf(key)})).booleanValue();
        }
        AltriaXTrace.beginSection("getBoostCpuCanKey");
        String boostCpuCanKey = getBoostCpuCanKey();
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("getBoostCpuResult");
        boolean boostCpuResult = getBoostCpuResult();
        AltriaXTrace.endSection();
        
        if (!boostCpuResult) {
            AltriaXLog.vx(TAG, "boostCpu lock, can't, key:" + boostCpuCanKey + ", return false");
            return false;
        } 
        long currentTimeMillis = SystemClock.uptimeMillis();
        AltriaXLog.vx(TAG, "boostCpu, current:" + currentTimeMillis + ", last:" + this.lastBoostCpu + ", diff:" + (currentTimeMillis - this.lastBoostCpu));
        if (this.lastBoostCpu < 0) {
            boolean boostCpuInner = AltriaXCpuX.getInstance().boostCpuInner(key);
            // uptime is read again after the boost call, so the 6666 ms window starts when the
            // call ends, not at the earlier currentTimeMillis.
            this.lastBoostCpu = SystemClock.uptimeMillis();
            return boostCpuInner;
        } else if (currentTimeMillis - this.lastBoostCpu >= 6666L) {
            boolean boostCpuInner2 = AltriaXCpuX.getInstance().boostCpuInner(key);
            this.lastBoostCpu = SystemClock.uptimeMillis();
            return boostCpuInner2;
        } else {
            AltriaXLog.vx(TAG, "boostCpu lock, current:" + currentTimeMillis + ", last:" + this.lastBoostCpu);
            return false;
        }
    }

    /**
     * Reached only from delayJIT, which holds the instance lock. The timestamp is set on success
     * and on failure, so a throwing native call is also throttled and not retried at once.
     */
    private boolean delayJITInner(int value) {
        if (AndroidInstantRuntime.support($ipChange, "180111")) {
            return ((Boolean) $ipChange.ipc$dispatch("180111", new Object[]{this, Integer.valueOf(value)})).booleanValue();
        } 
        try {
            AltriaXTrace.beginSection("nativeDelayJIT");
            boolean delayJITResult = nativeDelayJIT(value);
            AltriaXTrace.endSection();
            AltriaXLog.vx(TAG, "delayJIT, result:" + delayJITResult);
            this.lastDelayJIT = SystemClock.uptimeMillis();
            return delayJITResult;
        } catch (Throwable th) {
            AltriaXLog.vx(TAG, "delayJIT fail, e:" + th.getMessage());
            this.lastDelayJIT = SystemClock.uptimeMillis();
            return false;
        }
    }

    private boolean delayGCInner(int value) {
        if (AndroidInstantRuntime.support($ipChange, "180099")) {
            return ((Boolean) $ipChange.ipc$dispatch("180099", new Object[]{this, Integer.valueOf(value)})).booleanValue();
        } 
        try {
            AltriaXTrace.beginSection("nativeDelayGC");
            boolean delayGCResult = nativeDelayGC(value);
            AltriaXTrace.endSection();
            AltriaXLog.vx(TAG, "delayGC, result:" + delayGCResult);
            this.lastDelayGC = SystemClock.uptimeMillis();
            return delayGCResult;
        } catch (Throwable th) {
            AltriaXLog.vx(TAG, "delayGC fail, e:" + th.getMessage());
            this.lastDelayGC = SystemClock.uptimeMillis();
            return false;
        }
    }

    private static native boolean nativeVerifyClassMute();

    public boolean verifyClassMute(boolean ignoreLowDevice) {
        if (AndroidInstantRuntime.support($ipChange, "180159")) {
            return ((Boolean) $ipChange.ipc$dispatch("180159", new Object[]{this, Boolean.valueOf(ignoreLowDevice)})).booleanValue();
        }
        // API level 28 is Android 9; on older releases nothing is read or loaded.
        if (Build.VERSION.SDK_INT < 28) {
            AltriaXLog.vx(TAG, "verifyClassMute fail, system version is below Android 9");
            return false;
        } 
        String canKey = getVerifyClassCanKey();
        boolean verifyClassResult = getVerifyClassResult();
        float deviceScore = Device.getDeviceScore();

        // A score in (0, 40] counts as a low-end device, so 35 is refused and 40.5 passes; a score
        // of 0 or less is treated as unknown and passes. ignoreLowDevice skips the check.
        if (!ignoreLowDevice && deviceScore > 0.0f && deviceScore <= 40.0f) {
            AltriaXLog.vx(TAG, "verifyClassMute fail, low device, deviceScore:" + deviceScore);
            return false;
        } 
        try {
            // The saved value comes from idlePreLoad's earlier run for this app version; until
            // that run stores "true", this path never loads or calls native code.
            if (!verifyClassResult) {
                AltriaXLog.vx(TAG, "verifyClassMute fail, can false, key:" + canKey);
                return false;
            }
            if (VERIFY_CLASS_MUTE.compareAndSet(false, true)) {
                if (!AltriaXHooks.getInstance().loadSo()) {
                    return false;
                }
                AltriaXTrace.beginSection("AltriaXHooks#enableHooksLog");
                // enableHooksLog calls loadSo again, but that result is already cached, so this
                // only turns on native base logging before the verification call.
                AltriaXHooks.getInstance().enableHooksLog(true);
                AltriaXTrace.endSection();
                AltriaXTrace.beginSection("AltriaXArtX#nativeVerifyClassMute");
                boolean nativeVerifyClassMute = nativeVerifyClassMute();
                AltriaXTrace.endSection();
                AltriaXLog.vx(TAG, "verifyClassMute finish, key:" + canKey + ", execute");
                return nativeVerifyClassMute;
            } 
            AltriaXLog.vx(TAG, "verifyClassMute finish, key:" + canKey + ", already executed once");
            return false;
        } catch (Throwable th) {
            AltriaXLog.vx(TAG, "verifyClassMute fail, can false, key:" + canKey + ", e:" + th.getMessage());
            return false;
        }
    }

    @WorkerThread
    public void idlePreLoad() {
        if (AndroidInstantRuntime.support($ipChange, "180157")) {
            $ipChange.ipc$dispatch("180157", new Object[]{this});
            return;
        }
        DAGAsyncExecutors.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "180175")) {
                    $ipChange.ipc$dispatch("180175", new Object[]{this});
                } else if (AltriaXArtX.IDLE_PRELOAD.compareAndSet(false, true) && AltriaXHooks.getInstance().loadSo()) {
                    AltriaXTrace.beginSection("AltriaXArtX#idlePreLoad");
                    AltriaXTrace.beginSection("AltriaXHooks#loadCpuXSo");
                    AltriaXHooks.getInstance().loadCpuXSo();
                    AltriaXTrace.endSection();
                    AltriaXTrace.beginSection("AltriaXHooks#loadInlineHooksXSo");
                    AltriaXHooks.getInstance().loadInlineHooksXSo();
                    AltriaXTrace.endSection();
                    AltriaXTrace.beginSection("AltriaXHooks#enableHooksLog");
                    AltriaXHooks.getInstance().enableHooksLog(true);
                    AltriaXTrace.endSection();
                    AltriaXTrace.beginSection("AltriaXHooks#initInlineHookX");
                    AltriaXHooks.getInstance().initInlineHookX();
                    AltriaXTrace.endSection();
                    SharedPreferences sharedPreferences = AltriaXArtX.this.getSharedPreferences();
                    AltriaXTrace.beginSection("AltriaXArtX#nativeVerifyClassMute");
                    String verifyClassCanKey = AltriaXArtX.this.getVerifyClassCanKey();
                    // Run the verification once per app version and remember its result
                    if (TextUtils.isEmpty(sharedPreferences.getString(verifyClassCanKey, ""))) {
                        boolean result = AltriaXArtX.nativeVerifyClassMute();
                        // apply() writes asynchronously, so a verifyClassMute call made right
                        // after may still read the stored value before this write has landed.
                        sharedPreferences.edit().putString(verifyClassCanKey, String.valueOf(result)).apply();
                        AltriaXLog.vx(AltriaXArtX.TAG, "idlePreLoad finish, key:" + verifyClassCanKey + ", verifyClass, result:" + result);
                    }
                    // These two calls close the nativeVerifyClassMute section and then the outer
                    // idlePreLoad section, so the begin and end calls stay balanced even when the
                    // verification is skipped.
                    AltriaXTrace.endSection();
                    AltriaXTrace.endSection();
                }
            }
        });
    }

    public String getVerifyClassCanKey() {
        // Keys take the form "<appVersion>_verifyClassMute", so each app version has its own
        // stored result, and values from older versions are ignored rather than cleared.
        return AndroidInstantRuntime.support($ipChange, "180155") ? (String) $ipChange.ipc$dispatch("180155", new Object[]{this}) : LauncherRuntime.appVersion + "_verifyClassMute";
    }

    public boolean getVerifyClassResult() {
        return AndroidInstantRuntime.support($ipChange, "180156") ? ((Boolean) $ipChange.ipc$dispatch("180156", new Object[]{this})).booleanValue() : getValue(getVerifyClassCanKey());
    }

    public String getDelayGCCanKey() {
        return AndroidInstantRuntime.support($ipChange, "180129") ? (String) $ipChange.ipc$dispatch("180129", new Object[]{this}) : LauncherRuntime.appVersion + "_delayGC";
    }

    public boolean getDelayGCResult() {
        return AndroidInstantRuntime.support($ipChange, "180134") ? ((Boolean) $ipChange.ipc$dispatch("180134", new Object[]{this})).booleanValue() : getValue(getDelayGCCanKey());
    }

    public String getDelayJITCanKey() {
        return AndroidInstantRuntime.support($ipChange, "180136") ? (String) $ipChange.ipc$dispatch("180136", new Object[]{this}) : LauncherRuntime.appVersion + "_delayJIT";
    }

    public boolean getDelayJITResult() {
        return AndroidInstantRuntime.support($ipChange, "180141") ? ((Boolean) $ipChange.ipc$dispatch("180141", new Object[]{this})).booleanValue() : getValue(getDelayJITCanKey());
    }

    public String getBoostCpuCanKey() {
        return AndroidInstantRuntime.support($ipChange, "180119") ? (String) $ipChange.ipc$dispatch("180119", new Object[]{this}) : LauncherRuntime.appVersion + "_boostCpu";
    }

    public boolean getBoostCpuResult() {
        return AndroidInstantRuntime.support($ipChange, "180124") ? ((Boolean) $ipChange.ipc$dispatch("180124", new Object[]{this})).booleanValue() : getValue(getBoostCpuCanKey());
    }

    private boolean getValue(String canKey) {
        // Opens the same private "AltriaXArtX" file (mode 0 is MODE_PRIVATE) that
        // getSharedPreferences returns. An absent key defaults to "", so the result is true only
        // when the stored string equals "true".
        return AndroidInstantRuntime.support($ipChange, "180150") ? ((Boolean) $ipChange.ipc$dispatch("180150", new Object[]{this, canKey})).booleanValue() : "true".equals(LauncherRuntime.context.getSharedPreferences("AltriaXArtX", 0).getString(canKey, ""));
    }

    public SharedPreferences getSharedPreferences() {
        return AndroidInstantRuntime.support($ipChange, "180148") ? (SharedPreferences) $ipChange.ipc$dispatch("180148", new Object[]{this}) : LauncherRuntime.context.getSharedPreferences("AltriaXArtX", 0);
    }
}
