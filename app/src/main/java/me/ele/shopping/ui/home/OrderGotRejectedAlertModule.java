/*
 * Dagger module that hands out the ShopDataService looked up by class in the services() of a
 * ServiceLocator; the locator is built once from the given Fragment and reused by every provide
 * call.
 */
package me.ele.shopping.ui.home;

import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopDataService;

@Module
public class OrderGotRejectedAlertModule {
    protected final ServiceLocator serviceLocator;

    public OrderGotRejectedAlertModule(Fragment inFragment) {
        serviceLocator = ServiceLocator.of(inFragment);
    }

    @Provides
    public ShopDataService provideBiz() {
        return serviceLocator.services().find(ShopDataService.class);
    }


}
