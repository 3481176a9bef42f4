/*
 * Launcher task that, when the isMinNextArchExtremeMonitorMode switch is on, loads the CanaryInitX
 * class by name and calls its getInstance and init(Application) methods through PrivacyApi.invoke.
 * A static AtomicBoolean lets this happen at most once for the loaded class. Each public method
 * first asks AndroidInstantRuntime whether $ipChange handles its key. If it does, the call and its
 * arguments go to ipc$dispatch instead of the body. runTask is the entry point, and createDelegate
 * only passes on getBridge's result.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.biz.bridge.callback.FailureListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.LaunchSwitches;

import p.r.o.x.y.PrivacyApi;

public class InitCanaryX extends DelegateTask {

    private static transient IpChange $ipChange;
    private static final String TAG = "InitCanaryX";
    /**
     * Shared by every instance. The first enabled runTask flips it from false to true, and it
     * stays true even if initCanaryX then throws, so there is no retry.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    public InitCanaryX(@NonNull String taskname) {
        super(taskname);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public FailureListener getBridge(@NonNull Application application) {
        // With no dispatch handler for this key the result is null, so createDelegate also yields
        // null.
        return AndroidInstantRuntime.support(InitCanaryX.$ipChange, "231243") ? ((FailureListener) InitCanaryX.$ipChange.ipc$dispatch("231243", new Object[]{this, application})) : null;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap configCache) {
        if (!AndroidInstantRuntime.support(InitCanaryX.$ipChange, "231220")) {
            // The switch is read from LauncherRuntime.application, not from the application
            // parameter. When it is off, only the false line is logged and the flag stays
            // untouched.
            if (LaunchSwitches.isEnabled(LauncherRuntime.application, "isMinNextArchExtremeMonitorMode")) {
                // compareAndSet lets exactly one caller through, even when several threads race
                // here. Later calls skip both the init and the true log.
                if (initialized.compareAndSet(false, true)) {
                    initCanaryX(application);
                    AltriaXLog.vx(TAG, "initializeCanaryX true");
                }
            } else {
                AltriaXLog.vx(TAG, "initializeCanaryX false");
            }
        } else {
            InitCanaryX.$ipChange.ipc$dispatch("231220", new Object[]{this, application, configCache});
        }
    }

    private static void initCanaryX(@NonNull Application application) {
        if (AndroidInstantRuntime.support(InitCanaryX.$ipChange, "231279")) {
            InitCanaryX.$ipChange.ipc$dispatch("231279", new Object[]{application});
            return;
        }

        AltriaXLog.vx(TAG, "initializeCanaryX start");

        try {
            // Everything is looked up by name. A missing class or method throws here, is only
            // printed by the catch below, and the launch continues.
            Class<?> canaryInitxClass = Class.forName("me.ele.altriax.canaryx.CanaryInitX");
            Method getInstance = canaryInitxClass.getDeclaredMethod("getInstance");
            // getInstance is passed with a null target.
            Object instance = PrivacyApi.invoke(getInstance, null);
            Method init = canaryInitxClass.getDeclaredMethod("init", Application.class);
            // Only init is made accessible, so a non-public init can still be reached; getInstance
            // gets no such call.
            init.setAccessible(true);
            PrivacyApi.invoke(init, instance, application);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String taskName() {
        // Without a handler, the fixed name returned here matches the class name.
        return AndroidInstantRuntime.support(InitCanaryX.$ipChange, "231259") ? ((String) InitCanaryX.$ipChange.ipc$dispatch("231259", new Object[]{this})) : "InitCanaryX";
    }
}
