/*
 * Provides a String taken from WebFragmentModule.provideNavColor, applied to the Activity from the
 * provider and recomputed on every get(). create() wraps the constructor, and the factory keeps no
 * state beyond the module and provider it was built with.
 */
package me.ele.newretail.pack.ui.fragment;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavGradientColorFactory implements Factory {
    private static transient IpChange $ipChange;
    private final Provider<Activity> activityProvider;
    /**
     * Set once at class load from desiredAssertionStatus; when it is true, the constructor's null
     * checks never fire.
     */
    private static final boolean $assertionsOff;
    private final WebFragmentModule module;

    static {
        ReportUtil.addClassCallTime(-1796946721);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !NavGradientColorFactory.class.desiredAssertionStatus();
    }

    @Override
    public Object get() {
        return provideNavGradientColor();
    }

    public NavGradientColorFactory(WebFragmentModule module, Provider<Activity> activityProvider) {
        // For example, new NavGradientColorFactory(module, null) with assertions enabled passes
        // this check and stores module, then throws AssertionError at the provider check.
        if ($assertionsOff || module != null) {
            this.module = module;
            if ($assertionsOff || activityProvider != null) {
                this.activityProvider = activityProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public String provideNavGradientColor() {
        IpChange ipChange = $ipChange;
        // When $ipChange is null or does not support this key, the module method runs with
        // activityProvider.get(); a null provider at this point raises NullPointerException.
        return (String) (AndroidInstantRuntime.support(ipChange, "14287") ? ipChange.ipc$dispatch("14287", new Object[]{this}) : this.module.provideNavColor(this.activityProvider.get()));
    }

    public static Factory<String> create(WebFragmentModule module, Provider<Activity> activityProvider) {
        IpChange ipChange = $ipChange;
        return (Factory) (AndroidInstantRuntime.support(ipChange, "14263") ? ipChange.ipc$dispatch("14263", new Object[]{module, activityProvider}) : new NavGradientColorFactory(module, activityProvider));
    }
}
