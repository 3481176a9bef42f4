package me.ele.shopping.utils.cart;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.CartService;
import me.ele.ServiceLocator;
import me.ele.UserService;

/**
 * Each provide call looks the service up in the ServiceLocator registry. Nothing here caches the
 * result; the locator itself is fetched once.
 */
@Module
public class CartTrackerModule {

    protected final ServiceLocator locator;

    public CartTrackerModule(Application application) {
        locator = ServiceLocator.getInstance(application);
    }

    @Provides
    public UserService provideCartFlags() {
        return locator.getRegistry().get(UserService.class);
    }

    @Provides
    public CartService provideCartStore() {
        return locator.getRegistry().get(CartService.class);
    }
}
