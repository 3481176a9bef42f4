/*
 * Dagger module that builds a ServiceLocator from the Application once, in the constructor. Each
 * provider method then queries that locator's graph on every call and casts the result to the
 * requested type.
 */
package me.ele.order.ui.im;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.ServiceLocator;
import me.ele.order.biz.OrderBizApi;

@Module
public class IMManagerModule {
    protected final ServiceLocator prism;

    public IMManagerModule(Application application) {
        prism = ServiceLocator.from(application);
    }

    @Provides
    public OrderBizApi provideOrderService(){
        return (OrderBizApi) prism.getGraph().getService(OrderBizApi.class);
    }

    @Provides
    public UserService provideUser(){
        // Unlike the other two providers, the user service is fetched with getSingleton rather
        // than getService.
        return (UserService) prism.getGraph().getSingleton(UserService.class);
    }

    @Provides
    public UserService2 provideAddressService(){
        return (UserService2) prism.getGraph().getService(UserService2.class);
    }
}
