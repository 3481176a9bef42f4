/*
 * Dagger module for the shop options menu that resolves its dependencies through the
 * ServiceLocator of the Activity passed in. Services come from getServices, while the Activity and
 * ShopFavoritePresenter come from getComponents.
 */
package me.ele.shopping.ui.shop.view;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.CartConfig;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.shopping.ui.shop.ShopFavoritePresenter;

@Module
public class ShopOptionsMenuModule {

    /**
     * Bound once at construction; every provider method queries it afresh when called.
     */
    protected final ServiceLocator locator;

    public ShopOptionsMenuModule(Activity activity) {
        this.locator = ServiceLocator.of(activity);
    }

    @Provides
    public Activity provideActivity() {
        return locator.getComponents().getActivity();
    }

    @Provides
    public UserService provideUserManager() {
        return locator.getServices().get(UserService.class);
    }

    @Provides
    public CartConfig provideFavoriteManager() {
        return locator.getServices().get(CartConfig.class);
    }

    @Provides
    public ShopFavoritePresenter provideShopDelegate() {
        return locator.getComponents().find(ShopFavoritePresenter.class);
    }

}
