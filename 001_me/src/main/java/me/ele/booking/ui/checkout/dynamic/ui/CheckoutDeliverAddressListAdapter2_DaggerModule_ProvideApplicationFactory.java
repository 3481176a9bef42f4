/*
 * Wraps provideApplication in a Factory<Application>. The component feeds this factory into the
 * factory for v, so the Application that reaches PrismFactory is the one the module reads back
 * from its scope.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideApplicationFactory
        implements Factory<Application> {
    static {
        ReportUtil.addClassCallTime(245370684);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final CheckoutDeliverAddressListAdapter2_DaggerModule module;

    public CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideApplicationFactory(
            CheckoutDeliverAddressListAdapter2_DaggerModule module) {
        this.module = module;
    }

    @Override
    public Application get() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {this};
            return (Application) ipChange.ipc$dispatch("b7d835ac", objArr);
        }
        // Called anew on each get(), so every request goes through the module's scope lookup
        // again.
        return this.module.provideApplication();
    }

    public static Factory<Application> create(CheckoutDeliverAddressListAdapter2_DaggerModule module) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {module};
            return (Factory) ipChange.ipc$dispatch("cabf33b2", objArr);
        }
        return new CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideApplicationFactory(module);
    }

    public static transient volatile IpChange $ipChange;
}
