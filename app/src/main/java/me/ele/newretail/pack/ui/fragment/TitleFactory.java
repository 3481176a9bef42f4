/*
 * Supplies a String for injection by calling WebFragmentModule.provideGradientColor with the
 * Activity obtained from the provider, repeating both calls on every get(). Construction, directly
 * or via create(), just stores the module and the provider after the optional assertion checks.
 */
package me.ele.newretail.pack.ui.fragment;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TitleFactory implements Factory {
    private static transient IpChange $ipChange;
    private final Provider<Activity> activityProvider;
    /**
     * Disables the constructor's null checks when assertions are off for this class.
     */
    private static final boolean $assertionsOff;
    private final WebFragmentModule module;

    static {
        ReportUtil.addClassCallTime(1549212490);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !TitleFactory.class.desiredAssertionStatus();
    }

    @Override
    public Object get() {
        return provideTitle();
    }

    public TitleFactory(WebFragmentModule module, Provider<Activity> activityProvider) {
        if ($assertionsOff || module != null) {
            this.module = module;
            // With assertions on, a non-null module and a null provider get past the first check
            // but fail here.
            if ($assertionsOff || activityProvider != null) {
                this.activityProvider = activityProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public String provideTitle() {
        IpChange ipChange = $ipChange;
        // The value comes from provideGradientColor on the module, or from ipc$dispatch when
        // $ipChange is set and supports this key.
        return (String) (AndroidInstantRuntime.support(ipChange, "14359") ? ipChange.ipc$dispatch("14359", new Object[]{this}) : this.module.provideGradientColor(this.activityProvider.get()));
    }

    public static Factory<String> create(WebFragmentModule module, Provider<Activity> activityProvider) {
        IpChange ipChange = $ipChange;
        return (Factory) (AndroidInstantRuntime.support(ipChange, "14330") ? ipChange.ipc$dispatch("14330", new Object[]{module, activityProvider}) : new TitleFactory(module, activityProvider));
    }
}
