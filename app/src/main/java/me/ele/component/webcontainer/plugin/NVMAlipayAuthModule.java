/*
 * Dagger module that supplies a ThirdPartyLoginApi binding, fetched as an application-scoped
 * singleton through an OKProvider built from the Application when the module is constructed.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.ThirdPartyLoginApi;

@dagger.Module
public class NVMAlipayAuthModule {
    private static transient IpChange $ipChange;
    protected final OKProvider component;

    static {
        ReportUtil.addClassCallTime(2028346546);
    }

    public NVMAlipayAuthModule(Application app) {
        // Set once here, so each provide call resolves from this application's scope.
        this.component = OKProvider.ofApplicationLocked(app);
    }

    @Provides
    public ThirdPartyLoginApi provideAccountService() {
        // When AndroidInstantRuntime supports $ipChange for id "53563", its ipc$dispatch result is
        // returned in place of the singleton lookup.
        return (ThirdPartyLoginApi) (AndroidInstantRuntime.support($ipChange, "53563") ? (ThirdPartyLoginApi) $ipChange.ipc$dispatch("53563", new Object[]{this}) : this.component.toApplicationScope().getSingleton(ThirdPartyLoginApi.class));
    }
}
