/*
 * Supplies the rating screen's dependencies to Dagger. A ServiceLocator is resolved once from the
 * fragment when the module is built, and each provider method then asks that locator's services
 * for one object.
 */
package me.ele.order.ui.rate;

import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

@Module
public class RatingModule {
    protected final ServiceLocator provider;

    public RatingModule(Fragment fragment) {
        this.provider = ServiceLocator.from(fragment);
    }

    @Provides
    public OrderBizApi provideOrderService() {
        // The order API comes from createApi, while the session below comes from getService.
        return (OrderBizApi) provider.getServices().createApi(OrderBizApi.class);
    }

    @Provides
    public UserService provideSession() {
        return (UserService) provider.getServices().getService(UserService.class);
    }
}
