/*
 * Supplies a CheckoutManager to Dagger by calling provideCheckoutManager() on the
 * DeliverAddressEditActivity2_DaggerModule stored at construction. No provider or extra argument
 * is involved, so the module alone decides which instance comes back and whether repeated get()
 * calls share it. When the static $ipChange hook is set, get() and create() return whatever
 * ipc$dispatch yields instead.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.CheckoutManager;

public final class DeliverAddressEditActivity2_DaggerModule_ProvideCheckoutManagerFactory implements Factory<CheckoutManager> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final DeliverAddressEditActivity2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(1831043087);
        ReportUtil.addClassCallTime(-1220739);
        // With assertions off, the constructor below skips its null check on the module.
        $assertionsOff = !DeliverAddressEditActivity2_DaggerModule_ProvideCheckoutManagerFactory.class.desiredAssertionStatus();
    }

    public DeliverAddressEditActivity2_DaggerModule_ProvideCheckoutManagerFactory(DeliverAddressEditActivity2_DaggerModule deliverAddressEditActivity2_DaggerModule) {
        if ($assertionsOff || deliverAddressEditActivity2_DaggerModule != null) {
            this.module = deliverAddressEditActivity2_DaggerModule;
            return;
        }
        // Only reachable with assertions on and a null module argument.
        throw new AssertionError();
    }

    @Override
    public CheckoutManager get() {
        CheckoutManager provideCheckoutManager;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Delegates to the module on every call; this factory keeps no copy of the result.
            provideCheckoutManager = this.module.provideCheckoutManager();
        } else {
            provideCheckoutManager = (CheckoutManager) ipChange.ipc$dispatch("get.()Lme/ele/booking/biz/b;", new Object[]{this});
        }
        return provideCheckoutManager;
    }

    public static Factory<CheckoutManager> create(DeliverAddressEditActivity2_DaggerModule deliverAddressEditActivity2_DaggerModule) {
        IpChange ipChange = $ipChange;
        // The hook path casts its result to Factory unchecked; the plain path builds a new factory
        // each call.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new DeliverAddressEditActivity2_DaggerModule_ProvideCheckoutManagerFactory(deliverAddressEditActivity2_DaggerModule) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2_DaggerModule;)Ldagger/internal/Factory;", new Object[]{deliverAddressEditActivity2_DaggerModule});
    }
}
