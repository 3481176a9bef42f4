/*
 * Adapts an ActivityLifecycleCallbacksCompat to the platform
 * Application.ActivityLifecycleCallbacks so it can be registered with an Application. Each of the
 * seven callbacks forwards its exact arguments to the wrapped compat object and adds no state or
 * logic of its own. Before forwarding, every method offers the call to the static $ipChange hook
 * and returns at once if AndroidInstantRuntime.support accepts its key. A null compat callback
 * turns every method into a no-op.
 */
package com.alibaba.doraemon.impl.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * APPLIFECYCLECALLBACKS接口封装，对外兼容使用
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActivityLifecycleCallbacksWrapper implements Application.ActivityLifecycleCallbacks {

    /**
     * Static and shared by all instances, so setting it changes the behaviour of every wrapper at
     * once.
     */
    private static transient IpChange $ipChange;

    /**
     * Set once in the constructor and never reassigned; may be null.
     */
    private ActivityLifecycleCallbacksCompat mAppCallbacke;

    static {
        ReportUtil.addClassCallTime(-358936839);
        ReportUtil.addClassCallTime(-1894394539);
    }

    /**
     * <p>Description: 构造函数 </p>
     */
    public ActivityLifecycleCallbacksWrapper(ActivityLifecycleCallbacksCompat callback){
        // The callback is kept as given with no null check, so null is allowed here and is handled
        // in each method.
        mAppCallbacke = callback;
    }

    /**
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityCreated(android.app.Activity, android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154558")) {
            // Arguments go in the order this, activity, savedInstanceState; the return stops the
            // forwarding below from also running.
            change.ipc$dispatch("154558", new Object[]{this, activity, savedInstanceState});
            return;
        }
        // Same null guard as in every other callback: with no compat object the event is dropped
        // silently.
        if (mAppCallbacke != null) {
            mAppCallbacke.onActivityCreated(activity, savedInstanceState);
        }
    }

    /**
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityStarted(android.app.Activity)
     */
    @Override
    public void onActivityStarted(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154590")) {
            change.ipc$dispatch("154590", new Object[]{this, activity});
            return;
        }
        if (mAppCallbacke != null) {
            mAppCallbacke.onActivityStarted(activity);
        }
    }

    /**
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityResumed(android.app.Activity)
     */
    @Override
    public void onActivityResumed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154576")) {
            change.ipc$dispatch("154576", new Object[]{this, activity});
            return;
        }
        if (mAppCallbacke != null) {
            mAppCallbacke.onActivityResumed(activity);
        }
    }

    /**
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityPaused(android.app.Activity)
     */
    @Override
    public void onActivityPaused(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154571")) {
            change.ipc$dispatch("154571", new Object[]{this, activity});
            return;
        }
        if (mAppCallbacke != null) {
            // Events are passed on one by one as the platform delivers them; the wrapper does not
            // reorder, merge or filter them.
            mAppCallbacke.onActivityPaused(activity);
        }
    }

    /**
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityStopped(android.app.Activity)
     */
    @Override
    public void onActivityStopped(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154596")) {
            change.ipc$dispatch("154596", new Object[]{this, activity});
            return;
        }
        if (mAppCallbacke != null) {
            mAppCallbacke.onActivityStopped(activity);
        }
    }

    /**
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivitySaveInstanceState(android.app.Activity, android.os.Bundle)
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154582")) {
            change.ipc$dispatch("154582", new Object[]{this, activity, outState});
            return;
        }
        if (mAppCallbacke != null) {
            // outState is the platform's own Bundle, so whatever the compat callback puts in it is
            // saved with the activity's state.
            mAppCallbacke.onActivitySaveInstanceState(activity, outState);
        }
    }

    /**
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityDestroyed(android.app.Activity)
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154564")) {
            change.ipc$dispatch("154564", new Object[]{this, activity});
            return;
        }
        if (mAppCallbacke != null) {
            // The wrapper keeps no list of activities, so any per-activity cleanup on destroy must
            // be done by the compat callback.
            mAppCallbacke.onActivityDestroyed(activity);
        }
    }

}
