/*
 * Dagger module that supplies an AddressManager, the type MuisePageSchemeHandler injects, through
 * an OKProvider tied to the application. The provider is built once in the constructor with
 * ofApplicationLocked.
 */
package me.ele.newretail.muise;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;

@dagger.Module
public class MuisePageModule {
    private static transient IpChange $ipChange;
    protected final OKProvider componentHolder;

    static {
        ReportUtil.addClassCallTime(1540180588);
    }

    public MuisePageModule(Application application) {
        this.componentHolder = OKProvider.ofApplicationLocked(application);
    }

    /**
     * Unless AndroidInstantRuntime supports this id and the call goes to $ipChange, each call asks
     * the provider's application scope to create the instance.
     */
    @Provides
    public AddressManager provideService() {
        IpChange ipChange2 = $ipChange;
        return !AndroidInstantRuntime.support(ipChange2, "17295") ? this.componentHolder.toApplicationScope().createInstance(AddressManager.class) : (AddressManager) ipChange2.ipc$dispatch("17295", new Object[]{this});
    }
}
