/*
 * Dagger factory that returns the CheckoutManager from DeliverAddressModule.provideCheckoutManager
 * on each get(). The factory keeps no instance of its own, so any sharing of the manager is left
 * to the module.
 */
package me.ele.booking.ui.checkout.address;

import dagger.internal.Factory;

import me.ele.booking.biz.CheckoutManager;

public final class CheckoutManagerFactory implements Factory<CheckoutManager> {
	private final DeliverAddressModule module;

	@Override
	public CheckoutManager get() {
		return provideCheckoutManager();
	}

	public CheckoutManagerFactory(DeliverAddressModule module) {
		assert module != null;
		this.module = module;
	}

	public CheckoutManager provideCheckoutManager() {
		return module.provideCheckoutManager();
	}

	public static Factory<CheckoutManager> create(DeliverAddressModule module) {
		return new CheckoutManagerFactory(module);
	}
}
