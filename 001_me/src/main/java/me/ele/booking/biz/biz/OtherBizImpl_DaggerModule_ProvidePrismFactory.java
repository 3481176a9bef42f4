/*
 * Dagger factory for the v object: get() takes an Application from its provider and passes it to
 * the module's providePrism, which looks up the scope entry keyed retrofit2.Prism. In the
 * component's graph it sits between the Application factory and both API factories, so a change to
 * its inputs affects OtherApi and AbTestApi alike. With $ipChange set, get() and create() go
 * through ipc$dispatch instead.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.v;

public final class OtherBizImpl_DaggerModule_ProvidePrismFactory implements Factory<v> {
    public static transient volatile IpChange $ipChange;
    private final Provider<Application> applicationProvider;
    private final OtherBizImpl_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1193701508);
        ReportUtil.addClassCallTime(-1220739);
    }

    public OtherBizImpl_DaggerModule_ProvidePrismFactory(OtherBizImpl_DaggerModule otherBizImpl_DaggerModule, Provider<Application> provider) {
        this.module = otherBizImpl_DaggerModule;
        this.applicationProvider = provider;
    }

    @Override // javax.inject.Provider
    public v get() {
        IpChange ipChange = $ipChange;
        // Runs once per API get(), because both API factories call this provider each time;
        // repeated calls reach the same scope key.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.module.providePrism(this.applicationProvider.get()) : (v) ipChange.ipc$dispatch("2319b908", new Object[]{this});
    }

    public static Factory<v> create(OtherBizImpl_DaggerModule otherBizImpl_DaggerModule, Provider<Application> provider) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new OtherBizImpl_DaggerModule_ProvidePrismFactory(otherBizImpl_DaggerModule, provider) : (Factory) ipChange.ipc$dispatch("ff009669", new Object[]{otherBizImpl_DaggerModule, provider});
    }
}
