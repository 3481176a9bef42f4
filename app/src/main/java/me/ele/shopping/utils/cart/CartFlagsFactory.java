/*
 * Dagger factory whose get() delegates to CartTrackerModule.provideCartFlags(), repeating the
 * module's registry lookup for a UserService on every call.
 */
package me.ele.shopping.utils.cart;

import dagger.internal.Factory;

import me.ele.UserService;

public final class CartFlagsFactory implements Factory<UserService> {
    private final CartTrackerModule module;

    public CartFlagsFactory(CartTrackerModule module) {
        // Checked only when assertions are enabled; otherwise a null module fails at get().
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        return provideCartFlags();
    }

    public UserService provideCartFlags() {
        return module.provideCartFlags();
    }

    public static Factory<UserService> create(CartTrackerModule module) {
        return new CartFlagsFactory(module);
    }
}
