/*
 * Dagger module that exposes two services from the application's ServiceLocator. OrderBizApi comes
 * from getRemoteService and UserService from getService, and both are fetched again on each
 * provide call.
 */
package me.ele.order.ui.im;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

@Module
public class ImOrderStatusModule {

    protected final ServiceLocator serviceHub;

    public ImOrderStatusModule(Application application) {
        this.serviceHub = ServiceLocator.getInstance(application);
    }

    @Provides
    public OrderBizApi provideOrderService() {
        return serviceHub.getServiceManager().getRemoteService(OrderBizApi.class);
    }

    @Provides
    public UserService provideUserService() {
        return serviceHub.getServiceManager().getService(UserService.class);
    }

}
