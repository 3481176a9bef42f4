/*
 * Dagger module that provides OrderBizApi by looking it up in the application's ServiceLocator
 * registry and casting the result; the locator is resolved once, when the module is built.
 */
package me.ele.order.ui.home;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.order.biz.OrderBizApi;

@Module
public class HomeModule {

    protected final ServiceLocator serviceManager;

    public HomeModule(Application application) {
        serviceManager = ServiceLocator.from(application);
    }

    @Provides
    public OrderBizApi provideOrderBiz() {
        return (OrderBizApi) serviceManager.getRegistry().getService(OrderBizApi.class);
    }
}
