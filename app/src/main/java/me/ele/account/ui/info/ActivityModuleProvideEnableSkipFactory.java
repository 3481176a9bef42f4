/*
 * Dagger factory for the "enable_skip" boolean. Each get() pulls an Activity from the injected
 * provider, passes it to ActivityModule.provideEnableSkip and boxes the result. Both constructor
 * arguments are checked for null in order, module first, but only when assertions are enabled.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityModuleProvideEnableSkipFactory implements Factory<Boolean> {
    private static transient IpChange $ipChange = null;
    private static final boolean $assertionsOff = (!ActivityModuleProvideEnableSkipFactory.class.desiredAssertionStatus());
    /**
     * Queried on every get(), so the activity is looked up at call time, not at construction.
     */
    private final Provider<Activity> activityProvider;
    private final ActivityModule module;

    static {
        ReportUtil.addClassCallTime(-628963825);
        ReportUtil.addClassCallTime(-1220739);
    }

    public ActivityModuleProvideEnableSkipFactory(ActivityModule activityModule, Provider<Activity> provider) {
        if ($assertionsOff || activityModule != null) {
            this.module = activityModule;
            // Reached only after the module check passes; a null provider then raises its own
            // AssertionError.
            if ($assertionsOff || provider != null) {
                this.activityProvider = provider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    @Override
    public Boolean get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26207")) {
            return (Boolean) ipChange.ipc$dispatch("26207", new Object[]{this});
        }
        // Example: if the activity has no "enable_skip" extra, provideEnableSkip yields false and
        // this returns Boolean.FALSE.
        return Boolean.valueOf(this.module.provideEnableSkip(this.activityProvider.get()));
    }

    public static Factory<Boolean> create(ActivityModule activityModule, Provider<Activity> provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26193")) {
            return (Factory) ipChange.ipc$dispatch("26193", new Object[]{activityModule, provider});
        }
        return new ActivityModuleProvideEnableSkipFactory(activityModule, provider);
    }
}
