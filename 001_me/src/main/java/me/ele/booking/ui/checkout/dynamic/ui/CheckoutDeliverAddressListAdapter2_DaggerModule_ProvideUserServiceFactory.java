/*
 * Provides UserService to Dagger by forwarding get() to the bound module's provideUserService().
 * Each factory keeps one module for its lifetime. When the static $ipChange field is set, it takes
 * over both get() and create().
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.UserService;

public final class CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideUserServiceFactory implements Factory<UserService> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    /**
     * The only module that get() delegates to; it is final, so a factory never switches modules
     * after construction.
     */
    private final CheckoutDeliverAddressListAdapter2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(1280285410);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideUserServiceFactory.class.desiredAssertionStatus();
    }

    public CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideUserServiceFactory(CheckoutDeliverAddressListAdapter2_DaggerModule module) {
        if ($assertionsOff || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override // javax.inject.Provider
    public UserService get() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.module.provideUserService() : (UserService) ipChange.ipc$dispatch("get.()Lme/ele/service/account/o;", new Object[]{this});
    }

    public static Factory<UserService> create(CheckoutDeliverAddressListAdapter2_DaggerModule module) {
        IpChange ipChange = $ipChange;
        // Without the hook this returns a new factory on every call, and nothing here caches or
        // reuses earlier instances.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideUserServiceFactory(module) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressListAdapter2_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
    }
}
