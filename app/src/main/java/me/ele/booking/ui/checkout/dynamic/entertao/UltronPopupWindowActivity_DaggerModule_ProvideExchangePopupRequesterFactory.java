/*
 * Dagger factory that binds one module instance and produces an ExchangePopupRequester on each get
 * by delegating to that module. create is the static entry that builds the factory. Each method,
 * along with the module above, first forwards to a dispatcher in $ipChange when one is set, and
 * otherwise runs its own body.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.ui.checkout.dynamic.entertao.secondary.redpacket.ExchangePopupRequester;

public final class UltronPopupWindowActivity_DaggerModule_ProvideExchangePopupRequesterFactory implements Factory<ExchangePopupRequester> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final UltronPopupWindowActivity_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(205613966);
        ReportUtil.addClassCallTime(-1220739);
        // True when assertions are disabled for this class, which makes the constructor skip its
        // null check.
        $assertionsOff = !UltronPopupWindowActivity_DaggerModule_ProvideExchangePopupRequesterFactory.class.desiredAssertionStatus();
    }

    public UltronPopupWindowActivity_DaggerModule_ProvideExchangePopupRequesterFactory(UltronPopupWindowActivity_DaggerModule module) {
        // With assertions on, a null module throws AssertionError here; with assertions off, any
        // module, null included, is stored as given.
        if ($assertionsOff || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override // javax.inject.Provider
    public ExchangePopupRequester get() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ExchangePopupRequester) ipChange.ipc$dispatch("get.()Lme/ele/booking/ui/checkout/dynamic/entertao/secondary/redpacket/ExchangePopupRequester;", new Object[]{this});
        } else {
            // The factory keeps no result of its own, so each get calls the module's provide
            // method again.
            return this.module.provideExchangePopupRequester();
        }
    }

    public static Factory<ExchangePopupRequester> create(UltronPopupWindowActivity_DaggerModule module) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The static form passes only the module in the argument array because there is no
            // receiver.
            return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/UltronPopupWindowActivity_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
        }
        return new UltronPopupWindowActivity_DaggerModule_ProvideExchangePopupRequesterFactory(module);
    }
}
