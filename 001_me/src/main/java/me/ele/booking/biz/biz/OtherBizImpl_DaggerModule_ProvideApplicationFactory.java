/*
 * Factory whose only input is the module: each get() returns module.provideApplication(), which
 * reads the Application from the module's OKProvider scope. The component creates it first in
 * initialize because the v factory takes it as input. With $ipChange set, get() and create() go
 * through ipc$dispatch instead.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class OtherBizImpl_DaggerModule_ProvideApplicationFactory implements Factory<Application> {

    public static transient volatile IpChange $ipChange;
    private final OtherBizImpl_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-2016509544);
        ReportUtil.addClassCallTime(-1220739);
    }

    public OtherBizImpl_DaggerModule_ProvideApplicationFactory(OtherBizImpl_DaggerModule otherBizImpl_DaggerModule) {
        this.module = otherBizImpl_DaggerModule;
    }

    @Override // javax.inject.Provider
    public Application get() {
        IpChange ipChange = $ipChange;
        // Nothing is cached here; every call reads the scope again, once for each v lookup made
        // downstream.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.module.provideApplication() : (Application) ipChange.ipc$dispatch("b7d835ac", new Object[]{this});
    }

    public static Factory<Application> create(OtherBizImpl_DaggerModule otherBizImpl_DaggerModule) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new OtherBizImpl_DaggerModule_ProvideApplicationFactory(otherBizImpl_DaggerModule) : (Factory) ipChange.ipc$dispatch("7e89a06a", new Object[]{otherBizImpl_DaggerModule});
    }
}
