/*
 * Adapts WMChannelActivityModule.provideTargetModel, which needs an Activity, to
 * Factory<ShopFilter>. The Activity comes from a second provider given at creation. Each get first
 * asks that provider for the Activity, then asks the module for the ShopFilter. Neither value is
 * cached, and the result may be null because the module method is marked @Nullable.
 */
package me.ele.foodchannel.page;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.service.shopping.model.ShopFilter;

public final class WMChannelActivityModule_ProvideShoppingModelFactory implements Factory<ShopFilter> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    /**
     * Read on every provide call, so it must be non-null by the time get runs.
     */
    private final Provider<Activity> activityProvider;
    private final WMChannelActivityModule module;

    static {
        ReportUtil.addClassCallTime(1893574823);
        ReportUtil.addClassCallTime(-1220739);
        boolean z = true;
        if (WMChannelActivityModule_ProvideShoppingModelFactory.class.desiredAssertionStatus()) {
            z = false;
        }
        $assertionsDisabled = z;
    }

    @Override
    public ShopFilter get() {
        return provide();
    }

    /**
     * Both arguments are null-checked only when assertions are enabled. With assertions off, nulls
     * are stored and fail later in provide with NullPointerException.
     */
    public WMChannelActivityModule_ProvideShoppingModelFactory(WMChannelActivityModule module, Provider<Activity> activityProvider) {
        if (!$assertionsDisabled) {
            if (module == null) {
                throw new AssertionError();
            }
        }
        this.module = module;
        if (!$assertionsDisabled) {
            if (activityProvider == null) {
                throw new AssertionError();
            }
        }
        this.activityProvider = activityProvider;
    }

    public ShopFilter provide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4387")) {
            return (ShopFilter) ipChange.ipc$dispatch("4387", new Object[]{this});

        }
        // The Activity provider is read first, and whatever it returns becomes the argument to the
        // module method, which may itself return null.
        return this.module.provideTargetModel(this.activityProvider.get());
    }

    /**
     * The argument order matches the constructor: module first, then the Activity provider.
     */
    public static Factory<ShopFilter> create(WMChannelActivityModule module, Provider<Activity> activityProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4380")) {
            return (Factory) ipChange.ipc$dispatch("4380", new Object[]{module, activityProvider});

        }
        return new WMChannelActivityModule_ProvideShoppingModelFactory(module, activityProvider);
    }
}
