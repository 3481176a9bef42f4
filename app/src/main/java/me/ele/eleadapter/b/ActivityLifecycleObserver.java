/*
 * Activity lifecycle callbacks whose methods have no behavior of their own: each one passes its
 * arguments to the static $ipChange hook when that hook is set and supports the method, and
 * otherwise returns with no effect. Android calls these methods only after an instance has been
 * passed to Application.registerActivityLifecycleCallbacks. No state is kept between calls, so the
 * callbacks may arrive in any order.
 */
package me.ele.eleadapter.b;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks{

    private static transient IpChange $ipChange;

    static {
        // Both ReportUtil.addClassCallTime calls run once, when the class is initialized.
        ReportUtil.addClassCallTime(2069972878);
        ReportUtil.addClassCallTime(-1894394539);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        // No return follows the dispatch because there is no further body to skip.
        if (AndroidInstantRuntime.support(change, "155498")) {
            change.ipc$dispatch("155498", new Object[]{this, activity, savedInstanceState});
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155507")) {
            // No reference to the activity is held, so its destruction needs no cleanup here.
            change.ipc$dispatch("155507", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155514")) {
            change.ipc$dispatch("155514", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155521")) {
            change.ipc$dispatch("155521", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IpChange change = $ipChange;
        // outState is only forwarded; nothing is written into the bundle here.
        if (AndroidInstantRuntime.support(change, "155525")) {
            change.ipc$dispatch("155525", new Object[]{this, activity, outState});
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155532")) {
            change.ipc$dispatch("155532", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155536")) {
            change.ipc$dispatch("155536", new Object[]{this, activity});
        }
    }
}
