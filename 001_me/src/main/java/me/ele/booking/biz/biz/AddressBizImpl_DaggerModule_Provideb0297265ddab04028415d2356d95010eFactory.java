/*
 * Dagger factory for AddressApi. Each get() reads a prism (retrofit2.v) from prismProvider and
 * passes it to AddressBizImpl_DaggerModule.provideb0297265ddab04028415d2356d95010e. That method
 * builds the API through PrismFactory and hands it to the application scope's createAndInject.
 * Which prism provider is used is decided entirely by the caller of create. create and get() defer
 * to ipc$dispatch when $ipChange is set.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.AddressApi;

import retrofit2.v;

public final class AddressBizImpl_DaggerModule_Provideb0297265ddab04028415d2356d95010eFactory implements Factory<AddressApi> {
    public static transient volatile IpChange $ipChange;
    private final AddressBizImpl_DaggerModule module;
    /**
     * Read on every get(); this factory stores neither a prism nor an API.
     */
    private final Provider<v> prismProvider;

    static {
        ReportUtil.addClassCallTime(853585410);
        ReportUtil.addClassCallTime(-1220739);
    }

    public AddressBizImpl_DaggerModule_Provideb0297265ddab04028415d2356d95010eFactory(AddressBizImpl_DaggerModule addressBizImpl_DaggerModule, Provider<v> provider) {
        this.module = addressBizImpl_DaggerModule;
        this.prismProvider = provider;
    }

    public static Factory<AddressApi> create(AddressBizImpl_DaggerModule addressBizImpl_DaggerModule, Provider<v> provider) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new AddressBizImpl_DaggerModule_Provideb0297265ddab04028415d2356d95010eFactory(addressBizImpl_DaggerModule, provider);
        }
        return (Factory) ipChange.ipc$dispatch("f7ccb04d", new Object[]{addressBizImpl_DaggerModule, provider});
    }

    @Override
    public AddressApi get() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Every call runs the module method afresh, so each get() makes a new FieldReflector
            // and makes a new createAndInject call.
            return this.module.provideb0297265ddab04028415d2356d95010e(this.prismProvider.get());
        }
        return (AddressApi) ipChange.ipc$dispatch("5a8b4215", new Object[]{this});
    }
}
