/*
 * Dagger factory that serves ShopService by delegating every get() to the wrapped
 * FoodCommentModule's provideService.
 */
package me.ele.shopping.ui.comment;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopService;

public final class ServiceProviderFactory implements Factory<ShopService> {
    private final FoodCommentModule module;

    @Override
    public ShopService get() {
        return provideService();
    }

    public ServiceProviderFactory(FoodCommentModule module) {
        // This check runs only when assertions are enabled; otherwise a null module surfaces as a
        // NullPointerException on the first get().
        assert module != null;
        this.module = module;
    }

    public ShopService provideService() {
        return this.module.provideService();
    }

    public static Factory<ShopService> create(FoodCommentModule module) {
        return new ServiceProviderFactory(module);
    }
}
