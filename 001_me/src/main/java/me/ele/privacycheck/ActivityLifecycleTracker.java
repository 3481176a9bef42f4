/*
 * Tracks whether the app has any started activity and which activity is current, by registering
 * lifecycle callbacks on the application from PrivacyManager as soon as an instance is
 * constructed. Starts and stops move one shared counter. When a stop brings it to zero or below,
 * the stop time is recorded, and isInBackground reads the same counter. Created and resumed
 * activities become current, and destroying that same activity clears it. Without a dispatch,
 * trackEvent ignores its input and getPageTag returns an empty string.
 */
package me.ele.privacycheck;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ActivityLifecycleTracker implements AppStateMonitor {
    /**
     * Static hook checked at the top of each method: when AndroidInstantRuntime.support accepts it
     * for the method's key, the call and its arguments go to ipc$dispatch, and that result is
     * returned instead of running the body.
     */
    private static transient IpChange $ipChange;
    /**
     * Last activity created or resumed; null before the first such event and after that activity
     * is destroyed.
     */
    protected Activity currentActivity;
    /**
     * Epoch milliseconds at construction; the same reading seeds lastStopTime, so getLastStopTime
     * returns the construction time until the count first drops to zero.
     */
    protected final long createTime;
    protected long lastStopTime;
    /**
     * Number of activities between onActivityStarted and onActivityStopped; atomic so reads from
     * other threads see the latest value.
     */
    protected final AtomicInteger startedCount = new AtomicInteger();

    public ActivityLifecycleTracker() {
        long currentTimeMillis = System.currentTimeMillis();
        this.lastStopTime = currentTimeMillis;
        this.createTime = currentTimeMillis;
        // Registering in the constructor means events before construction are missed, so an
        // activity already started is never counted and its later stop can push the count below
        // zero.
        PrivacyManager.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private static transient IpChange $ipChange;

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityPaused(Activity activity) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "116091")) {
                    ipChange.ipc$dispatch("116091", new Object[]{this, activity});
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "116057")) {
                    ipChange.ipc$dispatch("116057", new Object[]{this, activity, savedInstanceState});
                    return;
                }
                // Set on create as well as on resume, so an activity is current even before its
                // first resume.
                ActivityLifecycleTracker.this.currentActivity = activity;
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStarted(Activity activity) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "116111")) {
                    ipChange.ipc$dispatch("116111", new Object[]{this, activity});
                    return;
                }
                ActivityLifecycleTracker.this.startedCount.incrementAndGet();
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityResumed(Activity activity) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "116096")) {
                    ipChange.ipc$dispatch("116096", new Object[]{this, activity});
                    return;
                }
                ActivityLifecycleTracker.this.currentActivity = activity;
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStopped(Activity activity) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "116123")) {
                    ipChange.ipc$dispatch("116123", new Object[]{this, activity});
                    return;
                }
                // Example: two started activities give 2; stopping one leaves 1 and keeps
                // lastStopTime; stopping the other gives 0 and records the time. The <= test also
                // covers a negative count from a stop with no matching start.
                int count = ActivityLifecycleTracker.this.startedCount.decrementAndGet();
                if (count <= 0) {
                    ActivityLifecycleTracker.this.lastStopTime = System.currentTimeMillis();
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "116106")) {
                    ipChange.ipc$dispatch("116106", new Object[]{this, activity, outState});
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityDestroyed(Activity activity) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "116072")) {
                    ipChange.ipc$dispatch("116072", new Object[]{this, activity});
                } else if (ActivityLifecycleTracker.this.currentActivity != null && ActivityLifecycleTracker.this.currentActivity.equals(activity)) {
                    ActivityLifecycleTracker.this.currentActivity = null;
                }
            }
        });
    }

    @Override // me.ele.privacycheck.AppStateMonitor
    public boolean isInBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116218")) {
            return ((Boolean) ipChange.ipc$dispatch("116218", new Object[]{this})).booleanValue();
        } else if (this.startedCount.get() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    public Activity getCurrentActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116182")) {
            return (Activity) ipChange.ipc$dispatch("116182", new Object[]{this});
        }
        return this.currentActivity;
    }

    @Override // me.ele.privacycheck.AppStateMonitor
    public String getCurrentActivityName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116194")) {
            return (String) ipChange.ipc$dispatch("116194", new Object[]{this});
        }
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // Fully qualified class name, for example com.x.Main for a class Main in package
            // com.x.
            return activity.getClass().getName();
        }
        // Empty string rather than null when no activity is current.
        return "";
    }

    @Override // me.ele.privacycheck.AppStateMonitor
    public long getCreateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116208")) {
            return ((Long) ipChange.ipc$dispatch("116208", new Object[]{this})).longValue();
        }
        return this.createTime;
    }

    @Override // me.ele.privacycheck.AppStateMonitor
    public long getLastStopTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116160")) {
            return ((Long) ipChange.ipc$dispatch("116160", new Object[]{this})).longValue();
        }
        return this.lastStopTime;
    }

    @Override // me.ele.privacycheck.AppStateMonitor
    public void trackEvent(ApiEvent event, HashMap<String, Object> props) {
        IpChange ipChange = $ipChange;
        // Without a dispatch the event and props are ignored.
        if (AndroidInstantRuntime.support(ipChange, "116153")) {
            ipChange.ipc$dispatch("116153", new Object[]{this, event, props});
        }
    }

    @Override // me.ele.privacycheck.AppStateMonitor
    public String getPageTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116199")) {
            return (String) ipChange.ipc$dispatch("116199", new Object[]{this});
        }
        return "";
    }
}
