/*
 * Dagger module that resolves the ServiceLocator once from the Application and serves OrderBizApi
 * by casting the registry's service entry for that interface on each provide call.
 */
package me.ele.order.ui.home;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.order.biz.OrderBizApi;

@Module
public class OrdersModule {
    protected final ServiceLocator serviceManager;

    public OrdersModule(Application application) {
        serviceManager = ServiceLocator.from(application);
    }

    @Provides
    public OrderBizApi provideOrderBiz() {
        return (OrderBizApi) serviceManager.getRegistry().getService(OrderBizApi.class);
    }
}
