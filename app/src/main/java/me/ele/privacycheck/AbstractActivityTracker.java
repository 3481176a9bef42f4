/*
 * Tracks whether the app is in the foreground and which activity it last showed, using lifecycle
 * callbacks registered on PrivacyManager's application when a subclass is built. A shared counter
 * rises on each start and falls on each stop, and zero or below means background. fillEventInfo
 * and getPageParam are no-ops that subclasses may override.
 */
package me.ele.privacycheck;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractActivityTracker implements PageInfo2 {

    /**
     * Counts activities that have started but not stopped; for example, two starts and one stop
     * leave 1, which reads as foreground.
     */
    protected final AtomicInteger startedCount = new AtomicInteger();
    protected final long createTime;

    protected Activity currentActivity;
    protected long lastBackgroundTime;

    public AbstractActivityTracker() {
        // Both times begin at construction, so before any stop the last background time equals the
        // create time.
        createTime = lastBackgroundTime = System.currentTimeMillis();
        PrivacyManager.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only if the destroyed activity is the tracked one, so a newer resumed
                // activity stays set.
                if (currentActivity != null && currentActivity.equals(activity)) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount.incrementAndGet();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Records the time only when the last started activity stops, which is when the
                // app goes to the background.
                if (startedCount.decrementAndGet() <= 0) {
                    lastBackgroundTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    @Override
    public boolean isBackground() {
        return startedCount.get() <= 0;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public String getPageName() {
        Activity currentActivity = getCurrentActivity();
        return currentActivity != null ? currentActivity.getClass().getName() : "";
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public long getLastBackgroundTime() {
        return lastBackgroundTime;
    }

    @Override
    public void fillEventInfo(PrivacyEvent event, HashMap<String, Object> eventInfo) {
    }

    @Override
    public String getPageParam() {
        return "";
    }
}
