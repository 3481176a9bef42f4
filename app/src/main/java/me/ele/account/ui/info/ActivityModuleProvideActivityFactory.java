/*
 * Dagger factory that returns the Activity held by an ActivityModule. get() goes straight to
 * provideActivity unless the dispatch hook takes the call, and create() simply wraps the
 * constructor.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ActivityModuleProvideActivityFactory implements Factory<Activity> {
    private static transient IpChange $ipChange = null;
    private static final boolean $assertionsOff = (!ActivityModuleProvideActivityFactory.class.desiredAssertionStatus());
    private final ActivityModule module;

    static {
        ReportUtil.addClassCallTime(-1783380251);
        ReportUtil.addClassCallTime(-1220739);
    }

    public ActivityModuleProvideActivityFactory(ActivityModule activityModule) {
        // With assertions enabled, a null module raises AssertionError here. With them off, null
        // is stored and the failure moves to the first get().
        if ($assertionsOff || activityModule != null) {
            this.module = activityModule;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public Activity get() {
        IpChange ipChange = $ipChange;
        // If the runtime supports key "26140", ipc$dispatch answers instead of the module.
        if (AndroidInstantRuntime.support(ipChange, "26140")) {
            return (Activity) ipChange.ipc$dispatch("26140", new Object[]{this});
        }
        return this.module.provideActivity();
    }

    public static Factory<Activity> create(ActivityModule activityModule) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26131")) {
            return (Factory) ipChange.ipc$dispatch("26131", new Object[]{activityModule});
        }
        return new ActivityModuleProvideActivityFactory(activityModule);
    }
}
