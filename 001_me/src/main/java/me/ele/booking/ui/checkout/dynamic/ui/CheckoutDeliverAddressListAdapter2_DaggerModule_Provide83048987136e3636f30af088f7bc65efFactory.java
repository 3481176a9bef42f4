/*
 * Adapts the module's provide83048987136e3636f30af088f7bc65ef method to Dagger's Factory<v>
 * interface, holding the module and a Provider<Application>. On each get() it first asks the
 * application provider and then passes that result to the module, so the v comes from the module's
 * scope lookup, not from this class.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.v;

public final class CheckoutDeliverAddressListAdapter2_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory
        implements Factory<v> {
    static {
        ReportUtil.addClassCallTime(605925464);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final CheckoutDeliverAddressListAdapter2_DaggerModule module;

    /**
     * In the component this is the ProvideApplication factory, so the Application it yields is the
     * one read back from the module's scope.
     */
    private final Provider<Application> applicationProvider;

    public CheckoutDeliverAddressListAdapter2_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory(
            CheckoutDeliverAddressListAdapter2_DaggerModule module, Provider<Application> applicationProvider) {

        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public v get() {
        // When $ipChange holds an IpChange, get() returns its ipc$dispatch result and skips the
        // module entirely.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {this};
            return (v) ipChange.ipc$dispatch("2319b908", objArr);
        }
        // applicationProvider.get() is evaluated on every call, before the module method runs;
        // nothing is cached here.
        return this.module.provide83048987136e3636f30af088f7bc65ef(applicationProvider.get());
    }

    /**
     * Static entry used by the component; it is equivalent to the constructor unless $ipChange
     * intercepts it.
     */
    public static Factory<v> create(CheckoutDeliverAddressListAdapter2_DaggerModule module,
            Provider<Application> applicationProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {module, applicationProvider};
            return (Factory) ipChange.ipc$dispatch("8ca5d221", objArr);
        }
        return new CheckoutDeliverAddressListAdapter2_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory(
                module, applicationProvider);
    }

    public static transient volatile IpChange $ipChange;
}
