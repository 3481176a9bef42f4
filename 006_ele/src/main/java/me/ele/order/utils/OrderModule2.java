/*
 * Dagger module that gives injected classes the order business API and the user service, both
 * taken from the ComponentFactory of the given Application. The factory is looked up once, in the
 * constructor, and both providers share it.
 */
package me.ele.order.utils;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ComponentFactory;
import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

@Module
public class OrderModule2 {

    protected final ComponentFactory componentFactory;

    public OrderModule2(Application application) {
        componentFactory = ComponentFactory.from(application);
    }


    @Provides
    public OrderBizApi provideOrderService() {
        return (OrderBizApi) componentFactory.getServices().createApi(OrderBizApi.class);
    }

    @Provides
    public UserService provideConfigService() {
        return (UserService) componentFactory.getServices().getService(UserService.class);
    }

}
