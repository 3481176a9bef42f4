/*
 * Supplies the CartService binding by forwarding each get to the module's provideCartService
 * without keeping the result. Whether callers share one instance depends on the module alone.
 */
package me.ele.shopping.ui.shop.choice;

import dagger.internal.Factory;

import me.ele.cart.CartService;

public final class ChoiceModuleCartFactory implements Factory<CartService> {
    private final ChoiceShopActivityModule module;

    public ChoiceModuleCartFactory(ChoiceShopActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public CartService get() {
        return module.provideCartService();
    }

    public static Factory<CartService> create(ChoiceShopActivityModule module) {
        return new ChoiceModuleCartFactory(module);
    }
}
