/*
 * Dagger module for the rebuy button. On each provide call it looks up one of its two services in
 * the application's service registry and casts the registry result to the requested type.
 */
package me.ele.order.ui.detail.status;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.order.biz.OrderBizApi;

@Module
public class RebuyButtonModule {
    protected final ServiceLocator serviceManager;

    public RebuyButtonModule(Application application) {
        // The locator is bound once per module, at construction.
        serviceManager = ServiceLocator.from(application);
    }

    @Provides
    public OrderBizApi provideOrderBiz() {
        return (OrderBizApi) this.serviceManager.getRegistry().getService(OrderBizApi.class);
    }

    @Provides
    public UserService2 provideRebuyService() {
        return (UserService2) this.serviceManager.getRegistry().getService(UserService2.class);
    }
}
