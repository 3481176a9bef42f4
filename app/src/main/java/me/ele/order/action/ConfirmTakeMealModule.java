/*
 * Dagger module that provides OrderApi from the application-scoped OKProvider registry built from
 * the constructor's application.
 */
package me.ele.order.action;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderApi;

@Module
public class ConfirmTakeMealModule {
    protected final OKProvider registry;

    public ConfirmTakeMealModule(Application app) {
        this.registry = OKProvider.ofApplicationLocked(app);
    }

    @Provides
    public OrderApi provideOrderService() {
        // createInstance is called again on every provide.
        return registry.toApplicationScope().createInstance(OrderApi.class);
    }
}
