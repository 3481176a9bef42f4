/*
 * Dagger module that supplies an ExchangePopupRequester for the popup activity. The constructor
 * resolves one OKProvider from the given Activity and keeps it, and each provide call looks the
 * requester up through that provider's application scope.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.booking.ui.checkout.dynamic.entertao.secondary.redpacket.ExchangePopupRequester;
import me.ele.component2.OKProvider;

@dagger.Module
public class UltronPopupWindowActivity_DaggerModule {
    public static transient volatile IpChange $ipChange;
    public final OKProvider oKProvider;

    public UltronPopupWindowActivity_DaggerModule(Activity activity) {
        // Resolved once per module, so every provide call on this module uses the same provider.
        this.oKProvider = OKProvider.getOrCreate(activity);
    }

    @Provides
    public ExchangePopupRequester provideExchangePopupRequester() {
        IpChange ipChange = $ipChange;
        // A null field fails instanceof, so the normal body runs unless a dispatcher is installed;
        // when one is, the call is forwarded by method signature with this as the argument.
        if (ipChange instanceof IpChange) {
            return (ExchangePopupRequester) ipChange.ipc$dispatch("provideExchangePopupRequester.()Lme/ele/booking/ui/checkout/dynamic/entertao/secondary/redpacket/ExchangePopupRequester;", new Object[]{this});
        } else {
            // Taken from application scope, not activity scope.
            return this.oKProvider.toApplicationScope().getSingleton(ExchangePopupRequester.class);
        }
    }

    static {
        ReportUtil.addClassCallTime(-1891307769);
    }
}
