/*
 * Listens to both the framework's activity callbacks and BaseApplication's app-level callbacks and
 * turns them into TLogManager lifecycle log entries. One instance is created lazily through a
 * holder class and only starts listening once register is called; a synchronized flag keeps a
 * second register from adding it twice, and unregister removes both listeners. Going to the
 * background also releases the BlurDispatcher and clears navigation prefetch for that activity.
 * Foreground and resume entries are handed to TaskCoordinator, while the other events are logged
 * inside the callback. Created, started, stopped and save-state callbacks do nothing beyond the
 * hook check.
 */
package me.ele.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.TLogManager;
import me.ele.base.prefetch.PrefetchScheduler;
import me.ele.base.task.TaskCoordinator;
import me.ele.blur.BlurDispatcher;

public class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks, BaseApplication.ApplicationLifecycleCallbacks {
    private static transient IpChange $ipChange;

    /**
     * The JVM initialises this holder on the first getInstance call, so exactly one monitor is
     * created, lazily and without explicit locking.
     */
    private static final class SingletonHolder {
        private static final AppLifecycleMonitor INSTANCE = new AppLifecycleMonitor();
    }

    /**
     * Guarded by the synchronized register and unregister; true while both listener kinds are
     * attached to the application.
     */
    private boolean registered = false;

    private AppLifecycleMonitor() {
    }

    public static AppLifecycleMonitor getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100081")) {
            return (AppLifecycleMonitor) change.ipc$dispatch("100081", new Object[0]);
        }
        return AppLifecycleMonitor.SingletonHolder.INSTANCE;
    }

    /**
     * Calling this twice is harmless: the second call sees the flag and returns. Both listener
     * lists are filled before the lock is released.
     */
    public synchronized void register(BaseApplication baseApplication) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100134")) {
            change.ipc$dispatch("100134", new Object[]{this, baseApplication});
            return;
        }
        // Without this check a repeated call would add the monitor twice and every event would be
        // logged twice.
        if (this.registered) {
            return;
        }
        this.registered = true;
        baseApplication.registerApplicationLifecycleCallbacksForApp(this);
        baseApplication.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Removes the listeners in the reverse order of register; does nothing if the monitor is not
     * currently registered.
     */
    public synchronized void unregister(BaseApplication baseApplication) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100138")) {
            change.ipc$dispatch("100138", new Object[]{this, baseApplication});
            return;
        }
        if (!this.registered) {
            return;
        }
        this.registered = false;
        baseApplication.unregisterActivityLifecycleCallbacks(this);
        baseApplication.unregisterApplicationLifecycleCallbacksForApp(this);

    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100127")) {
            change.ipc$dispatch("100127", new Object[]{this, activity, bundle});
            return;
        }
        // App-level events pass null instead of an activity, since they belong to the app as a
        // whole.
        TLogManager.logActivityLifeCycle(null, "AppEnter", false);
    }

    @Override
    public void onApplicationExit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100131")) {
            change.ipc$dispatch("100131", new Object[]{this});
            return;
        }
        TLogManager.logActivityLifeCycle(null, "AppExit", false);
    }

    @Override
    public void onApplicationBroughtToForeground(final Activity activity, long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100121")) {
            change.ipc$dispatch("100121", new Object[]{this, activity, time});
            return;
        }
        // The log write is passed to TaskCoordinator rather than run inside the callback; the
        // activity and time arguments are not used.
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "100147")) {
                    change.ipc$dispatch("100147", new Object[]{this});
                    return;
                }
                TLogManager.logActivityLifeCycle(null, "AppToFore", false);
            }
        });
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100116")) {
            change.ipc$dispatch("100116", new Object[]{this, activity});
            return;
        }
        // Blur resources are dropped whenever the app leaves the foreground, so later users get
        // them from the dispatcher again.
        BlurDispatcher.getInstance(BaseApplication.get()).release();
        TLogManager.logActivityLifeCycle(null, "AppToBack", false);
        // Prefetch is cleared by the activity's local class name, so activity must not be null
        // here or this line throws.
        PrefetchScheduler.getInstance().clearNavPrefetch(activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(@NonNull final Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100098")) {
            change.ipc$dispatch("100098", new Object[]{this, activity});
            return;
        }
        // The activity is captured as final so the deferred task can log it after this callback
        // has returned.
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "100066")) {
                    change1.ipc$dispatch("100066", new Object[]{this});
                    return;
                }
                TLogManager.logActivityLifeCycle(activity, "ActOnResume", false);
            }
        });
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100095")) {
            change.ipc$dispatch("100095", new Object[]{this, activity});
            return;
        }
        // Pause and destroy are logged inside the callback, unlike resume.
        TLogManager.logActivityLifeCycle(activity, "ActOnPause", false);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100089")) {
            change.ipc$dispatch("100089", new Object[]{this, activity});
            return;
        }
        TLogManager.logActivityLifeCycle(activity, "ActOnDestroyed", false);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100085")) {
            change.ipc$dispatch("100085", new Object[]{this, activity, bundle});
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100101")) {
            change.ipc$dispatch("100101", new Object[]{this, activity, bundle});
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100103")) {
            change.ipc$dispatch("100103", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100108")) {
            change.ipc$dispatch("100108", new Object[]{this, activity});
        }
    }
}
