/*
 * Dagger module that resolves the application's service locator once and provides both services
 * for the countdown pay button from it.
 */
package me.ele.order.ui.detail.status;

import android.app.Application;

import dagger.Provides;

import me.ele.OrderActionService;
import me.ele.ServiceLocator;
import me.ele.UserService;

@dagger.Module
public class CountDownPayOrderModule {

    protected final ServiceLocator serviceManager;

    public CountDownPayOrderModule(final Application context) {
        this.serviceManager = ServiceLocator.from(context);
    }

    /**
     * UserService is fetched with get, while OrderActionService below uses create. Neither method
     * is scoped, so each is called once per injection.
     */
    @Provides
    public UserService provideOrderTimeService() {
        return serviceManager.getServices().get(UserService.class);
    }

    @Provides
    public OrderActionService providePayService() {
        return serviceManager.getServices().create(OrderActionService.class);
    }
}
