package me.ele.order.action;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.order.biz.OrderApi;

@Module
public class ConfirmTakeMealModule {
    protected final OkProvider registry;

    /**
     * The registry is bound to the application once; every OrderApi is taken from its application
     * scope.
     */
    public ConfirmTakeMealModule(Application app) {
        this.registry = OkProvider.ofApplicationLocked(app);
    }

    @Provides
    public OrderApi provideOrderService() {
        return registry.toApplicationScope().getNewInstance(OrderApi.class);
    }
}
