/*
 * Dagger module that supplies the AddressManager injected into the route handler. It builds that
 * manager from an application-locked OKProvider it holds, and each provideShopService call
 * requests an instance from that provider's application scope.
 */
package me.ele.newretail.shop.di;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;

@Module
public class RetailShopRouteModule {
    private static transient IpChange $ipChange;
    protected final OKProvider serviceRegistry;

    static {
        ReportUtil.addClassCallTime(1120096070);
    }

    /**
     * Takes the application-locked OKProvider at construction. provideShopService reaches it
     * through toApplicationScope.
     */
    public RetailShopRouteModule(Application application) {
        this.serviceRegistry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AddressManager provideShopService() {
        IpChange ipChange = $ipChange;
        // Each call asks the application scope for an instance; whether that instance is shared
        // depends on OKProvider.
        return AndroidInstantRuntime.support(ipChange, "17792") ? (AddressManager) ipChange.ipc$dispatch("17792", new Object[]{this}) : this.serviceRegistry.toApplicationScope().createInstance(AddressManager.class);
    }
}
