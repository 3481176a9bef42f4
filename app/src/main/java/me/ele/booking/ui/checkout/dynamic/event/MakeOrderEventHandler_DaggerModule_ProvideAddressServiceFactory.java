/*
 * Supplies an AddressService to Dagger by calling provideAddressService on the
 * MakeOrderEventHandler_DaggerModule given at construction. create wraps a module in a new
 * factory, and each get call asks the module again, so the factory keeps no instance of its own.
 * Both get and create first read the static $ipChange field. While it holds an IpChange, the call
 * goes to ipc$dispatch with a signature string and the arguments, and the module path is skipped.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressService;

public final class MakeOrderEventHandler_DaggerModule_ProvideAddressServiceFactory implements Factory<AddressService> {
    private static final boolean $assertionsOff;
    /**
     * Static and shared by every instance. It is null by default, which makes get and create take
     * the module path.
     */
    public static transient volatile IpChange $ipChange;
    private final MakeOrderEventHandler_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1406758063);
        ReportUtil.addClassCallTime(-1220739);
        // True when assertions are disabled for this class, so the constructor's null check runs
        // only when they are enabled.
        $assertionsOff = !MakeOrderEventHandler_DaggerModule_ProvideAddressServiceFactory.class.desiredAssertionStatus();
    }

    public MakeOrderEventHandler_DaggerModule_ProvideAddressServiceFactory(MakeOrderEventHandler_DaggerModule makeOrderEventHandler_DaggerModule) {
        if (!$assertionsOff) {
            // With assertions on, a null module throws AssertionError. With them off, null is
            // stored and the first get call fails with NullPointerException.
            if (!(makeOrderEventHandler_DaggerModule == null)) {
                this.module = makeOrderEventHandler_DaggerModule;
                return;
            }
            AssertionError assertionError = new AssertionError();
            throw assertionError;
        }
        this.module = makeOrderEventHandler_DaggerModule;
    }

    @Override // dagger.internal.Factory, javax.inject.Provider
    public AddressService get() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AddressService addressService = this.module.provideAddressService();
            return addressService;
        }
        // The dispatched result is cast to AddressService, so the installed handler must return
        // that type or a ClassCastException follows.
        AddressService addressService2 = (AddressService) ipChange.ipc$dispatch("get.()Lme/ele/service/b/a;", new Object[]{this});
        return addressService2;
    }

    public static Factory<AddressService> create(MakeOrderEventHandler_DaggerModule makeOrderEventHandler_DaggerModule) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            MakeOrderEventHandler_DaggerModule_ProvideAddressServiceFactory makeOrderEventHandler_DaggerModule_ProvideAddressServiceFactory = new MakeOrderEventHandler_DaggerModule_ProvideAddressServiceFactory(makeOrderEventHandler_DaggerModule);
            return makeOrderEventHandler_DaggerModule_ProvideAddressServiceFactory;
        }
        Factory<AddressService> factory = (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/event/MakeOrderEventHandler_DaggerModule;)Ldagger/internal/Factory;", new Object[]{makeOrderEventHandler_DaggerModule});
        return factory;
    }
}
