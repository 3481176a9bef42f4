/*
 * Dagger Factory that yields an AddressService by calling provideAddressService on the
 * CheckoutDeliverAddressListAdapter2_DaggerModule it holds. The static create() wraps a module in
 * a new factory, and get() delegates on every call without storing the result. If the static patch
 * hook is set, either method returns whatever the patch dispatch returns instead of running its
 * own body.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressService;

public final class CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideAddressServiceFactory implements Factory<AddressService> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;

    private final CheckoutDeliverAddressListAdapter2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-488634169);
        ReportUtil.addClassCallTime(-1220739);
        // Computed once at class initialisation; when assertions are off, the constructor accepts
        // a null module without complaint.
        $assertionsOff = !CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideAddressServiceFactory.class.desiredAssertionStatus();
    }

    public CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideAddressServiceFactory(CheckoutDeliverAddressListAdapter2_DaggerModule checkoutDeliverAddressListAdapter2_DaggerModule) {
        if (!$assertionsOff && checkoutDeliverAddressListAdapter2_DaggerModule == null) {
            throw new AssertionError();
        }
        this.module = checkoutDeliverAddressListAdapter2_DaggerModule;
    }

    @Override
    public AddressService get() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The patch result is cast to AddressService, so an object of another type would raise
            // a ClassCastException here.
            return (AddressService) change.ipc$dispatch("get.()Lme/ele/service/b/a;", new Object[]{this});
        }
        // How the service is obtained is decided by the module's provide method, not by this
        // factory.
        return module.provideAddressService();
    }

    public static Factory<AddressService> create(CheckoutDeliverAddressListAdapter2_DaggerModule checkoutDeliverAddressListAdapter2_DaggerModule) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressListAdapter2_DaggerModule;)Ldagger/internal/Factory;",
                    new Object[]{checkoutDeliverAddressListAdapter2_DaggerModule});
        }
        return new CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideAddressServiceFactory(checkoutDeliverAddressListAdapter2_DaggerModule);
    }

}
