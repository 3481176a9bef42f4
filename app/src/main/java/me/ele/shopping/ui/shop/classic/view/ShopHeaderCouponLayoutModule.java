/*
 * Dagger module for the shop header coupon layout that gets the ServiceLocator from the
 * application once, and asks its provider again on every provideBizService call.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopDataService;

@Module
public class ShopHeaderCouponLayoutModule {  
  protected final ServiceLocator serviceRouter;

  public ShopHeaderCouponLayoutModule(Application application) {  

    serviceRouter = ServiceLocator.from(application);
  }

  @Provides
  public ShopDataService provideBizService(){  
    // The cast assumes the provider returns a ShopDataService for this class key; any other type
    // throws ClassCastException here.
    return (ShopDataService) serviceRouter.getServiceProvider().getService(ShopDataService.class);
  }
}
