/*
 * Supplies an AddressService for Dagger by calling provideAddressService() on the
 * DeliverAddressEditActivity2_DaggerModule passed in at construction, with no other inputs. get()
 * asks the module anew on each call and caches nothing itself. Both get() and create() defer
 * entirely to ipc$dispatch whenever the static $ipChange hook is set.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressService;

public final class DeliverAddressEditActivity2_DaggerModule_ProvideAddressServiceFactory implements Factory<AddressService> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final DeliverAddressEditActivity2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1182614627);
        ReportUtil.addClassCallTime(-1220739);
        // The assertion state decides whether the constructor's null check on the module is
        // enforced at all.
        $assertionsOff = !DeliverAddressEditActivity2_DaggerModule_ProvideAddressServiceFactory.class.desiredAssertionStatus();
    }

    public DeliverAddressEditActivity2_DaggerModule_ProvideAddressServiceFactory(DeliverAddressEditActivity2_DaggerModule deliverAddressEditActivity2_DaggerModule) {
        if ($assertionsOff || deliverAddressEditActivity2_DaggerModule != null) {
            this.module = deliverAddressEditActivity2_DaggerModule;
            return;
        }
        // Reached only when assertions are enabled and the module is null.
        throw new AssertionError();
    }

    @Override
    public AddressService get() {
        AddressService provideAddressService;
        // Single read of the volatile hook, so the check and the call below agree.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            provideAddressService = this.module.provideAddressService();
        } else {
            provideAddressService = (AddressService) ipChange.ipc$dispatch("get.()Lme/ele/service/b/a;", new Object[]{this});
        }
        return provideAddressService;
    }

    public static Factory<AddressService> create(DeliverAddressEditActivity2_DaggerModule deliverAddressEditActivity2_DaggerModule) {
        IpChange ipChange = $ipChange;
        // Without a hook this only calls the constructor; with one, the hook's returned object is
        // cast to Factory without a type check.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new DeliverAddressEditActivity2_DaggerModule_ProvideAddressServiceFactory(deliverAddressEditActivity2_DaggerModule) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2_DaggerModule;)Ldagger/internal/Factory;", new Object[]{deliverAddressEditActivity2_DaggerModule});
    }
}
