/*
 * Runs two prefetch tasks: a MagexPrePushTask for the "magex-prepush-config" key and a PullResTask
 * for the "lmagex-prepush-config" key. init starts them once right away. It then registers
 * application lifecycle callbacks, and each time the app is brought back to the foreground the
 * same two tasks are built and run again. The other three callbacks do nothing beyond the
 * AndroidInstantRuntime check. Each foreground return therefore creates fresh task objects instead
 * of reusing earlier ones.
 */
package me.ele.component.magex;

import android.app.Activity;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.repository.impl.tasks.PullResTask;
import me.ele.base.BaseApplication;

/**
 * 处理预加载推送
 */
public class PrePushInitializer {
    private static final String LMAGEX_PREPUSH_CONFIG = "lmagex-prepush-config";
    private static final String MAGEX_PREPUSH_CONFIG = "magex-prepush-config";
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Each call builds new task instances, and the magex task is always started before the lmagex
     * one.
     */
    private static void runPrePushTasks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48269")) {
            ipChange.ipc$dispatch("48269", new Object[0]);
            return;
        }
        MagexPrePushTask magexTask = new MagexPrePushTask(MAGEX_PREPUSH_CONFIG);
        magexTask.execute();
        PullResTask lmtask = new PullResTask(LMAGEX_PREPUSH_CONFIG);
        lmtask.execute();
    }

    public static void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48263")) {
            ipChange.ipc$dispatch("48263", new Object[0]);
            return;
        }
        // Runs before the callback is registered, so the first run happens even if no foreground
        // event ever follows.
        runPrePushTasks();
        BaseApplication.get().registerApplicationLifecycleCallbacksForApp(new BaseApplication.ApplicationLifecycleCallbacks() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override // me.ele.base.BaseApplication.ApplicationLifecycleCallbacks
            public void onApplicationBroughtToForeground(Activity activity, long pendingInMill) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47971")) {
                    ipChange.ipc$dispatch("47971", new Object[]{this, activity, Long.valueOf(pendingInMill)});
                    return;
                }
                // This is the only callback with a body; the pendingInMill value is ignored.
                PrePushInitializer.runPrePushTasks();
            }

            @Override // me.ele.base.BaseApplication.ApplicationLifecycleCallbacks
            public void onApplicationBroughtToBackground(Activity activity) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47965")) {
                    ipChange.ipc$dispatch("47965", new Object[]{this, activity});
                }
            }

            @Override // me.ele.base.BaseApplication.ApplicationLifecycleCallbacks
            public void onApplicationEnter(Activity activity, Bundle arguments) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47975")) {
                    ipChange.ipc$dispatch("47975", new Object[]{this, activity, arguments});
                }
            }

            @Override // me.ele.base.BaseApplication.ApplicationLifecycleCallbacks
            public void onApplicationExit() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47979")) {
                    ipChange.ipc$dispatch("47979", new Object[]{this});
                }
            }
        });
    }
}
