/*
 * Dagger module for the shop coupon item view. It pulls UserService and ShopDataService from the
 * application's ServiceLocator, which is built once in the constructor and used by both provider
 * methods.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.shopping.biz.ShopDataService;

@Module
public class ShopCouponItemViewModule {

    protected final ServiceLocator serviceManager;


    public ShopCouponItemViewModule(Application application) {
        this.serviceManager = ServiceLocator.from(application);
    }

    @Provides
    public UserService provideUserService() {
        // UserService comes from obtain() and ShopDataService from lookup(). Both results are
        // cast, so a registered object of the wrong type throws ClassCastException.
        return (UserService) serviceManager.services().obtain(UserService.class);
    }

    @Provides
    public ShopDataService provideBiz() {
        return (ShopDataService) serviceManager.services().lookup(ShopDataService.class);
    }

}
