/*
 * A Dagger module that gets OrderBizApi and UserService from the ServiceLocator built from the
 * Application, looking each up in its registry on every provider call.
 */
package me.ele.order.ui.im;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

@Module
public class ImModule {
    protected final ServiceLocator appContext;

    public ImModule(Application application) {
        this.appContext = ServiceLocator.from(application);
    }

    @Provides
    public OrderBizApi provideOrderService() {
        // The cast depends on the registry returning an instance of the requested class.
        return (OrderBizApi) this.appContext.getRegistry().getApi(OrderBizApi.class);
    }

    @Provides
    public UserService provideSession() {
        return (UserService) this.appContext.getRegistry().getService(UserService.class);
    }
}
