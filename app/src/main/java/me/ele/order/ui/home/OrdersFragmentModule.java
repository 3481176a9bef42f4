/*
 * Dagger module that gives a fragment's injection graph its services: the constructor resolves a
 * ServiceLocator from the fragment once, and each provider method looks its type up through that
 * locator and casts the result.
 */
package me.ele.order.ui.home;

import android.support.v4.app.Fragment;

import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

@dagger.Module
public class OrdersFragmentModule {

    protected final ServiceLocator fragmentHost;

    public OrdersFragmentModule(Fragment fragment) {
        fragmentHost = ServiceLocator.from(fragment);
    }

    @Provides
    public OrderBizApi provideOrderService() {
        // Business APIs use getBizService, a separate lookup from the getService call used for
        // UserService.
        return (OrderBizApi) fragmentHost.getServices().getBizService(OrderBizApi.class);
    }

    @Provides
    public UserService provideUserManager() {
        return (UserService) fragmentHost.getServices().getService(UserService.class);
    }
}
