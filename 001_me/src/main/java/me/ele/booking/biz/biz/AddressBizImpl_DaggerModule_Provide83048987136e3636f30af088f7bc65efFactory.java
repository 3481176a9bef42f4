/*
 * Dagger factory for the prism (retrofit2.v) binding of AddressBizImpl_DaggerModule. Each get()
 * takes an Application from the injected provider and passes it to
 * provide83048987136e3636f30af088f7bc65ef, and that method asks the application scope for the
 * "retrofit2.Prism" entry. The factory keeps no prism of its own, so any reuse comes from the
 * scope. The static create method and get() both hand off to ipc$dispatch when $ipChange is set.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.v;

public final class AddressBizImpl_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory implements Factory<v> {
    public static transient volatile IpChange $ipChange;
    /**
     * This provider is queried on every get(), before the module method runs.
     */
    private final Provider<Application> applicationProvider;
    private final AddressBizImpl_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-801885544);
        ReportUtil.addClassCallTime(-1220739);
    }

    public AddressBizImpl_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory(AddressBizImpl_DaggerModule addressBizImpl_DaggerModule, Provider<Application> provider) {
        this.module = addressBizImpl_DaggerModule;
        this.applicationProvider = provider;
    }

    public static Factory<v> create(AddressBizImpl_DaggerModule addressBizImpl_DaggerModule, Provider<Application> provider) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new AddressBizImpl_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory(addressBizImpl_DaggerModule, provider);
        }
        // When dispatched, the module and the provider become the call's arguments and no factory
        // is constructed here.
        return (Factory) ipChange.ipc$dispatch("f7ccb04d", new Object[]{addressBizImpl_DaggerModule, provider});
    }

    @Override
    public v get() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Every call runs the module method again, which creates a new anonymous factory
            // before it queries the scope.
            return this.module.provide83048987136e3636f30af088f7bc65ef(this.applicationProvider.get());
        }
        return (v) ipChange.ipc$dispatch("2319b908", new Object[]{this});
    }
}
