/*
 * Dagger module for the order detail presenter that supplies OrderBizApi and UserService from one
 * ServiceLocator. The locator is resolved at construction, and each provider method queries its
 * container again on every call.
 */
package me.ele.order.ui.detail;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.UserService;
import me.ele.ServiceLocator;
import me.ele.order.biz.OrderBizApi;

@Module
public class OrderDetailPresenterModule {
    protected final ServiceLocator serviceLocator;

    public OrderDetailPresenterModule(final Application context) {
        this.serviceLocator = ServiceLocator.of(context);
    }

    @Provides
    public OrderBizApi provideOrderService() {
        OrderBizApi act = (OrderBizApi) this.serviceLocator.getContainer().getInstance(OrderBizApi.class);
        return act;
    }

    @Provides
    public UserService provideAccountService() {
        // Unlike the order API, which comes from getInstance, UserService is fetched with
        // getService. A mismatched type fails the cast with ClassCastException.
        UserService act = (UserService)this.serviceLocator.getContainer().getService(UserService.class);
        return act;
    }

}
