/*
 * Refreshes two prepush configs: "magex-prepush-config" through PrepushTask and
 * "lmagex-prepush-config" through PrePushPullTask. init runs both tasks itself, then registers
 * application lifecycle callbacks with BaseApplication so the same refresh repeats each time the
 * app comes to the foreground. Of the callbacks, only the foreground one does work; the others do
 * nothing beyond the dispatch check.
 */
package me.ele.component.magex;

import android.app.Activity;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.repository.impl.tasks.PrePushPullTask;
import me.ele.base.BaseApplication;

public class PrepushConfigBootstrap {
    private static transient IpChange $ipChange;
    private static final String LMAGEX_CONFIG_KEY = "lmagex-prepush-config";
    private static final String MAGEX_CONFIG_KEY = "magex-prepush-config";

    /**
     * Package-private, with no dispatch check of its own; the foreground callback calls it to
     * reach runPrepushTasks.
     */
    static void refreshPrepushConfig() {
        runPrepushTasks();
    }

    private static void runPrepushTasks() {
        if (AndroidInstantRuntime.support($ipChange, "54696")) {
            $ipChange.ipc$dispatch("54696", new Object[0]);
            return;
        }
        // A new task object is created for each key on every run, the magex key first and the
        // lmagex key second.
        new PrepushTask(MAGEX_CONFIG_KEY).refresh();
        new PrePushPullTask(LMAGEX_CONFIG_KEY).refresh();
    }

    public static void init() {
        if (AndroidInstantRuntime.support($ipChange, "54684")) {
            $ipChange.ipc$dispatch("54684", new Object[0]);
            return;
        }
        runPrepushTasks();
        // Registered after the first run, so the initial refresh does not wait for a foreground
        // event.
        BaseApplication.get().registerApplicationLifecycleCallbacksForApp(new BaseApplication.ApplicationLifecycleCallbacks() {
            private static transient IpChange $ipChange;

            @Override
            public void onApplicationBroughtToForeground(Activity activity, long l) {
                if (AndroidInstantRuntime.support($ipChange, "54515")) {
                    $ipChange.ipc$dispatch("54515", new Object[]{this, activity, Long.valueOf(l)});
                    return;
                }
                PrepushConfigBootstrap.refreshPrepushConfig();
            }

            @Override
            public void onApplicationBroughtToBackground(Activity activity) {
                if (AndroidInstantRuntime.support($ipChange, "54488")) {
                    $ipChange.ipc$dispatch("54488", new Object[]{this, activity});
                }
            }

            @Override
            public void onApplicationExit() {
                if (AndroidInstantRuntime.support($ipChange, "54531")) {
                    $ipChange.ipc$dispatch("54531", new Object[]{this});
                }
            }

            @Override
            public void onApplicationEnter(Activity anchorActivity, Bundle arguments) {
                if (AndroidInstantRuntime.support($ipChange, "54527")) {
                    $ipChange.ipc$dispatch("54527", new Object[]{this, anchorActivity, arguments});
                }
            }
        });
    }
}
