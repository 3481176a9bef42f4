/*
 * Dagger factory that returns SubmitRequester3 values. get() delegates to provideSubmitRequester3
 * on the stored CheckoutPresenter3_DaggerModule, which looks the class up as an application-scope
 * singleton through its OKProvider; nothing is cached in the factory itself. create() wraps a
 * module in a new factory. Both methods first check the static $ipChange hook and return its
 * ipc$dispatch result when it is set.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class CheckoutPresenter3_DaggerModule_ProvideSubmitRequester3Factory implements Factory<SubmitRequester3> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final CheckoutPresenter3_DaggerModule module;

    static {
        // Two fixed ids are passed to ReportUtil at class load; the second matches the one used by
        // the other factories.
        ReportUtil.addClassCallTime(-439894370);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = (!CheckoutPresenter3_DaggerModule_ProvideSubmitRequester3Factory.class.desiredAssertionStatus());
    }

    public CheckoutPresenter3_DaggerModule_ProvideSubmitRequester3Factory(CheckoutPresenter3_DaggerModule module) {
        // A null module passes silently when assertions are disabled and fails later, on the first
        // get().
        if (!$assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public SubmitRequester3 get() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (SubmitRequester3) change.ipc$dispatch("get.()Lme/ele/booking/ui/checkout/dynamic/entertao/request/SubmitRequester3;", new Object[]{this});
        }
        return this.module.provideSubmitRequester3();
    }

    public static Factory<SubmitRequester3> create(CheckoutPresenter3_DaggerModule module) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/request/CheckoutPresenter3_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
        }
        return new CheckoutPresenter3_DaggerModule_ProvideSubmitRequester3Factory(module);
    }
}
