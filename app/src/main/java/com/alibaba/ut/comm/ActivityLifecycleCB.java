/*
 * Fans the application's pause, resume and destroy events out to three callback lists held by one
 * shared instance. init attaches the instance to the Application, register sorts an object into
 * every list whose interface it implements, and each event handler copies its list under the lock
 * and then calls the callbacks outside it, in registration order. Create, start, stop and
 * save-state events are received and ignored.
 */
package com.alibaba.ut.comm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Hands the app's activity pauses, resumes and destroys to the callbacks registered for each. */
public class ActivityLifecycleCB implements Application.ActivityLifecycleCallbacks {
    public interface ActivityPausedCallBack {
        void onActivityPaused(Activity activity);
    }

    public interface ActivityResumedCallBack {
        void onActivityResumed(Activity activity);
    }

    public interface ActivityDestroyCallBack {
        void onActivityDestroyed(Activity activity);
    }

    private static final ActivityLifecycleCB INSTANCE = new ActivityLifecycleCB();

    public final List<ActivityPausedCallBack> mApcbs = new ArrayList<>();
    public final List<ActivityResumedCallBack> mArcbs = new ArrayList<>();
    public final List<ActivityDestroyCallBack> mAdcbs = new ArrayList<>();
    private boolean registered;

    public static ActivityLifecycleCB getInstance() {
        return INSTANCE;
    }

    /** Starts listening to the application's activities, once. */
    public synchronized void init(Application application) {
        // The flag keeps a second init from registering the same instance again, which would
        // deliver each event twice.
        if (!registered) {
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    /** Registers the object for each callback kind it implements. */
    public synchronized void register(Object callback) {
        // contains uses equals, so an object already in a list is not added again; one object
        // implementing two of the interfaces lands in both lists.
        if (callback instanceof ActivityPausedCallBack && !mApcbs.contains(callback)) {
            mApcbs.add((ActivityPausedCallBack) callback);
        }
        if (callback instanceof ActivityResumedCallBack && !mArcbs.contains(callback)) {
            mArcbs.add((ActivityResumedCallBack) callback);
        }
        if (callback instanceof ActivityDestroyCallBack && !mAdcbs.contains(callback)) {
            mAdcbs.add((ActivityDestroyCallBack) callback);
        }
    }

    /**
     * Removes the object from all three lists; an object that was never registered leaves them
     * unchanged.
     */
    public synchronized void unregister(Object callback) {
        mApcbs.remove(callback);
        mArcbs.remove(callback);
        mAdcbs.remove(callback);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        List<ActivityPausedCallBack> copy;
        // Copying under the lock lets a callback register or unregister while the loop runs
        // without a ConcurrentModificationException, and no callback runs while the lock is held.
        synchronized (this) {
            copy = new ArrayList<>(mApcbs);
        }
        for (ActivityPausedCallBack cb : copy) {
            cb.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        List<ActivityResumedCallBack> copy;
        synchronized (this) {
            copy = new ArrayList<>(mArcbs);
        }
        for (ActivityResumedCallBack cb : copy) {
            cb.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        List<ActivityDestroyCallBack> copy;
        synchronized (this) {
            copy = new ArrayList<>(mAdcbs);
        }
        for (ActivityDestroyCallBack cb : copy) {
            cb.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
