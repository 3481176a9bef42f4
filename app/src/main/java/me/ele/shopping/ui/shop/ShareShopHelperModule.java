/*
 * Dagger module built from an Activity through a ServiceLocator. It exposes an Activity read from
 * the locator's owner() and a ShopDataService looked up by class.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopDataService;

@Module
public class ShareShopHelperModule {
    protected final ServiceLocator serviceLocator;

    public ShareShopHelperModule(Activity activity){
        serviceLocator = ServiceLocator.of(activity);
    }

    @Provides
    public Activity provideActivity(){
        // Read from the locator on each call and cast, so the result reflects what owner() holds
        // at that moment.
        return (Activity) serviceLocator.owner().get();
    }


    @Provides
    public ShopDataService provideShopBiz(){
        // The class is the lookup key; a value of another type throws ClassCastException.
        return (ShopDataService) serviceLocator.services().lookup(ShopDataService.class);
    }
}
