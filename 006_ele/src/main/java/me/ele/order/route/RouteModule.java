/*
 * Dagger module that resolves OrderBizApi from the service registry of the Application passed in;
 * the ServiceLocator is looked up once, in the constructor.
 */
package me.ele.order.route;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.order.biz.OrderBizApi;

@Module
public class RouteModule {

    protected final ServiceLocator serviceLocator;

    public RouteModule(Application application) {
        serviceLocator = ServiceLocator.from(application);
    }

    @Provides
    public OrderBizApi provideBiz() {
       // Each call queries the registry again.
       return serviceLocator.getRegistry().get(OrderBizApi.class);
    }

}
