/*
 * Dagger module that builds a ServiceLocator from the Application once, then provides OrderBizApi
 * by asking the locator's services to create an implementation.
 */
package me.ele.order.ui.detail.status;

import android.app.Application;

import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.order.biz.OrderBizApi;

@dagger.Module
public class ConfirmOrderModule {

    protected final ServiceLocator serviceManager;

    public ConfirmOrderModule(final Application context) {
        this.serviceManager = ServiceLocator.from(context);
    }

    @Provides
    public OrderBizApi provideOrderService() {
        return serviceManager.getServices().create(OrderBizApi.class);
    }
}
