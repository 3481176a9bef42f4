/*
 * Gives the component a way to fetch ConfigProvider2, which the module reads as a singleton of its
 * application scope. OtherBizImpl_MembersInjector is the one place in the component that takes
 * this factory. With $ipChange set, get() and create() go through ipc$dispatch instead of their
 * bodies.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.ConfigProvider2;

/**
 * Provider for ConfigProvider2 that forwards each get() to module.provideOrangeService(); its only
 * input is the module.
 */
public final class OtherBizImpl_DaggerModule_ProvideOrangeServiceFactory implements Factory<ConfigProvider2> {

    public static transient volatile IpChange $ipChange;
    private final OtherBizImpl_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1407461663);
        ReportUtil.addClassCallTime(-1220739);
    }

    public OtherBizImpl_DaggerModule_ProvideOrangeServiceFactory(OtherBizImpl_DaggerModule otherBizImpl_DaggerModule) {
        // Stores the module without a null check; a null module would fail only at the first
        // get().
        this.module = otherBizImpl_DaggerModule;
    }

    @Override // javax.inject.Provider
    public ConfigProvider2 get() {
        IpChange ipChange = $ipChange;
        // The members injector resolves ConfigProvider2 eagerly, so this runs once per inject().
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.module.provideOrangeService() : (ConfigProvider2) ipChange.ipc$dispatch("74ba650", new Object[]{this});
    }

    /**
     * Called once from the component's initialize; each call returns a new factory wrapping the
     * given module.
     */
    public static Factory<ConfigProvider2> create(OtherBizImpl_DaggerModule otherBizImpl_DaggerModule) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new OtherBizImpl_DaggerModule_ProvideOrangeServiceFactory(otherBizImpl_DaggerModule) : (Factory) ipChange.ipc$dispatch("7e89a06a", new Object[]{otherBizImpl_DaggerModule});
    }
}
