/*
 * Supplies the CartConfig binding by forwarding each get call to the HomeModule2 it holds, which
 * looks it up with findService; no result is kept between calls.
 */
package me.ele.application.ui.home;

import dagger.internal.Factory;

import me.ele.CartConfig;

public final class CartConfigFactory implements Factory<CartConfig> {
    private final HomeModule2 module;

    @Override
    public CartConfig get() {
        return provideCartConfig();
    }

    public CartConfigFactory(HomeModule2 module) {
        assert module != null;
        this.module = module;
    }

    public CartConfig provideCartConfig() {
        return module.provideCartConfig();
    }

    public static Factory<CartConfig> create(HomeModule2 module) {
        return new CartConfigFactory(module);
    }
}
