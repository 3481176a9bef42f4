/*
 * Dagger module that supplies OrderApi, created through a provider taken from the Application
 * passed to the constructor.
 */
package me.ele.orderdetail.action;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.order.biz.OrderApi;

@Module
public class OrderDetailModule {
    protected final OKProvider appComponent;

    public OrderDetailModule(Application jdProvideApplication) {
        appComponent = OKProvider.ofApplicationLocked(jdProvideApplication);
    }

    @Provides
    public OrderApi provideOrderService() {
        // This method has no scope annotation, so Dagger calls it again for each OrderApi it
        // injects.
        return appComponent.toApplicationScope().createInstance(OrderApi.class);
    }
}
