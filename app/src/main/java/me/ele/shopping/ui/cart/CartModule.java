/*
 * Dagger module that builds a ServiceLocator from the Application once, at construction, and
 * answers ShopService requests from it.
 */
package me.ele.shopping.ui.cart;

import android.app.Application;

import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopService;

@dagger.Module
public class CartModule {

    protected final ServiceLocator serviceFactory;

    public CartModule(Application application) {
        serviceFactory = ServiceLocator.create(application);
    }

    @Provides
    public ShopService provideBizService() {
        // Lookup is keyed by class; the cast throws ClassCastException if another type comes back.
        return (ShopService) serviceFactory.getManager().get(ShopService.class);
    }
}
