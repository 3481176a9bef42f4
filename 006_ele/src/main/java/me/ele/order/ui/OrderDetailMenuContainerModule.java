/*
 * Supplies OrderBizApi to the menu container component by looking it up in the application's
 * service locator.
 */
package me.ele.order.ui;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.order.biz.OrderBizApi;

@Module
public class OrderDetailMenuContainerModule {
    protected final ServiceLocator provider;

    public OrderDetailMenuContainerModule(Application application) {
        this.provider = ServiceLocator.from(application);
    }

    @Provides
    public OrderBizApi provideOrderService() {
        // Each call queries the service manager again and casts the result to OrderBizApi.
        return (OrderBizApi) this.provider.getServiceManager().getService(OrderBizApi.class);
    }
}
