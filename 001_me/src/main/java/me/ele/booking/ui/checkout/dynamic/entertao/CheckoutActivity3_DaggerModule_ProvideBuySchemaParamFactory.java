/*
 * Gives Dagger a Provider of BuySchemaParam that wraps one CheckoutActivity3_DaggerModule and
 * passes each get call to its provideBuySchemaParam. Nothing is cached here, so whether calls
 * share an instance is up to the module.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.ui.checkout.dynamic.model.api.BuySchemaParam;

public final class CheckoutActivity3_DaggerModule_ProvideBuySchemaParamFactory implements Factory<BuySchemaParam> {
    public static transient volatile IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, which turns off the null check in the
     * constructor.
     */
    private static final boolean $assertionsOff;
    private final CheckoutActivity3_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1117040734);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !CheckoutActivity3_DaggerModule_ProvideBuySchemaParamFactory.class.desiredAssertionStatus();
    }

    public CheckoutActivity3_DaggerModule_ProvideBuySchemaParamFactory(CheckoutActivity3_DaggerModule checkoutActivity3_DaggerModule) {
        // With assertions on, a null module throws AssertionError here. With assertions off, null
        // is stored and the failure only shows up later as a NullPointerException in get.
        if ($assertionsOff || checkoutActivity3_DaggerModule != null) {
            this.module = checkoutActivity3_DaggerModule;
            return;
        }
        throw new AssertionError();
    }

    @Override // javax.inject.Provider
    public BuySchemaParam get() {
        IpChange ipChange = $ipChange;
        // Without a redirect installed, this returns the module's value directly.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.module.provideBuySchemaParam() : (BuySchemaParam) ipChange.ipc$dispatch("get.()Lme/ele/booking/ui/checkout/dynamic/model/api/BuySchemaParam;", new Object[]{this});
    }

    public static Factory<BuySchemaParam> create(CheckoutActivity3_DaggerModule checkoutActivity3_DaggerModule) {
        IpChange ipChange = $ipChange;
        // Static entry point that wraps the given module in a new factory.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new CheckoutActivity3_DaggerModule_ProvideBuySchemaParamFactory(checkoutActivity3_DaggerModule) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/CheckoutActivity3_DaggerModule;)Ldagger/internal/Factory;", new Object[]{checkoutActivity3_DaggerModule});
    }
}
