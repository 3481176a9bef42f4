/*
 * Provides an AccountService to Dagger through the module's provideUserService(), so the injected
 * account service comes from a method whose name speaks of users. The
 * DeliverAddressEditActivity2_DaggerModule is fixed at construction and consulted on each get()
 * with no caching here. A non-null static $ipChange hook makes get() and create() return the
 * result of ipc$dispatch instead.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountService;

public final class DeliverAddressEditActivity2_DaggerModule_ProvideUserServiceFactory implements Factory<AccountService> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final DeliverAddressEditActivity2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(1964492748);
        ReportUtil.addClassCallTime(-1220739);
        // When true, the constructor stores a null module without raising AssertionError.
        $assertionsOff = !DeliverAddressEditActivity2_DaggerModule_ProvideUserServiceFactory.class.desiredAssertionStatus();
    }

    public DeliverAddressEditActivity2_DaggerModule_ProvideUserServiceFactory(DeliverAddressEditActivity2_DaggerModule deliverAddressEditActivity2_DaggerModule) {
        if ($assertionsOff || deliverAddressEditActivity2_DaggerModule != null) {
            this.module = deliverAddressEditActivity2_DaggerModule;
            return;
        }
        // Reached only with assertions enabled and a null module.
        throw new AssertionError();
    }

    @Override
    public AccountService get() {
        AccountService provideUserService;
        // Read once, so a concurrent change to the hook cannot split the check from the call.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The factory's type is AccountService, but the value comes from provideUserService().
            provideUserService = this.module.provideUserService();
        } else {
            provideUserService = (AccountService) ipChange.ipc$dispatch("get.()Lme/ele/service/account/o;", new Object[]{this});
        }
        return provideUserService;
    }

    public static Factory<AccountService> create(DeliverAddressEditActivity2_DaggerModule deliverAddressEditActivity2_DaggerModule) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new DeliverAddressEditActivity2_DaggerModule_ProvideUserServiceFactory(deliverAddressEditActivity2_DaggerModule) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2_DaggerModule;)Ldagger/internal/Factory;", new Object[]{deliverAddressEditActivity2_DaggerModule});
    }
}
