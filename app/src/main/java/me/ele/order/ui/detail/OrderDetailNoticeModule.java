/*
 * Dagger module that supplies OrderBizApi by asking a ServiceLocator for an instance. The locator
 * is built from the Application once, in the constructor.
 */
package me.ele.order.ui.detail;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.order.biz.OrderBizApi;

@Module
public class OrderDetailNoticeModule {
    protected final ServiceLocator serviceLocator;

    public OrderDetailNoticeModule(final Application context) {
        this.serviceLocator = ServiceLocator.of(context);
    }

    @Provides
    public OrderBizApi provideOrderService() {
        // The lookup runs again on every call. A container entry of another type makes this cast
        // throw ClassCastException.
        OrderBizApi act = (OrderBizApi) this.serviceLocator.getContainer().getInstance(OrderBizApi.class);
        return act;
    }
}
