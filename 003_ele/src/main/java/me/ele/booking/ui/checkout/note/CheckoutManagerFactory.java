/*
 * Supplies CheckoutManager to the remarks component by forwarding each get call to
 * RemarksModule.provideCheckoutManager. The factory holds only the module, which the constructor
 * requires to be non-null when assertions are enabled.
 */
package me.ele.booking.ui.checkout.note;

import dagger.internal.Factory;

import me.ele.booking.biz.CheckoutManager;

public final class CheckoutManagerFactory implements Factory<CheckoutManager> {
    private final RemarksModule module;

    @Override
    public CheckoutManager get() {
        return provideCheckoutManager();
    }

    public CheckoutManagerFactory(RemarksModule module) {
        assert module != null;
        this.module = module;
    }

    public CheckoutManager provideCheckoutManager() {
        return module.provideCheckoutManager();
    }

    public static Factory<CheckoutManager> create(RemarksModule module) {
        return new CheckoutManagerFactory(module);
    }
}
