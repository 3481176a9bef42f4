/*
 * Dagger factory for the UserService2 binding: every get() goes through provide() to
 * ChoiceShopRatingModule.provideService(), and the module is checked for null only when assertions
 * are enabled.
 */
package me.ele.shopping.ui.shop.choice;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class ChoiceShopRatingServiceFactory implements Factory<UserService2> {
    private final ChoiceShopRatingModule module;

    public ChoiceShopRatingServiceFactory(ChoiceShopRatingModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService2 get() {
        return provide();
    }

    public UserService2 provide() {
        return this.module.provideService();
    }

    public static Factory<UserService2> create(ChoiceShopRatingModule module) {
        return new ChoiceShopRatingServiceFactory(module);
    }
}
