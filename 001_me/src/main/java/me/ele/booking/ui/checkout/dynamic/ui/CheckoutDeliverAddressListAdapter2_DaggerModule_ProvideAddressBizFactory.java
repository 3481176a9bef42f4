/*
 * Wraps the module's provideAddressBiz in a Factory<AddressBiz>, so the component can hand it to
 * the members injector as a Provider. get() forwards to the module on every call and keeps no
 * instance of its own; create is the static route the component uses to build it.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.AddressBiz;

public final class CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideAddressBizFactory
        implements Factory<AddressBiz> {
    static {
        ReportUtil.addClassCallTime(-916851287);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final CheckoutDeliverAddressListAdapter2_DaggerModule module;

    public CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideAddressBizFactory(
            CheckoutDeliverAddressListAdapter2_DaggerModule module) {
        this.module = module;
    }

    @Override
    public AddressBiz get() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {this};
            return (AddressBiz) ipChange.ipc$dispatch("1353de79", objArr);
        }
        // Needs no other provider, only the module, so the result depends solely on the module's
        // application scope.
        return this.module.provideAddressBiz();
    }

    public static Factory<AddressBiz> create(CheckoutDeliverAddressListAdapter2_DaggerModule module) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {module};
            return (Factory) ipChange.ipc$dispatch("cabf33b2", objArr);
        }
        return new CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideAddressBizFactory(module);
    }

    public static transient volatile IpChange $ipChange;
}
