/*
 * Adapts a PageModule to Dagger's Factory<Activity>: create() wraps a module, and each get() runs
 * provideActivity(), which lets the IpChange hook answer first and otherwise asks the module.
 */
package me.ele.foodchannel.page;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

/**
 * Hands out module.provideActivity() with no caching, so each get() returns what the module holds at
 * that time.
 */
public final class ActivityFactory implements Factory<Activity> {
    static {
        ReportUtil.addClassCallTime(1462963406);
        ReportUtil.addClassCallTime(-1220739);
    }

    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final PageModule module;

    static {
        // True when assertions are disabled for this class, which makes the constructor skip its
        // null check.
        $assertionsOff = !ActivityFactory.class.desiredAssertionStatus();
    }

    public ActivityFactory(PageModule module) {
        // With assertions off a null module is stored anyway and only fails when provideActivity()
        // calls through it.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public Activity get() {
        return provideActivity();
    }

    public Activity provideActivity() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "4434")
                ? (Activity) change.ipc$dispatch("4434", new Object[]{this})
                : module.provideActivity();
    }

    public static Factory<Activity> create(PageModule module) {
        // Each call builds a new factory unless the hook answers for this key.
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "4425")
                ? (Factory) change.ipc$dispatch("4425", new Object[]{module})
                : new ActivityFactory(module);
    }
}
