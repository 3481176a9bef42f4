/*
 * Provides BuildRequester3 to Dagger by forwarding every get() to provideBuildRequester3 of the
 * CheckoutPresenter3_DaggerModule given at construction. That module resolves the value through
 * the application scope of its OKProvider. create() is the static entry that builds the factory.
 * Both methods defer to $ipChange.ipc$dispatch whenever that static field is non-null.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class CheckoutPresenter3_DaggerModule_ProvideBuildRequester3Factory implements Factory<BuildRequester3> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    /**
     * Final, set only by the constructor, so a factory always delegates to the same module.
     */
    private final CheckoutPresenter3_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(1483445410);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = (!CheckoutPresenter3_DaggerModule_ProvideBuildRequester3Factory.class.desiredAssertionStatus());
    }

    public CheckoutPresenter3_DaggerModule_ProvideBuildRequester3Factory(CheckoutPresenter3_DaggerModule module) {
        // Checked only with assertions enabled; otherwise a null module is accepted and get() then
        // fails.
        if (!$assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public BuildRequester3 get() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (BuildRequester3) change.ipc$dispatch("get.()Lme/ele/booking/ui/checkout/dynamic/entertao/request/BuildRequester3;", new Object[]{this});
        }
        return this.module.provideBuildRequester3();
    }

    public static Factory<BuildRequester3> create(CheckoutPresenter3_DaggerModule module) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/request/CheckoutPresenter3_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
        }
        return new CheckoutPresenter3_DaggerModule_ProvideBuildRequester3Factory(module);
    }
}
