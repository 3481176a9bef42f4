/*
 * Forwards an Application's Activity lifecycle events to an ICallback. The constructor registers
 * the instance with the Application. Each lifecycle method then looks up its target through
 * getCallback and passes the event on unchanged, or drops it when there is no target. The target
 * is held only weakly unless mCallbackFallback is set. Every method first checks the static
 * $ipChange and may hand its arguments to ipc$dispatch instead of running its own body.
 */
package com.taobao.mediaplay.player;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Shared by all instances. When support accepts a method's key, that method's arguments go to
     * ipc$dispatch and its own body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Weak so that being registered with the Application does not keep the callback alive; get()
     * returns null after collection.
     */
    private WeakReference<ICallback> mCallback;
    /**
     * Held strongly, and takes precedence over mCallback in getCallback whenever it is non-null.
     */
    private ICallback mCallbackFallback;

    /**
     * Receives each event with the same arguments the framework passed in.
     */
    public interface ICallback {
        void onActivityDestroyed(Activity activity);

        void onActivitySaveInstanceState(Activity activity, Bundle outState);

        void onActivityStopped(Activity activity);

        void onActivityStarted(Activity activity);

        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);
    }

    /**
     * A null app leaves the instance unregistered, so no lifecycle events reach the callback.
     */
    public ActivityLifecycleCallbacks(ICallback ic, Application app) {
        mCallback = new WeakReference<>(ic);
        if (app != null)
            app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Pass the same Application given to the constructor; a null app does nothing and the instance
     * stays registered.
     */
    public void release(Application app) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176193")) {
            change.ipc$dispatch("176193", new Object[]{this, app});
            return;
        }
        if (app != null) {
            app.unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Returns null when no fallback is set and the weakly held callback has been collected, which
     * is why every caller checks for null.
     */
    private ICallback getCallback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176153")) {
            return (ICallback) change.ipc$dispatch("176153", new Object[]{this});
        }
        return mCallbackFallback != null ? mCallbackFallback : mCallback.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176157")) {
            // The dispatched array puts this first, then the method's arguments in order; every
            // method here uses that layout.
            change.ipc$dispatch("176157", new Object[]{this, activity, savedInstanceState});
            return;
        }
        ICallback callback = getCallback();
        // Events that arrive after the callback is gone are dropped silently rather than queued.
        if (callback != null) callback.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176187")) {
            change.ipc$dispatch("176187", new Object[]{this, activity});
            return;
        }
        ICallback callback = getCallback();
        if (callback != null) callback.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176177")) {
            change.ipc$dispatch("176177", new Object[]{this, activity});
            return;
        }
        ICallback callback = getCallback();
        if (callback != null) callback.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176173")) {
            change.ipc$dispatch("176173", new Object[]{this, activity});
            return;
        }
        ICallback callback = getCallback();
        if (callback != null) callback.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176190")) {
            change.ipc$dispatch("176190", new Object[]{this, activity});
            return;
        }
        ICallback callback = getCallback();
        if (callback != null) callback.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176183")) {
            change.ipc$dispatch("176183", new Object[]{this, activity, outState});
            return;
        }
        ICallback callback = getCallback();
        if (callback != null) callback.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176162")) {
            change.ipc$dispatch("176162", new Object[]{this, activity});
            return;
        }
        ICallback callback = getCallback();
        // Does not unregister here; release must still be called to detach from the Application.
        if (callback != null) callback.onActivityDestroyed(activity);
    }
}
