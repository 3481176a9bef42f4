/*
 * Dagger module that holds an OKProvider obtained for the Application at construction, and asks
 * its application scope for an OrderApi each time one is provided.
 */
package me.ele.orderdetail.event;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderApi;

@Module
public class HandlerModule {
    protected final OKProvider injector;

    public HandlerModule(Application app) {
        injector = OKProvider.ofApplicationLocked(app);
    }

    @Provides
    public OrderApi provideOrderService() {
        return injector.toApplicationScope().createInstance(OrderApi.class);
    }
}
