/*
 * Dagger factory that produces AbTestApi values on demand. Each get() first asks the v provider
 * for a value and then passes it to the module's provideAbTestApi, so both steps repeat on every
 * call, with no caching here. DaggerOtherBizImpl_DaggerComponent creates it through create(),
 * passing the component's shared v provider. When $ipChange is set, get() and create() go through
 * ipc$dispatch instead.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.AbTestApi;

import retrofit2.v;

public final class OtherBizImpl_DaggerModule_ProvideAbTestApiFactory implements Factory<AbTestApi> {

    public static transient volatile IpChange $ipChange;
    private final OtherBizImpl_DaggerModule module;
    private final Provider<v> prismProvider;

    static {
        ReportUtil.addClassCallTime(-862594068);
        ReportUtil.addClassCallTime(-1220739);
    }

    public OtherBizImpl_DaggerModule_ProvideAbTestApiFactory(OtherBizImpl_DaggerModule otherBizImpl_DaggerModule, Provider<v> provider) {
        this.module = otherBizImpl_DaggerModule;
        this.prismProvider = provider;
    }

    @Override // javax.inject.Provider
    public AbTestApi get() {
        IpChange ipChange = $ipChange;
        // OtherBizImpl calls this on each checkAutoFillPoi that takes the fallback path, so each
        // such request runs provideAbTestApi again.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.module.provideAbTestApi(this.prismProvider.get()) : (AbTestApi) ipChange.ipc$dispatch("5a8b41f6", new Object[]{this});
    }

    /**
     * Static entry used by the component's initialize; it stores both arguments without checking
     * them for null.
     */
    public static Factory<AbTestApi> create(OtherBizImpl_DaggerModule otherBizImpl_DaggerModule, Provider<v> provider) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new OtherBizImpl_DaggerModule_ProvideAbTestApiFactory(otherBizImpl_DaggerModule, provider) : (Factory) ipChange.ipc$dispatch("ff009669", new Object[]{otherBizImpl_DaggerModule, provider});
    }
}
