/*
 * Installs a set of activity lifecycle callbacks as the lifecycle manager's delegate and forwards
 * what it sees to a caller-supplied Listener. The lifecycle manager comes from AppConfig2. Create,
 * destroy, start, resume and stop each clear the delegate before notifying the listener. Pause
 * only records the paused activity and its time. Resume reports the time since that pause, and
 * stop reports whether the stopped activity is the one that was paused.
 */
package com.lorradex.adlaunch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bytedance.pangle.annotations.ForbidWrapParam;
import com.lorradex.init2.AppConfig2;
import com.listeners.ActivityLifecycleManager;
import com.lorradex.meta.VersionInfo;

import java.lang.ref.WeakReference;

@VersionInfo(values = {0, 1, 1050, 57})
public class ActivityLifecycleMonitor {
    // Hot-patch hook; each method first offers its call to a patch, if one is installed.
    private static transient IpChange $ipChange;

    // Receives the event name "create", "destroy" or "start", the pause-to-resume gap in
    // milliseconds, or the stop result.
    public interface Listener {
        void reportEvent(String eventType);

        void reportDuration(long durationMs);

        void reportStopState(boolean duplicated);
    }

    // Lets the anonymous callbacks detach their enclosing monitor; obj is dereferenced directly,
    // so null throws NullPointerException.
    public static void unregister(ActivityLifecycleMonitor obj) {
        obj.unregister();
    }

    private void unregister() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "191477")) {
            change.ipc$dispatch("191477", new Object[]{this});
            return;
        }
        // Passes null to the manager's delegate setter; when no manager is available there is
        // nothing to clear and the call returns quietly.
        ActivityLifecycleManager activityLifecycleManager = AppConfig2.getInstance().getLifecycleManager();
        if (activityLifecycleManager == null) {
            return;
        }

        activityLifecycleManager.setDelegateCallbacks(null);
    }

    public void register(final ActivityLifecycleMonitor.Listener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "191482")) {
            change.ipc$dispatch("191482", new Object[]{this, listener});
            return;
        }
        // A null listener or a missing manager means no callbacks are built or installed, so the
        // listener never hears anything.
        if (listener == null) {
            return;
        }
        ActivityLifecycleManager activityLifecycleManager = AppConfig2.getInstance().getLifecycleManager();
        if (activityLifecycleManager == null) {
            return;
        }

        Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            private static transient IpChange $ipChange;
            // Starts at 0 and is written only in onActivityPaused, so it stays 0 until the first
            // pause is seen.
            public long lastPausedTime;
            public WeakReference<Object> pausedActivityRef;

            @Override
            public void onActivityCreated(@ForbidWrapParam Activity activity, Bundle savedInstanceState) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "191531")) {
                    change1.ipc$dispatch("191531", new Object[]{this, activity, savedInstanceState});
                    return;
                }
                // The delegate is cleared before the listener runs, so a listener that registers
                // again from inside reportEvent has its new delegate set after the clear, not
                // wiped by it.
                unregister(ActivityLifecycleMonitor.this);
                listener.reportEvent("create");
            }

            @Override
            public void onActivityDestroyed(@ForbidWrapParam Activity activity) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "191539")) {
                    change1.ipc$dispatch("191539", new Object[]{this, activity});
                    return;
                }
                unregister(ActivityLifecycleMonitor.this);
                listener.reportEvent("destroy");
            }

            @Override
            public void onActivityPaused(@ForbidWrapParam Activity activity) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "191545")) {
                    change1.ipc$dispatch("191545", new Object[]{this, activity});
                    return;
                }
                // Pausing does not detach, so the following resume can be timed; the weak
                // reference keeps this callback object from holding the paused activity alive.
                pausedActivityRef = new WeakReference<>(activity);
                lastPausedTime = System.currentTimeMillis();
            }

            @Override
            public void onActivityResumed(@ForbidWrapParam Activity activity) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "191551")) {
                    change1.ipc$dispatch("191551", new Object[]{this, activity});
                    return;
                }
                unregister(ActivityLifecycleMonitor.this);
                // Paused at 10,000 ms and resumed at 12,500 ms reports 2,500; with no earlier
                // pause lastPausedTime is still 0, so the reported value equals the whole current
                // wall-clock time.
                long resumeTime = System.currentTimeMillis();
                listener.reportDuration(resumeTime - lastPausedTime);
            }

            @Override
            public void onActivitySaveInstanceState(@ForbidWrapParam Activity activity, Bundle outState) {
                // Apart from offering the call to a patch, saving instance state does nothing and
                // does not detach.
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "191554")) {
                    change1.ipc$dispatch("191554", new Object[]{this, activity, outState});
                }
            }

            @Override
            public void onActivityStarted(@ForbidWrapParam Activity activity) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "191556")) {
                    change1.ipc$dispatch("191556", new Object[]{this, activity});
                    return;
                }
                unregister(ActivityLifecycleMonitor.this);
                listener.reportEvent("start");
            }

            @Override
            public void onActivityStopped(@ForbidWrapParam Activity activity) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "191563")) {
                    change1.ipc$dispatch("191563", new Object[]{this, activity});
                    return;
                }
                unregister(ActivityLifecycleMonitor.this);
                // True only when the stopped activity is the same instance recorded at the last
                // pause and that instance is still reachable.
                listener.reportStopState(isSameActivity(activity));
            }

            private boolean isSameActivity(@ForbidWrapParam Activity activity) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "191569")) {
                    return (Boolean) change1.ipc$dispatch("191569", new Object[]{this, activity});
                }
                if (activity == null) {
                    return false;
                }
                // Once the paused activity has been collected, get() returns null; since activity
                // is non-null here, the comparison then yields false.
                final WeakReference<Object> ref = pausedActivityRef;
                if (ref == null) {
                    return false;
                }
                return activity == ref.get();
            }
        };
        // The callbacks only take effect once handed to the manager here, which happens only when
        // both earlier checks passed.
        activityLifecycleManager.setDelegateCallbacks(activityLifecycleCallbacks);
    }
}
