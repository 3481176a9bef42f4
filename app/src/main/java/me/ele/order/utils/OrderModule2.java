/*
 * Dagger module that supplies the order services from an OKProvider bound to the application.
 */
package me.ele.order.utils;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.UserService;
import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderBizApi;
import me.ele.service.address.AddressManager;

@Module
public class OrderModule2 {

    protected final OKProvider registry;

    public OrderModule2(Application application) {
        this.registry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AddressManager provideAddressService() {
        // Each call asks the application scope to create an instance.
        return registry.toApplicationScope().createInstance(AddressManager.class);
    }

    @Provides
    public OrderBizApi provideOrderService() {
        return registry.toApplicationScope().createInstance(OrderBizApi.class);
    }

    @Provides
    public UserService provideConfigService() {
        // Unlike the other providers, this one returns the registered singleton rather than
        // creating an instance.
        return registry.toApplicationScope().getSingleton(UserService.class);
    }
}
