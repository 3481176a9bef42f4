/*
 * Hands PindanServer objects to Dagger: get() calls providePindanServer() on the module fixed at
 * construction, and create() is a static shortcut that wraps a given module in a new factory.
 * Either method skips its own body and uses the $ipChange hook whenever that static field holds a
 * value.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.ui.pindan.PindanServer;

public final class CheckoutDeliverAddressListAdapter2_DaggerModule_ProvidePindanServerFactory implements Factory<PindanServer> {
    public static transient volatile IpChange $ipChange;
    /**
     * Set once at class load from desiredAssertionStatus(); when true, the constructor skips its
     * null check on module.
     */
    private static final boolean $assertionsOff;
    private final CheckoutDeliverAddressListAdapter2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(558886505);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !CheckoutDeliverAddressListAdapter2_DaggerModule_ProvidePindanServerFactory.class.desiredAssertionStatus();
    }

    public CheckoutDeliverAddressListAdapter2_DaggerModule_ProvidePindanServerFactory(CheckoutDeliverAddressListAdapter2_DaggerModule module) {
        if ($assertionsOff || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override // javax.inject.Provider
    public PindanServer get() {
        IpChange ipChange = $ipChange;
        // Example: with $ipChange null, get() returns module.providePindanServer() directly; with
        // it set, the module is never consulted and the dispatch result is returned instead.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.module.providePindanServer() : (PindanServer) ipChange.ipc$dispatch("get.()Lme/ele/booking/ui/pindan/bd;", new Object[]{this});
    }

    public static Factory<PindanServer> create(CheckoutDeliverAddressListAdapter2_DaggerModule module) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new CheckoutDeliverAddressListAdapter2_DaggerModule_ProvidePindanServerFactory(module) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressListAdapter2_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
    }
}
