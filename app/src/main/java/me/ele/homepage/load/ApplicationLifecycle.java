/*
 * Handles app-wide lifecycle events from BaseApplication, mainly on first entry. On entry it
 * queues a task that may pin the thread named "RenderThread" to a configured CPU through native
 * code, and it re-registers a shared APM launch-duration callback. The other three callbacks only
 * log. Every method first checks $ipChange and, when AndroidInstantRuntime reports support for its
 * key, passes its arguments to ipc$dispatch instead of running its own body.
 */
package me.ele.homepage.load;

import android.app.Activity;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.APMLauncher;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.android.lwalle.tracker.LwalleUtils;
import me.ele.base.BaseApplication;
import me.ele.homepage.jni.HomePageJNI;
import me.ele.homepage.utils.HomePageApmConfig2;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduler.HomePageExecutors;

public class ApplicationLifecycle implements BaseApplication.ApplicationLifecycleCallbacks {
    /**
     * Static and transient, so every instance and the nested task read the same handler; while it
     * is unset, each method runs its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "ApplicationLifecycle";
    /**
     * Built once per instance, so every onApplicationEnter call on this object hands the same
     * Runnable to the executor.
     */
    private final Runnable renderThreadBindTask = new Runnable() {
        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42784")) {
                ipChange.ipc$dispatch("42784", new Object[]{this});
            } else {
                boolean success = false;
                int renderCpu = HomePageApmConfig2.getInstance().getRenderThreadBindCPU();
                Log.i("ApplicationLifecycle", "renderThreadBindCPU: %s", Integer.valueOf(renderCpu));
                // A negative configured CPU, such as -1, turns binding off: native code is never
                // loaded and nothing is reported.
                if (renderCpu >= 0) {
                    HomePageJNI.initialize();
                    // initialize() can leave the native layer unusable, so isInitialize() is
                    // checked before any native call.
                    if (!HomePageJNI.isInitialize()) {
                        Log.w("ApplicationLifecycle", "HomePageJNI was not initialized.");
                    } else {
                        long start = System.currentTimeMillis();
                        try {
                            int ret = HomePageJNI.bindThreadToCPU("RenderThread", renderCpu, false);
                            // Only a native return code of 0 counts as success; any other code, or
                            // a thrown error, leaves success false.
                            success = ret == 0;
                            Log.i("ApplicationLifecycle", "Bind RenderThread to cpu: %s, %s", Integer.valueOf(ret), Boolean.valueOf(success));
                        } catch (Throwable t) {
                            Log.e("ApplicationLifecycle", t);
                        } finally {
                            // The tracker gets a result once a bind is tried, including after a
                            // throw, along with the time measured from start.
                            HomePageTracker.reportThreadBind(success, LwalleUtils.consume(start), "threadBindRender");
                        }

                    }
                }
            }
        }
    };

    @Override
    public void onApplicationEnter(Activity activity, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42841")) {
            ipChange.ipc$dispatch("42841", new Object[]{this, activity, bundle});
        } else {
            Log.i("ApplicationLifecycle", "onApplicationEnter: %s", activity.getClass());
            // The bind task is handed to the work executor rather than run inside this callback.
            HomePageExecutors.getWorkExecutor().execute(this.renderThreadBindTask);
            ApmDurationCallback instance = ApmDurationCallback.getInstance();
            // Removing before adding keeps repeated entries from registering the same instance
            // twice.
            APMLauncher.removeOnLaunchDurationCallback(instance);
            APMLauncher.addOnLaunchDurationCallback(instance);
            // When this strategy flag is set, render-finish is reported right away, using the
            // entering activity's simple class name.
            if (LaunchStrategy.renderFinishOnEnter) {
                ApmDurationCallback.notifyRenderFinish(activity.getClass().getSimpleName());
            }
        }
    }

    @Override
    public void onApplicationExit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42846")) {
            ipChange.ipc$dispatch("42846", new Object[]{this});
        } else {
            Log.i("ApplicationLifecycle", "onApplicationExit");
        }
    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long howLong) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42836")) {
            ipChange.ipc$dispatch("42836", new Object[]{this, activity, Long.valueOf(howLong)});
        } else {
            // Here, and in the exit and background callbacks, the event is only logged; howLong is
            // not used.
            Log.i("ApplicationLifecycle", "onApplicationBroughtToForeground: %s", activity.getClass());
        }
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42832")) {
            ipChange.ipc$dispatch("42832", new Object[]{this, activity});
        } else {
            Log.i("ApplicationLifecycle", "onApplicationBroughtToBackground: %s", activity.getClass());
        }
    }
}
