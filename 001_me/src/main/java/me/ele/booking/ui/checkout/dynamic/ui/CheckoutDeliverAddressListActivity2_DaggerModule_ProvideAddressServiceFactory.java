/*
 * Supplies AddressService by passing every get call to the module's provideAddressService; the
 * factory caches nothing. The constructor keeps the module, and create is a static shortcut to the
 * constructor. When $ipChange is set, get and create instead return whatever ipc$dispatch returns,
 * cast to the declared type.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressService;

public final class CheckoutDeliverAddressListActivity2_DaggerModule_ProvideAddressServiceFactory implements Factory<AddressService> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final CheckoutDeliverAddressListActivity2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(897414627);
        ReportUtil.addClassCallTime(-1220739);
        // desiredAssertionStatus reflects the assertion setting for this class, so the
        // constructor's null check on the module runs only when assertions are on.
        $assertionsDisabled = !CheckoutDeliverAddressListActivity2_DaggerModule_ProvideAddressServiceFactory.class.desiredAssertionStatus();
    }

    public CheckoutDeliverAddressListActivity2_DaggerModule_ProvideAddressServiceFactory(CheckoutDeliverAddressListActivity2_DaggerModule module) {
        boolean notNull = true;
        if (!$assertionsDisabled) {
            if (module == null) {
                notNull = false;
            }
            if (!notNull) {
                throw new AssertionError();
            }
        }
        this.module = module;
    }

    @Override
    public AddressService get() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (AddressService) change.ipc$dispatch("get.()Lme/ele/service/b/a;", new Object[]{this});
        }
        // The service comes from the module's registry lookup, so its lifetime is controlled there
        // rather than by this factory. With assertions off, a null module fails here with
        // NullPointerException.
        return this.module.provideAddressService();
    }

    public static Factory<AddressService> create(CheckoutDeliverAddressListActivity2_DaggerModule module) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressListActivity2_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
        }
        return new CheckoutDeliverAddressListActivity2_DaggerModule_ProvideAddressServiceFactory(module);
    }
}
