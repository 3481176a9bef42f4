/*
 * Reduces activity lifecycle callbacks to app-level onForeground and onBackground events. A pause
 * schedules the background event 500 ms later, and a resume cancels any pending one, so moving
 * from one activity to the next inside that window fires nothing. The resumed flag is changed only
 * inside the two posted tasks, and it keeps a resume from firing onForeground when the app never
 * left the foreground. The other lifecycle callbacks are final and empty, so subclasses implement
 * only the two events.
 */
package me.ele.registry;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AppForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    private static transient IpChange $ipChange;

    private static final long DEBOUNCE_MS = 500;

    /**
     * Set by the posted tasks and read in onActivityResumed to decide whether a foreground event
     * is needed.
     */
    private AtomicBoolean resumed = new AtomicBoolean(false);
    /**
     * Bound to the main looper, so onForeground and onBackground always run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable foregroundTask = new Runnable() {
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "234975")) {
                $ipChange.ipc$dispatch("234975", new Object[]{this});
                return;
            }
            resumed.set(true);
            onForeground();
        }
    };
    private Runnable backgroundTask = new Runnable() {
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "234933")) {
                $ipChange.ipc$dispatch("234933", new Object[]{this});
                return;
            }
            resumed.set(false);
            onBackground();
        }
    };

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    AppForegroundCallbacks() {
    }

    public abstract void onForeground();

    public abstract void onBackground();

    public final void onActivityResumed(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "235023")) {
            $ipChange.ipc$dispatch("235023", new Object[]{this, activity});
            return;
        }
        // Example: an activity pauses at 0 ms and the next one resumes at 200 ms. The pending
        // background task is removed and resumed is still true, so nothing is posted. With no
        // resume, backgroundTask runs at 500 ms and clears resumed, and the next resume posts
        // foregroundTask.
        handler.removeCallbacks(backgroundTask);
        if (!resumed.get()) {
            handler.post(foregroundTask);
        }
    }

    public final void onActivityPaused(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "235016")) {
            $ipChange.ipc$dispatch("235016", new Object[]{this, activity});
            return;
        }
        handler.postDelayed(backgroundTask, DEBOUNCE_MS);
    }

    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "235005")) {
            $ipChange.ipc$dispatch("235005", new Object[]{this, activity, savedInstanceState});
            return;
        }
        //do nothing
    }

    public final void onActivityDestroyed(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "235012")) {
            $ipChange.ipc$dispatch("235012", new Object[]{this, activity});
            return;
        }
        //do nothing
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (AndroidInstantRuntime.support($ipChange, "235031")) {
            $ipChange.ipc$dispatch("235031", new Object[]{this, activity, outState});
            return;
        }
        //do nothing
    }

    public final void onActivityStarted(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "235037")) {
            $ipChange.ipc$dispatch("235037", new Object[]{this, activity});
            return;
        }
        //do nothing
    }

    public final void onActivityStopped(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "235045")) {
            $ipChange.ipc$dispatch("235045", new Object[]{this, activity});
            return;
        }
        //do nothing
    }

}
