package me.ele.order.utils;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.order.biz.OrderApi;
import me.ele.service.address.ConfigStore;

/**
 * Supplies OrderApi and ConfigStore from the OkProvider registry that belongs to the given
 * Application.
 */
@Module
public class OrderModule {

    protected final OkProvider container;

    public OrderModule(Application app) {
        this.container = OkProvider.getInstance(app);
    }

    @Provides
    public OrderApi provideOrderBiz() {
        return this.container.getRegistry().createApi(OrderApi.class);
    }

    @Provides
    public ConfigStore provideService() {
        return this.container.getRegistry().getService(ConfigStore.class);
    }
    
}
