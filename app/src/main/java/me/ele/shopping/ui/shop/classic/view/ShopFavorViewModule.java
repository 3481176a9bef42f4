/*
 * Dagger module that resolves the services a ShopFavorView needs through the application's
 * ServiceLocator, which is obtained once in the constructor and shared by both provider methods.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.shopping.biz.ShopDataService;

@Module
public class ShopFavorViewModule {  
  protected final ServiceLocator serviceRouter;

  public ShopFavorViewModule(Application application) {  

    serviceRouter = ServiceLocator.from(application);
  }

  @Provides
  public UserService provideFavorService(){  
    // This lookup uses findService, while provideBizService uses getService; they are distinct
    // provider calls, so check both before making them alike.
    return (UserService) serviceRouter.getServiceProvider().findService(UserService.class);
  }

  @Provides
  public ShopDataService provideBizService(){  
    return (ShopDataService) serviceRouter.getServiceProvider().getService(ShopDataService.class);
  }
}
