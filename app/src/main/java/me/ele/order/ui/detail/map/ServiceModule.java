/*
 * Dagger module that supplies the address and user services from an OKProvider hub bound to the
 * Application given to the constructor. AddressManager comes from the hub's application scope
 * through createInstance on each call, while UserService is looked up there as a singleton.
 * MapViewComponentRegistry builds this module for MapViewComponent.
 */
package me.ele.order.ui.detail.map;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;
import me.ele.UserService;

@Module
public class ServiceModule {
    private static transient IpChange $ipChange;

    protected final OKProvider serviceHub;

    static {
        ReportUtil.addClassCallTime(-911663390);
    }

    public ServiceModule(Application application) {
        serviceHub = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AddressManager provideService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40753")) {
            return (AddressManager) change.ipc$dispatch("40753", new Object[]{this});
        }
        return serviceHub.toApplicationScope().createInstance(AddressManager.class);
    }

    @Provides
    public UserService provideApiService() {
        return serviceHub.toApplicationScope().getSingleton(UserService.class);
    }
}
