/*
 * Dagger module for the shop menu rebuy item view that gets the ServiceLocator from the
 * application once and serves both UserService2 and ShopDataService through its provider.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

@Module
public class ShopMenuRebuyItemViewModule {  
  protected final ServiceLocator serviceRouter;

  public ShopMenuRebuyItemViewModule(Application application) {  

    serviceRouter = ServiceLocator.from(application);
  }

  @Provides
  public UserService2 provideMenuService(){  
    // Each call repeats the provider lookup; the cast throws ClassCastException if the returned
    // object is not a UserService2.
    return (UserService2) serviceRouter.getServiceProvider().getService(UserService2.class);
  }

  @Provides
  public ShopDataService provideBizService(){  
    return (ShopDataService) serviceRouter.getServiceProvider().getService(ShopDataService.class);
  }
}
