/*
 * Dagger Factory that yields a ShopBizService by calling ShoppingModule.provideSplashRepository on
 * every get, with no caching; ShoppingComponentImpl uses it as the provider for SplashService's
 * repository field.
 */
package me.ele.shopping;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopBizService;

public final class ShoppingModuleBizFactory implements Factory<ShopBizService> {
    private final ShoppingModule module;

    public ShoppingModuleBizFactory(ShoppingModule module) {  
        // This null check runs only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopBizService get() {  
        return createSplashRepository();
    }

    public ShopBizService createSplashRepository() {  
        return module.provideSplashRepository();
    }

    public static Factory<ShopBizService> create(ShoppingModule module) {  
        return new ShoppingModuleBizFactory(module);
    }
}
