/*
 * Wraps a CheckoutActivity3_DaggerModule so Dagger can obtain a CheckoutPresenter3 from it. create
 * builds the wrapper, and get calls the module's provideCheckoutPresenter3 each time without
 * redirection. Whether the presenter is shared across calls is decided by the module, not here.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutPresenter3;

public final class CheckoutActivity3_DaggerModule_ProvideCheckoutPresenter3Factory implements Factory<CheckoutPresenter3> {
    public static transient volatile IpChange $ipChange;
    /**
     * Records whether assertions are off for this class; it decides if a null module is rejected.
     */
    private static final boolean $assertionsOff;
    private final CheckoutActivity3_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1411797289);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !CheckoutActivity3_DaggerModule_ProvideCheckoutPresenter3Factory.class.desiredAssertionStatus();
    }

    public CheckoutActivity3_DaggerModule_ProvideCheckoutPresenter3Factory(CheckoutActivity3_DaggerModule checkoutActivity3_DaggerModule) {
        // When assertions are enabled, a null module raises AssertionError at construction. When
        // they are disabled, the null is stored and the NullPointerException comes from get.
        if ($assertionsOff || checkoutActivity3_DaggerModule != null) {
            this.module = checkoutActivity3_DaggerModule;
            return;
        }
        throw new AssertionError();
    }

    @Override // javax.inject.Provider
    public CheckoutPresenter3 get() {
        IpChange ipChange = $ipChange;
        // Normal path: the module's provider method supplies the presenter.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.module.provideCheckoutPresenter3() : (CheckoutPresenter3) ipChange.ipc$dispatch("get.()Lme/ele/booking/ui/checkout/dynamic/entertao/request/CheckoutPresenter3;", new Object[]{this});
    }

    public static Factory<CheckoutPresenter3> create(CheckoutActivity3_DaggerModule checkoutActivity3_DaggerModule) {
        IpChange ipChange = $ipChange;
        // A new factory is created on each call, holding the module passed in.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new CheckoutActivity3_DaggerModule_ProvideCheckoutPresenter3Factory(checkoutActivity3_DaggerModule) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/CheckoutActivity3_DaggerModule;)Ldagger/internal/Factory;", new Object[]{checkoutActivity3_DaggerModule});
    }
}
