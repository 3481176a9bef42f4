/*
 * Dagger factory that forwards each get() to AddressBizImpl_DaggerModule.provideApplication. The
 * Application it returns is the module's application-scope object, cast to Application. The
 * factory holds only the module and no providers. Both create and get() defer to ipc$dispatch when
 * $ipChange is set.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class AddressBizImpl_DaggerModule_ProvideApplicationFactory implements Factory<Application> {
    public static transient volatile IpChange $ipChange;
    private final AddressBizImpl_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1728797444);
        ReportUtil.addClassCallTime(-1220739);
    }

    public AddressBizImpl_DaggerModule_ProvideApplicationFactory(AddressBizImpl_DaggerModule addressBizImpl_DaggerModule) {
        this.module = addressBizImpl_DaggerModule;
    }

    public static Factory<Application> create(AddressBizImpl_DaggerModule addressBizImpl_DaggerModule) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new AddressBizImpl_DaggerModule_ProvideApplicationFactory(addressBizImpl_DaggerModule);
        }
        return (Factory) ipChange.ipc$dispatch("df93d706", new Object[]{addressBizImpl_DaggerModule});
    }

    @Override
    public Application get() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The Application comes from the module's OKProvider scope via getScope(), not from a
            // field that the module stores.
            return this.module.provideApplication();
        }
        return (Application) ipChange.ipc$dispatch("b7d835ac", new Object[]{this});
    }
}
