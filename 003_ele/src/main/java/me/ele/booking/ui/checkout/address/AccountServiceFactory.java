/*
 * Dagger factory that hands out a UserService by asking the DeliverAddressModule on every get().
 * It caches nothing, so each call returns whatever provideAccountService yields at that moment.
 */
package me.ele.booking.ui.checkout.address;

import dagger.internal.Factory;

import me.ele.UserService;

public final class AccountServiceFactory implements Factory<UserService> {
	private final DeliverAddressModule module;

	@Override
	public UserService get() {
		return provideAccountService();
	}

	public AccountServiceFactory(DeliverAddressModule module) {
		assert module != null;
		this.module = module;
	}

	public UserService provideAccountService() {
		return module.provideAccountService();
	}

	public static Factory<UserService> create(DeliverAddressModule module) {
		return new AccountServiceFactory(module);
	}
}
