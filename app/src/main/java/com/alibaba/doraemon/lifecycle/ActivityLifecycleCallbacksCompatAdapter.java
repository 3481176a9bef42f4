/*
 * Gives every lifecycle event of ActivityLifecycleCallbacksCompat a body that does nothing unless
 * an IpChange handler is present in the static $ipChange field. Each method reads that field into
 * a local, asks AndroidInstantRuntime whether it supports that method's own string key, and if so
 * forwards this and the arguments to ipc$dispatch. Otherwise the method returns without effect.
 * Subclasses can therefore override only the events they care about.
 */
package com.alibaba.doraemon.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ActivityLifecycleCallbacksCompatAdapter extends ActivityLifecycleCallbacksCompat {

    /**
     * Static, so one handler is shared by all instances and subclasses; this class never assigns
     * it.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1108975432);
    }

    /* (non-Javadoc)
     * @see com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat#onActivityCreated(android.app.Activity, android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Copied into a local so the support check and the dispatch below use the same handler,
        // even if the field changes between them.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "191243")) {
            // Arguments go in call order with this first, so for this two-argument event the array
            // has three slots.
            change.ipc$dispatch("191243", new Object[]{this, activity, savedInstanceState});
        }
    }

    /* (non-Javadoc)
     * @see com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat#onActivityDestroyed(android.app.Activity)
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "191256")) {
            // Same pattern with its own key and only the activity, so the handler receives {this,
            // activity}.
            change.ipc$dispatch("191256", new Object[]{this, activity});
        }
    }

    /* (non-Javadoc)
     * @see com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat#onActivityPaused(android.app.Activity)
     */
    @Override
    public void onActivityPaused(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "191273")) {
            change.ipc$dispatch("191273", new Object[]{this, activity});
        }
    }

    /* (non-Javadoc)
     * @see com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat#onActivityResumed(android.app.Activity)
     */
    @Override
    public void onActivityResumed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "191279")) {
            // Any value ipc$dispatch returns is discarded, since these callbacks return void.
            change.ipc$dispatch("191279", new Object[]{this, activity});
        }
    }

    /* (non-Javadoc)
     * @see com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat#onActivitySaveInstanceState(android.app.Activity, android.os.Bundle)
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IpChange change = $ipChange;
        // Each method passes a distinct key, so a single handler can tell the seven events apart
        // by key alone.
        if (AndroidInstantRuntime.support(change, "191291")) {
            change.ipc$dispatch("191291", new Object[]{this, activity, outState});
        }
    }

    /* (non-Javadoc)
     * @see com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat#onActivityStarted(android.app.Activity)
     */
    @Override
    public void onActivityStarted(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "191301")) {
            change.ipc$dispatch("191301", new Object[]{this, activity});
        }
    }

    /* (non-Javadoc)
     * @see com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat#onActivityStopped(android.app.Activity)
     */
    @Override
    public void onActivityStopped(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "191311")) {
            // When the check fails, this override, like the others, returns having done nothing.
            change.ipc$dispatch("191311", new Object[]{this, activity});
        }
    }

}
