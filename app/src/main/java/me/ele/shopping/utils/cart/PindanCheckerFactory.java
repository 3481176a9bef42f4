/*
 * Dagger factory whose get() delegates to PindanCartModule.providePindanChecker(), so each call
 * looks the CartConfig up in the registry again, with no caching.
 */
package me.ele.shopping.utils.cart;

import dagger.internal.Factory;

import me.ele.CartConfig;

public final class PindanCheckerFactory implements Factory<CartConfig> {
    private final PindanCartModule module;

    public PindanCheckerFactory(PindanCartModule module) {
        // Checked only when assertions are enabled; otherwise a null module fails at get().
        assert module != null;
        this.module = module;
    }

    @Override
    public CartConfig get() {
        return providePindanChecker();
    }

    public CartConfig providePindanChecker() {
        return module.providePindanChecker();
    }

    public static Factory<CartConfig> create(PindanCartModule module) {
        return new PindanCheckerFactory(module);
    }
}
