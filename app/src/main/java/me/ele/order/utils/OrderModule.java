/*
 * A Dagger module in which every provider reads from the one OKProvider container fetched in the
 * constructor. OrderApi goes through createInstance on each call, while ConfigStore and
 * UserService2 come from getSingleton.
 */
package me.ele.order.utils;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderApi;
import me.ele.service.address.ConfigStore;
import me.ele.UserService2;

/**
 * Supplies OrderApi and ConfigStore from the OKProvider registry that belongs to the given
 * Application.
 */
@Module
public class OrderModule {

    protected final OKProvider container;

    public OrderModule(Application app) {
        this.container = OKProvider.getOrCreate(app);
    }

    @Provides
    public OrderApi provideOrderBiz() {
        return this.container.toApplicationScope().createInstance(OrderApi.class);
    }

    @Provides
    public ConfigStore provideService() {
        return this.container.toApplicationScope().getSingleton(ConfigStore.class);
    }
    

    @Provides
    public Application provideApplication() {
        // The Application comes from the container, not from the constructor argument.
        return container.getApplication2();
    }

    @Provides
    public UserService2 provideAccountManager() {
        return container.toApplicationScope().getSingleton(UserService2.class);
    }
}
