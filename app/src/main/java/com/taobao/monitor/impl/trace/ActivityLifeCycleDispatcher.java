/*
 * Fans out activity lifecycle steps. Callers invoke one of the six public methods with the
 * activity and a time, and each method wraps its arguments in a ListenerCaller. The base class's
 * foreach then applies that caller to every registered IActivityLifeCycle in the order they were
 * added. Listeners run one after another on the calling thread, so a slow listener delays the
 * rest.
 */
package com.taobao.monitor.impl.trace;

import android.app.Activity;

import java.util.Map;

/**
 * Hands the lifecycle of the app's activities, with the time of each step, to its listeners.
 */
public class ActivityLifeCycleDispatcher extends AbsDispatcher<ActivityLifeCycleDispatcher.IActivityLifeCycle> {

    /**
     * Implementers receive every step of every activity. The time argument is whatever the
     * dispatching caller passed.
     */
    public interface IActivityLifeCycle {
        void onActivityCreated(Activity activity, Map<String, Object> params, long time);

        void onActivityStarted(Activity activity, long time);

        void onActivityResumed(Activity activity, long time);

        void onActivityPaused(Activity activity, long time);

        void onActivityStopped(Activity activity, long time);

        void onActivityDestroyed(Activity activity, long time);
    }

    /**
     * The params map is passed by reference, so all listeners see the same instance, and a change
     * made by one listener is visible to the listeners after it.
     */
    public void onActivityCreated(final Activity activity, final Map<String, Object> params, final long time) {
        foreach(new ListenerCaller<IActivityLifeCycle>() {
            @Override
            public void callListener(IActivityLifeCycle listener) {
                listener.onActivityCreated(activity, params, time);
            }
        });
    }

    public void onActivityStarted(final Activity activity, final long time) {
        foreach(new ListenerCaller<IActivityLifeCycle>() {
            @Override
            public void callListener(IActivityLifeCycle listener) {
                listener.onActivityStarted(activity, time);
            }
        });
    }

    public void onActivityResumed(final Activity activity, final long time) {
        foreach(new ListenerCaller<IActivityLifeCycle>() {
            @Override
            public void callListener(IActivityLifeCycle listener) {
                listener.onActivityResumed(activity, time);
            }
        });
    }

    public void onActivityPaused(final Activity activity, final long time) {
        foreach(new ListenerCaller<IActivityLifeCycle>() {
            @Override
            public void callListener(IActivityLifeCycle listener) {
                listener.onActivityPaused(activity, time);
            }
        });
    }

    public void onActivityStopped(final Activity activity, final long time) {
        foreach(new ListenerCaller<IActivityLifeCycle>() {
            @Override
            public void callListener(IActivityLifeCycle listener) {
                listener.onActivityStopped(activity, time);
            }
        });
    }

    /**
     * An exception thrown by a listener leaves foreach here and in the other steps, and the
     * listeners after it are not called.
     */
    public void onActivityDestroyed(final Activity activity, final long time) {
        foreach(new ListenerCaller<IActivityLifeCycle>() {
            @Override
            public void callListener(IActivityLifeCycle listener) {
                listener.onActivityDestroyed(activity, time);
            }
        });
    }
}
