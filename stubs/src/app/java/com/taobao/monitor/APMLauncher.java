// Stand-in for the APM SDK's launch monitor (com.taobao.monitor.APMLauncher).
package com.taobao.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;

import com.taobao.monitor.impl.data.lifecycle.ActivityLifecycle;
import com.taobao.monitor.procedure.IProcedure;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the app's launch: it ends when the first activity has drawn its first frame (it is visible), and then
 * each callback is told how long the launch took (since the process started) and how long the start took (since {@link #start}).
 */
public class APMLauncher {
    public interface OnLaunchDurationCallback {
        void onFinish(IProcedure procedure, long launchDuration, long startDuration);
    }

    public interface OnProcedureCallback {
        void onFinish(IProcedure procedure);
    }

    public interface OnLaunchVisibleCallback {
        void onFinish(IProcedure procedure, long launchDuration, long startDuration);
    }

    private static final List<OnLaunchDurationCallback> durationCallbacks = new CopyOnWriteArrayList<>();
    private static final List<OnProcedureCallback> procedureCallbacks = new CopyOnWriteArrayList<>();
    private static final List<OnLaunchVisibleCallback> visibleCallbacks = new CopyOnWriteArrayList<>();
    private static volatile ActivityLifecycle activityLifecycle;
    private static volatile boolean finished;

    public static void addOnLaunchDurationCallback(OnLaunchDurationCallback callback) {
        if (callback != null && !durationCallbacks.contains(callback)) {
            durationCallbacks.add(callback);
        }
    }

    public static void removeOnLaunchDurationCallback(OnLaunchDurationCallback callback) {
        durationCallbacks.remove(callback);
    }

    public static void addProcedureCallback(OnProcedureCallback callback) {
        if (callback != null && !procedureCallbacks.contains(callback)) {
            procedureCallbacks.add(callback);
        }
    }

    public static void addOnLaunchVisibleCallback(OnLaunchVisibleCallback callback) {
        if (callback != null && !visibleCallbacks.contains(callback)) {
            visibleCallbacks.add(callback);
        }
    }

    /** The real SDK hooks the system's activity manager here; that hook is not rebuilt. */
    public static void initActivityManagerProxy(Application application) {
    }

    /** The second start-up step: the same as {@link #start}. */
    public static void initAPMSecondPart(Application application) {
        start(application);
    }

    public static ActivityLifecycle getActivityLifecycle() {
        return activityLifecycle;
    }

    /** Starts watching: the APM's activity collector and the end of the launch. */
    public static synchronized void start(Application application) {
        if (activityLifecycle != null || application == null) {
            return;
        }
        final long startTime = SystemClock.uptimeMillis();
        activityLifecycle = new ActivityLifecycle(application);
        application.registerActivityLifecycleCallbacks(activityLifecycle);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (finished) {
                    return;
                }
                final View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
                Runnable end = new Runnable() {
                    @Override
                    public void run() {
                        finish(startTime);
                    }
                };
                if (decor != null) {
                    decor.post(end);
                } else {
                    end.run();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static synchronized void finish(long startTime) {
        if (finished) {
            return;
        }
        finished = true;
        long now = SystemClock.uptimeMillis();
        IProcedure procedure = ProcedureGlobal.PROCEDURE_MANAGER.getLauncherProcedure();
        procedure.stage("launchEnd", now);
        for (OnProcedureCallback callback : procedureCallbacks) {
            callback.onFinish(procedure);
        }
        long launchDuration = now - Process.getStartUptimeMillis();
        for (OnLaunchVisibleCallback callback : visibleCallbacks) {
            callback.onFinish(procedure, launchDuration, now - startTime);
        }
        for (OnLaunchDurationCallback callback : durationCallbacks) {
            callback.onFinish(procedure, launchDuration, now - startTime);
        }
    }
}
