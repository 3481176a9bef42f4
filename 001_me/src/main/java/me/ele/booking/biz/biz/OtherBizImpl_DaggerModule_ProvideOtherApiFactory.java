/*
 * Dagger factory for OtherApi: every get() asks the v provider for a value and hands it to the
 * module's provideOtherApi, repeating both steps per call with no cache of its own. The component
 * builds it from the same v provider it gives the AbTestApi factory, so both APIs depend on one
 * upstream provider. With $ipChange set, get() and create() go through ipc$dispatch instead.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.OtherApi;

import retrofit2.v;

public final class OtherBizImpl_DaggerModule_ProvideOtherApiFactory implements Factory<OtherApi> {

    public static transient volatile IpChange $ipChange;
    private final OtherBizImpl_DaggerModule module;
    private final Provider<v> prismProvider;

    static {
        ReportUtil.addClassCallTime(1704049905);
        ReportUtil.addClassCallTime(-1220739);
    }

    public OtherBizImpl_DaggerModule_ProvideOtherApiFactory(OtherBizImpl_DaggerModule otherBizImpl_DaggerModule, Provider<v> provider) {
        this.module = otherBizImpl_DaggerModule;
        this.prismProvider = provider;
    }

    @Override // javax.inject.Provider
    public OtherApi get() {
        IpChange ipChange = $ipChange;
        // OtherBizImpl holds this provider and calls it on each acceptMission that takes the
        // fallback path, so each such request runs provideOtherApi again.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.module.provideOtherApi(this.prismProvider.get()) : (OtherApi) ipChange.ipc$dispatch("5a8b42cf", new Object[]{this});
    }

    public static Factory<OtherApi> create(OtherBizImpl_DaggerModule otherBizImpl_DaggerModule, Provider<v> provider) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new OtherBizImpl_DaggerModule_ProvideOtherApiFactory(otherBizImpl_DaggerModule, provider) : (Factory) ipChange.ipc$dispatch("ff009669", new Object[]{otherBizImpl_DaggerModule, provider});
    }
}
