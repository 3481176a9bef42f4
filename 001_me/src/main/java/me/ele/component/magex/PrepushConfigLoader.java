/*
 * Starts background refreshes of two prepush configurations, one through PrepushConfigTask and one
 * through PullResTask, each keyed by its own constant. install triggers one round at once and
 * registers an application lifecycle callback that repeats the round each time the app returns to
 * the foreground. The other lifecycle events do nothing. As in the other classes, every method
 * here first hands the call to the $ipChange dispatcher when it supports that method's id.
 */
package me.ele.component.magex;

import android.app.Activity;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.lmagex.repository.impl.tasks.PullResTask;
import me.ele.base.BaseApplication;

public class PrepushConfigLoader {

    private static transient IpChange $ipChange;
    private static final String PREPUSH_KEY = "magex-prepush-config";
    private static final String LMAGEX_PREPUSH_KEY = "lmagex-prepush-config";

    static {
        ReportUtil.addClassCallTime(-1707088140);
    }

    private static void runPrepushTasks() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "47481")) {
            ipChange$iv.ipc$dispatch("47481", new Object[0]);
            return;
        }

        // New task objects are built on every round, so no task instance here is executed more
        // than once.
        PrepushConfigTask prepushConfigTask = new PrepushConfigTask(PREPUSH_KEY);
        prepushConfigTask.execute();
        PullResTask resTask = new PullResTask(LMAGEX_PREPUSH_KEY);
        resTask.execute();
    }

    /**
     * Each call runs one round and registers one more callback, so calling install twice gives two
     * rounds on every return to the foreground.
     */
    public static void install() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "47479")) {
            ipChange$iv.ipc$dispatch("47479", new Object[0]);
            return;
        }

        // prepush immediately
        runPrepushTasks();

        // run again whenever the app returns to the foreground
        BaseApplication.ApplicationLifecycleCallbacks callbacks = new BaseApplication.ApplicationLifecycleCallbacks() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(165805697);
                ReportUtil.addClassCallTime(-878227078);
            }

            @Override
            public void onApplicationBroughtToForeground(Activity activity, long appStayTime) {
                IpChange ipChange$iv = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$iv, "47530")) {
                    ipChange$iv.ipc$dispatch("47530", new Object[]{this, activity, Long.valueOf(appStayTime)});
                    return;
                }

                runPrepushTasks();
            }

            @Override
            public void onApplicationBroughtToBackground(Activity activity) {
                IpChange ipChange$iv = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$iv, "47528")) {
                    ipChange$iv.ipc$dispatch("47528", new Object[]{this, activity});
                    return;
                }

            }

            @Override
            public void onApplicationEnter(Activity activity, Bundle bundle) {
                IpChange ipChange$iv = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$iv, "47537")) {
                    ipChange$iv.ipc$dispatch("47537", new Object[]{this, activity, bundle});
                    return;
                }

            }

            @Override
            public void onApplicationExit() {
                IpChange ipChange$iv = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$iv, "47540")) {
                    ipChange$iv.ipc$dispatch("47540", new Object[]{this});
                    return;
                }

            }
        };

        // The callback is registered on the BaseApplication instance obtained at install time.
        BaseApplication application = BaseApplication.get();
        application.registerApplicationLifecycleCallbacksForApp(callbacks);
    }
}
