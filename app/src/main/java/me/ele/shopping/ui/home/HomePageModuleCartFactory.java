package me.ele.shopping.ui.home;

import dagger.internal.Factory;

import me.ele.cart.CartManager;

/**
 * Dagger factory for the home page's cart manager; each get call delegates to the module's
 * registry lookup without caching.
 */
public final class HomePageModuleCartFactory implements Factory<CartManager> {
    private final HomePageModule module;

    public HomePageModuleCartFactory(HomePageModule module) {
        // Only enforced with Java assertions on; otherwise a null module fails at get.
        assert module != null;
        this.module = module;
    }

    @Override
    public CartManager get() {
        return module.provideCartService();
    }

    public static Factory<CartManager> create(HomePageModule module) {
        return new HomePageModuleCartFactory(module);
    }
}
