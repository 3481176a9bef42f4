package me.ele.shopping.utils.cart;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.CartConfig;
import me.ele.CartService;
import me.ele.ServiceLocator;

/**
 * Each provide call looks the service up in the ServiceLocator registry. Nothing here caches the
 * result; the locator itself is fetched once.
 */
@Module
public class PindanCartModule {

    protected final ServiceLocator locator;

    public PindanCartModule(Application application) {
        locator = ServiceLocator.getInstance(application);
    }

    @Provides
    public CartService provideCartStore() {
        return locator.getRegistry().get(CartService.class);
    }

    @Provides
    public CartConfig providePindanChecker() {
        return locator.getRegistry().get(CartConfig.class);
    }
}
