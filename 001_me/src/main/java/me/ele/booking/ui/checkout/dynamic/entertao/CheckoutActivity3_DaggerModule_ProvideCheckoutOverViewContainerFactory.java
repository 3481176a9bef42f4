/*
 * Adapts CheckoutActivity3_DaggerModule's provideCheckoutOverViewContainer into a Dagger Factory
 * so the component can ask for a CheckoutOverViewContainer. create wraps a module, and get asks
 * that module for a container on every call that is not redirected. No instance is kept by the
 * factory itself.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.ui.checkout.dynamic.controler.CheckoutOverViewContainer;

public final class CheckoutActivity3_DaggerModule_ProvideCheckoutOverViewContainerFactory implements Factory<CheckoutOverViewContainer> {
    public static transient volatile IpChange $ipChange;
    /**
     * Derived once from desiredAssertionStatus when the class loads, and read by the constructor.
     */
    private static final boolean $assertionsOff;
    private final CheckoutActivity3_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-143872214);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !CheckoutActivity3_DaggerModule_ProvideCheckoutOverViewContainerFactory.class.desiredAssertionStatus();
    }

    public CheckoutActivity3_DaggerModule_ProvideCheckoutOverViewContainerFactory(CheckoutActivity3_DaggerModule checkoutActivity3_DaggerModule) {
        // The module must be non-null. Only runs with assertions enabled throw AssertionError;
        // otherwise a null module is kept and get fails with a NullPointerException.
        if ($assertionsOff || checkoutActivity3_DaggerModule != null) {
            this.module = checkoutActivity3_DaggerModule;
            return;
        }
        throw new AssertionError();
    }

    @Override // javax.inject.Provider
    public CheckoutOverViewContainer get() {
        IpChange ipChange = $ipChange;
        // Calls through to the stored module unless $ipChange holds a redirect.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.module.provideCheckoutOverViewContainer() : (CheckoutOverViewContainer) ipChange.ipc$dispatch("get.()Lme/ele/booking/ui/checkout/dynamic/controler/CheckoutOverViewContainer;", new Object[]{this});
    }

    public static Factory<CheckoutOverViewContainer> create(CheckoutActivity3_DaggerModule checkoutActivity3_DaggerModule) {
        IpChange ipChange = $ipChange;
        // Returns a new factory, so two create calls give two factories over the same module.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new CheckoutActivity3_DaggerModule_ProvideCheckoutOverViewContainerFactory(checkoutActivity3_DaggerModule) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/CheckoutActivity3_DaggerModule;)Ldagger/internal/Factory;", new Object[]{checkoutActivity3_DaggerModule});
    }
}
