/*
 * Provides a value typed as Integer from WebFragmentModule.provideNavType for the provider's
 * current Activity, and get() returns it as Object. The module and provider are fixed at
 * construction, directly or via create(), and each request runs the module method again.
 */
package me.ele.newretail.pack.ui.fragment;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavTypeFactory implements Factory {
    private static transient IpChange $ipChange;
    private final Provider<Activity> activityProvider;
    /**
     * Becomes true when assertions are disabled for this class, which turns both constructor
     * checks into no-ops.
     */
    private static final boolean $assertionsOff;
    private final WebFragmentModule module;

    static {
        ReportUtil.addClassCallTime(697059536);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !NavTypeFactory.class.desiredAssertionStatus();
    }

    @Override
    public Object get() {
        return provideNavType();
    }

    public NavTypeFactory(WebFragmentModule module, Provider<Activity> activityProvider) {
        if ($assertionsOff || module != null) {
            this.module = module;
            // Either argument being null with assertions enabled throws AssertionError, and the
            // module check comes first.
            if ($assertionsOff || activityProvider != null) {
                this.activityProvider = activityProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public Integer provideNavType() {
        IpChange ipChange = $ipChange;
        // The result is cast to Integer, whether it comes from the module call or from
        // ipc$dispatch when $ipChange supports this key.
        return (Integer) (AndroidInstantRuntime.support(ipChange, "14332") ? ipChange.ipc$dispatch("14332", new Object[]{this}) : this.module.provideNavType(this.activityProvider.get()));
    }

    public static Factory<Integer> create(WebFragmentModule module, Provider<Activity> activityProvider) {
        IpChange ipChange = $ipChange;
        return (Factory) (AndroidInstantRuntime.support(ipChange, "14312") ? ipChange.ipc$dispatch("14312", new Object[]{module, activityProvider}) : new NavTypeFactory(module, activityProvider));
    }
}
