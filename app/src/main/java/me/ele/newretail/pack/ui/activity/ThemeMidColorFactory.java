/*
 * Supplies the theme mid colour string to a Dagger graph: get() calls provideThemeMidColor, which
 * asks the stored Provider for an Activity and passes it to
 * PackActivityModule2.provideThemeMidColor. Instances come from create, and each get() repeats the
 * lookup because nothing is cached.
 */
package me.ele.newretail.pack.ui.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThemeMidColorFactory implements Factory {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are off for this class, so the constructor's null checks are skipped
     * and a null module or provider is kept until provideThemeMidColor uses it.
     */
    private static final boolean $assertionsDisabled = (!ThemeMidColorFactory.class.desiredAssertionStatus());
    private final Provider<Activity> activityProvider;
    private final PackActivityModule2 module;

    static {
        ReportUtil.addClassCallTime(1644039308);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public Object get() {
        return provideThemeMidColor();
    }

    public ThemeMidColorFactory(PackActivityModule2 module, Provider<Activity> activityProvider) {
        if ($assertionsDisabled || module != null) {
            this.module = module;
            if ($assertionsDisabled || activityProvider != null) {
                this.activityProvider = activityProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public String provideThemeMidColor() {
        IpChange ipChange = $ipChange;
        // Routed to ipc$dispatch when $ipChange handles this key; otherwise the Activity is
        // obtained from the Provider on every call.
        return (String) (AndroidInstantRuntime.support(ipChange, "14086") ? ipChange.ipc$dispatch("14086", new Object[]{this}) : this.module.provideThemeMidColor(this.activityProvider.get()));
    }

    public static Factory<String> create(PackActivityModule2 module, Provider<Activity> activityProvider) {
        IpChange ipChange = $ipChange;
        // Goes to ipc$dispatch when $ipChange handles this key, otherwise builds a new factory
        // that holds the given module and provider.
        return (Factory) (AndroidInstantRuntime.support(ipChange, "14061") ? ipChange.ipc$dispatch("14061", new Object[]{module, activityProvider}) : new ThemeMidColorFactory(module, activityProvider));
    }
}
