/*
 * Turns the stream of activity lifecycle events into app-level foreground and background signals
 * for a subclass. A pause schedules a delayed background task on the main-thread handler, and a
 * resume cancels any pending one and, when the app is not already marked foreground, posts a
 * foreground task. The isForeground flag is shared by both tasks and the resume check, so each
 * callback fires once per transition. Each lifecycle method first offers the call to $ipChange and
 * skips its own body when that object accepts it.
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

public abstract class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    private static transient IpChange $ipChange;
    private Runnable backgroundRunnable;
    /**
     * Both runnables are posted to this main-looper handler, so onForeground and onBackground run
     * on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts false, so the first resume after registration always posts the foreground task.
     */
    private AtomicBoolean isForeground = new AtomicBoolean(false);
    private Runnable foregroundRunnable = new Runnable() {

        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169085")) {
                ipChange.ipc$dispatch("169085", new Object[]{this});
                return;
            }
            ForegroundCallbacks.this.isForeground.set(true);
            ForegroundCallbacks.this.onForeground();
        }
    };
    // Delay before going to background, so switching between activities does not count.
    private static final long DELAY_MS = 500L;

    public abstract void onBackground();

    public abstract void onForeground();

    /**
     * Package-private, so only subclasses in this package can be created; backgroundRunnable is
     * set here, while foregroundRunnable is set in its field initializer.
     */
    ForegroundCallbacks() {
        this.backgroundRunnable = new Runnable() {

            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "169086")) {
                    ipChange.ipc$dispatch("169086", new Object[]{this});
                    return;
                }
                // The flag is cleared before onBackground runs, so the next resume reports
                // foreground again.
                ForegroundCallbacks.this.isForeground.set(false);
                ForegroundCallbacks.this.onBackground();
            }
        };
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // When support returns true for $ipChange and this key, the arguments go to ipc$dispatch
        // instead; these lifecycle methods have no local body beyond that.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169088")) {
            ipChange.ipc$dispatch("169088", new Object[]{this, activity, savedInstanceState});
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169089")) {
            ipChange.ipc$dispatch("169089", new Object[]{this, activity});
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169090")) {
            ipChange.ipc$dispatch("169090", new Object[]{this, activity});
        } else {
            // For example, activity A pauses at 0 ms and schedules this for 500 ms, and activity B
            // resumes at 100 ms and cancels it, so onBackground never fires.
            this.handler.postDelayed(this.backgroundRunnable, DELAY_MS);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169091")) {
            ipChange.ipc$dispatch("169091", new Object[]{this, activity});
            return;
        }
        // removeCallbacks drops every pending instance of backgroundRunnable, including ones from
        // several earlier pauses.
        this.handler.removeCallbacks(this.backgroundRunnable);
        if (!this.isForeground.get()) {
            // Posted rather than run directly, so onForeground runs after this callback returns.
            this.handler.post(this.foregroundRunnable);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169092")) {
            ipChange.ipc$dispatch("169092", new Object[]{this, activity, outState});
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169093")) {
            ipChange.ipc$dispatch("169093", new Object[]{this, activity});
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169094")) {
            ipChange.ipc$dispatch("169094", new Object[]{this, activity});
        }
    }
}
