/*
 * Dagger module that supplies the order API, address manager and user service from the
 * application's OKProvider registry. The registry is fetched once in the constructor and shared by
 * every provider, each of which resolves its type through the registry's application scope. The
 * order and address providers can be redirected by the patch runtime; the user-service provider
 * has no such check.
 */
package me.ele.order.ui.detail.status;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderApi;
import me.ele.service.address.AddressManager;
import me.ele.UserService2;

@Module
public class RebuyButtonModule {
    private static transient IpChange $ipChange;
    protected final OKProvider registry;

    static {
        ReportUtil.addClassCallTime(722945537);
    }

    public RebuyButtonModule(Application application) {
        this.registry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public OrderApi provideOrderBiz() {
        if (AndroidInstantRuntime.support($ipChange, "40894")) {
            return (OrderApi) $ipChange.ipc$dispatch("40894", new Object[]{this});
        }
        return registry.toApplicationScope().createInstance(OrderApi.class);
    }

    @Provides
    public AddressManager provideAddressService() {
        if (AndroidInstantRuntime.support($ipChange, "40889")) {
            return (AddressManager) $ipChange.ipc$dispatch("40889", new Object[]{this});
        }
        return registry.toApplicationScope().createInstance(AddressManager.class);
    }

    /**
     * Asks the application scope for a singleton, unlike the two providers above, which call
     * createInstance on each request.
     */
    @Provides
    public UserService2 provideRebuyService() {
        return registry.toApplicationScope().getSingleton(UserService2.class);
    }
}
