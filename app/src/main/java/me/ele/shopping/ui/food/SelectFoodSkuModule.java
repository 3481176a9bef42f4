/*
 * Dagger module that resolves the activity's ServiceLocator once and provides CartService from its
 * scope on demand.
 */
package me.ele.shopping.ui.food;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.CartService;
import me.ele.ServiceLocator;

@Module
public class SelectFoodSkuModule {

    protected final ServiceLocator componentHolder;

    public SelectFoodSkuModule(Activity activity) {
        componentHolder = ServiceLocator.of(activity);
    }

    @Provides
    public CartService provideSession() {
        // This uses the scope's get, while the shop modules call getService.
        return componentHolder.getScope().get(CartService.class);
    }
}
