/*
 * Registers one shared tracker for both the activity callbacks and the app-level callbacks of
 * BaseApplication, and writes each lifecycle event to LogManager as a page-cycle entry. Some
 * events also do extra work: going to the background releases the blur dispatcher and clears
 * navigation prefetch, and each activity creation schedules a StartupKnife extension. A flag
 * guards register and unregister, so a repeated register does nothing and unregister only undoes
 * an earlier register.
 */
package me.ele.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.altriax.diagnostics.StartupKnife;
import me.ele.base.BaseApplication;
import me.ele.base.LogManager;
import me.ele.base.prefetch.PrefetchScheduler;
import me.ele.base.task.TaskExecutor2;
import me.ele.blur.BlurDispatcher;

public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks, BaseApplication.ApplicationLifecycleCallbacks {

    /**
     * True from register until the matching unregister; both methods read and change it under the
     * instance lock.
     */
    private boolean registered;

    private AppLifecycleTracker() {
        this.registered = false;
    }

    public static AppLifecycleTracker getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void register(BaseApplication application) {
        if (registered) {
            return;
        }

        registered = true;

        application.registerApplicationLifecycleCallbacksForApp(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public synchronized void unregister(BaseApplication application) {
        if (!registered) {
            return;
        }

        registered = false;

        // Removes the callbacks in the reverse order that register added them.
        application.unregisterActivityLifecycleCallbacks(this);
        application.unregisterApplicationLifecycleCallbacksForApp(this);
    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle args) {
        // App-level events pass null in place of an activity because they are not tied to one
        // page.
        LogManager.logPageCycle(null, "AppEnter", false);
    }

    @Override
    public void onApplicationExit() {
        LogManager.logPageCycle(null, "AppExit", false);
    }

    @Override
    public void onApplicationBroughtToForeground(final Activity activity, final long switchToForegroundToken) {
        // Foreground and resume logging are handed to TaskExecutor2, while every other event logs
        // inline on the callback's own thread.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                LogManager.logPageCycle(null, "AppToFore", false);
            }
        });
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        BlurDispatcher.getInstance(BaseApplication.get()).release();

        LogManager.logPageCycle(null, "AppToBack", false);

        // Uses the class name of the activity that was showing when the app went to the
        // background.
        PrefetchScheduler.getInstance().clearNavPrefetch(activity.getLocalClassName());
    }

    @Override
    public void onActivityCreated(@NonNull final Activity activity, @Nullable Bundle savedInstanceState) {
        // Runs on every activity creation, not only for the first one.
        StartupKnife.getInstance().scheduleExtend(activity.getApplicationContext());
    }

    @Override
    public void onActivityResumed(@NonNull final Activity activity) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                LogManager.logPageCycle(activity, "ActOnResume", false);
            }
        });
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        LogManager.logPageCycle(activity, "ActOnPause", false);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        LogManager.logPageCycle(activity, "ActOnDestroyed", false);
    }

    /**
     * The save, start and stop callbacks are empty because the interface requires them but nothing
     * is tracked for them.
     */
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    /**
     * The instance is built when Holder is first loaded, on the first getInstance call; JVM class
     * initialisation makes this thread-safe without a lock.
     */
    private static final class Holder {

        private static final AppLifecycleTracker INSTANCE = new AppLifecycleTracker();
    }
}
