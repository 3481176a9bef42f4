/*
 * Supplies a ShopFilter by passing the Activity from an injected provider to module.provideTarget,
 * asking again on every get(). get() goes through provideShopModel(), where the IpChange hook can
 * answer first and skip both the provider and the module.
 */
package me.ele.foodchannel.page;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.service.shopping.model.ShopFilter;

public final class ShopModelFactory implements Factory<ShopFilter> {
    static {
        ReportUtil.addClassCallTime(-404874877);
        ReportUtil.addClassCallTime(-1220739);
    }

    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final PageModule module;
    /**
     * Not read at construction; the provider's get() is called only inside provideShopModel().
     */
    private final Provider<Activity> activityProvider;

    static {
        // Computed once per class load from desiredAssertionStatus(), before any constructor runs.
        $assertionsOff = !ShopModelFactory.class.desiredAssertionStatus();
    }

    public ShopModelFactory(PageModule module, Provider<Activity> activityProvider) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        // Checked after module and only when assertions are enabled, so a null provider can
        // otherwise reach provideShopModel().
        if (!$assertionsOff && activityProvider == null) {
            throw new AssertionError();
        }
        this.activityProvider = activityProvider;
    }

    @Override
    public ShopFilter get() {
        return provideShopModel();
    }

    public ShopFilter provideShopModel() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "4394")
                ? (ShopFilter) change.ipc$dispatch("4394", new Object[]{this})
                : module.provideTarget(activityProvider.get());
    }

    public static Factory<ShopFilter> create(PageModule module, Provider<Activity> activityProvider) {
        // Builds a new factory on each call unless the hook supplies one.
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "4383")
                ? (Factory) change.ipc$dispatch("4383", new Object[]{module, activityProvider})
                : new ShopModelFactory(module, activityProvider);
    }
}
