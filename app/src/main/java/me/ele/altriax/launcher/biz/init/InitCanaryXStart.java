/*
 * Launcher task that, when the isMinNextArchExtremeMonitorMode switch is on, hands
 * LauncherRuntime.postAtFrontOfQueue a Runnable that starts the CanaryXHelper singleton and logs
 * true. Otherwise it logs false. As in InitCanaryX, each method first checks AndroidInstantRuntime
 * for a $ipChange handler under its key, and if one exists it forwards its arguments to
 * ipc$dispatch instead. Nothing in runTask stops a second enabled call from posting another start.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.biz.bridge.callback.FailureListener;
import me.ele.altriax.launcher.biz.canary.CanaryXHelper;
import me.ele.altriax.launcher.biz.task.DelegateTask;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.LaunchSwitches;

public class InitCanaryXStart extends DelegateTask {

    private static transient IpChange $ipChange;
    private static final String TAG = "InitCanaryXStart";
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    public InitCanaryXStart(@NonNull String taskname) {
        super(taskname);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public FailureListener getBridge(@NonNull Application application) {
        // With no dispatch handler for this key the bridge is null, and so is createDelegate's
        // result.
        return AndroidInstantRuntime.support(InitCanaryXStart.$ipChange, "231582") ? ((FailureListener) InitCanaryXStart.$ipChange.ipc$dispatch("231582", new Object[]{this, application})) : null;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap configCache) {
        if (!AndroidInstantRuntime.support(InitCanaryXStart.$ipChange, "231567")) {
            // The switch is read from LauncherRuntime.application. The application and configCache
            // parameters are used only when forwarding to a handler.
            if (LaunchSwitches.isEnabled(LauncherRuntime.application, "isMinNextArchExtremeMonitorMode")) {
                // The start does not happen inside runTask itself; it happens in the run method of
                // the Runnable handed to postAtFrontOfQueue.
                LauncherRuntime.postAtFrontOfQueue(new Runnable() {

                    // The anonymous Runnable has its own $ipChange, so its run body can be taken
                    // over by a handler separately from the outer class's methods.
                    private static transient IpChange $ipChange;
                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "231537")) {
                            $ipChange.ipc$dispatch("231537", new Object[]{this});
                            return;
                        }
                        // The helper's singleton is started before the log line, so true is logged
                        // only if start returns normally.
                        CanaryXHelper.getInstance().start();
                        // The literal tag here is the same string as TAG.
                        AltriaXLog.vx("InitCanaryXStart", "true");
                    }
                });
            } else {
                AltriaXLog.vx(TAG, "false");
            }
        } else {
            InitCanaryXStart.$ipChange.ipc$dispatch("231567", new Object[]{this, application, configCache});
        }
    }

    @Override
    public String taskName() {
        // Without a handler, the fixed name returned here matches the class name.
        return AndroidInstantRuntime.support(InitCanaryXStart.$ipChange, "231597") ? ((String) InitCanaryXStart.$ipChange.ipc$dispatch("231597", new Object[]{this})) : "InitCanaryXStart";
    }
}
