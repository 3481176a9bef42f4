/*
 * Lets Dagger obtain a LocalCartService from CheckoutActivity3_DaggerModule through the Factory
 * interface. create wraps a module, and get returns what the module's provideLocalCartService
 * gives, with no caching in between.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.cart.LocalCartService;

public final class CheckoutActivity3_DaggerModule_ProvideLocalCartServiceFactory implements Factory<LocalCartService> {
    public static transient volatile IpChange $ipChange;
    /**
     * Mirrors the class's assertion status, negated, so the constructor can test it cheaply.
     */
    private static final boolean $assertionsOff;
    private final CheckoutActivity3_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(404307358);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !CheckoutActivity3_DaggerModule_ProvideLocalCartServiceFactory.class.desiredAssertionStatus();
    }

    public CheckoutActivity3_DaggerModule_ProvideLocalCartServiceFactory(CheckoutActivity3_DaggerModule checkoutActivity3_DaggerModule) {
        // With assertions enabled, a null module fails right away with AssertionError. With them
        // disabled, it fails on the first get as a NullPointerException.
        if ($assertionsOff || checkoutActivity3_DaggerModule != null) {
            this.module = checkoutActivity3_DaggerModule;
            return;
        }
        throw new AssertionError();
    }

    @Override // javax.inject.Provider
    public LocalCartService get() {
        IpChange ipChange = $ipChange;
        // Delegates to the module unless a redirect is installed in $ipChange.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.module.provideLocalCartService() : (LocalCartService) ipChange.ipc$dispatch("get.()Lme/ele/service/cart/e;", new Object[]{this});
    }

    public static Factory<LocalCartService> create(CheckoutActivity3_DaggerModule checkoutActivity3_DaggerModule) {
        IpChange ipChange = $ipChange;
        // A new wrapper is made per call, and it shares the given module.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new CheckoutActivity3_DaggerModule_ProvideLocalCartServiceFactory(checkoutActivity3_DaggerModule) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/CheckoutActivity3_DaggerModule;)Ldagger/internal/Factory;", new Object[]{checkoutActivity3_DaggerModule});
    }
}
