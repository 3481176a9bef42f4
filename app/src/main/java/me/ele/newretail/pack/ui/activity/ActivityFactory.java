/*
 * Supplies an Activity to Dagger by delegating to PackActivityModule2.provideActivity, with no
 * caching, so each get() asks the module again. create returns a Factory<Activity>, the type the
 * sibling string factories accept as their Provider<Activity>.
 */
package me.ele.newretail.pack.ui.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final PackActivityModule2 module;

    static {
        ReportUtil.addClassCallTime(362949171);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !ActivityFactory.class.desiredAssertionStatus();
    }

    public ActivityFactory(PackActivityModule2 module) {
        // With assertions enabled, a null module raises AssertionError; with them disabled the
        // check is skipped and null is stored unchecked.
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public Object get() {
        return provideActivity();
    }

    public Activity provideActivity() {
        IpChange ipChange = ActivityFactory.$ipChange;
        // If AndroidInstantRuntime reports that a registered IpChange supports this key, the call
        // is handed to ipc$dispatch and its cast result replaces the module's value.
        if (AndroidInstantRuntime.support(ipChange, "14187")) {
            return (Activity) ipChange.ipc$dispatch("14187", new Object[]{this});
        }
        return this.module.provideActivity();
    }

    public static Factory<Activity> create(PackActivityModule2 module) {
        IpChange ipChange = ActivityFactory.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14180")) {
            return (Factory) ipChange.ipc$dispatch("14180", new Object[]{module});
        }
        return new ActivityFactory(module);
    }
}
