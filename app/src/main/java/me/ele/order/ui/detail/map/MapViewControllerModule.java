/*
 * Provides the order business API: the constructor looks up the application's ServiceLocator once,
 * and each provideBizService call asks its service factory for an OrderBizApi.
 */
package me.ele.order.ui.detail.map;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.order.biz.OrderBizApi;

@Module
public class MapViewControllerModule {
    protected final ServiceLocator serviceLocator;

    public MapViewControllerModule(Application app) {
        serviceLocator = ServiceLocator.getInstance(app);
    }

    @Provides
    public OrderBizApi provideBizService() {
        return (OrderBizApi) serviceLocator.getServiceFactory().create(OrderBizApi.class);
    }

}
