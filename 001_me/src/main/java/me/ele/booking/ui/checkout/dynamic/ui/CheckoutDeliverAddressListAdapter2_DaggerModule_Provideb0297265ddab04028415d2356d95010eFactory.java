/*
 * Turns the module's AddressApi binding into a Factory<AddressApi> that depends on a Provider<v>.
 * In the component that provider is the factory for v, so resolving AddressApi first resolves v
 * through the module and then builds the service from it.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.AddressApi;

import retrofit2.v;

public final class CheckoutDeliverAddressListAdapter2_DaggerModule_Provideb0297265ddab04028415d2356d95010eFactory
        implements Factory<AddressApi> {
    static {
        ReportUtil.addClassCallTime(-2033570878);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final CheckoutDeliverAddressListAdapter2_DaggerModule module;
    /**
     * Supplies the v argument; the component wires in the provide83048987136e3636f30af088f7bc65ef
     * factory here.
     */
    private final Provider<v> prismProvider;

    public CheckoutDeliverAddressListAdapter2_DaggerModule_Provideb0297265ddab04028415d2356d95010eFactory(
            CheckoutDeliverAddressListAdapter2_DaggerModule module, Provider<v> prismProvider) {
        this.module = module;
        this.prismProvider = prismProvider;
    }

    @Override
    public AddressApi get() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {this};
            return (AddressApi) ipChange.ipc$dispatch("5a8b4215", objArr);
        }
        // prismProvider.get() runs first, and the v it yields is passed to the module, which
        // captures it in the factory handed to createAndInject.
        return this.module.provideb0297265ddab04028415d2356d95010e(prismProvider.get());
    }

    public static Factory<AddressApi> create(CheckoutDeliverAddressListAdapter2_DaggerModule module,
            Provider<v> prismProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {module, prismProvider};
            return (Factory) ipChange.ipc$dispatch("8ca5d221", objArr);
        }
        return new CheckoutDeliverAddressListAdapter2_DaggerModule_Provideb0297265ddab04028415d2356d95010eFactory(
                module, prismProvider);
    }

    public static transient volatile IpChange $ipChange;
}
