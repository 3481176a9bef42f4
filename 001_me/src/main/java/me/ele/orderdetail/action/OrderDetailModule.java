package me.ele.orderdetail.action;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.order.biz.OrderApi;

@Module
public class OrderDetailModule {
    protected final OkProvider appComponent;

    public OrderDetailModule(Application jdProvideApplication) {
        appComponent = OkProvider.ofApplicationLocked(jdProvideApplication);
    }

    @Provides
    public OrderApi provideOrderService() {
        return appComponent.toApplicationScope().getNewInstance(OrderApi.class);
    }
}
