/*
 * Supplies OrderBizApi to IMShortNumberComponent by looking it up in the registry of the
 * ServiceLocator bound to the Application passed in.
 */
package me.ele.order.utils;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.order.biz.OrderBizApi;

@Module
public class IMShortNumberModule {
    protected final ServiceLocator serviceLocator;

    public IMShortNumberModule(Application application) {
        this.serviceLocator = ServiceLocator.of(application);
    }

    @Provides
    public OrderBizApi provideManager() {
        // The lookup and cast run on every call, so the result is whatever the registry holds at
        // that moment.
        return (OrderBizApi) serviceLocator.getRegistry().getComponent(OrderBizApi.class);
    }
}
