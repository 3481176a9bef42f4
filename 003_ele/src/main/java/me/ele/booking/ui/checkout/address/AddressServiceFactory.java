/*
 * Dagger factory that supplies UserService2 through DeliverAddressModule.provideAddressService on
 * every get(). It stores only the module and caches no result, so each call asks the module again.
 */
package me.ele.booking.ui.checkout.address;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class AddressServiceFactory implements Factory<UserService2> {
	private final DeliverAddressModule module;

	@Override
	public UserService2 get() {
		return provideAddressService();
	}

	public AddressServiceFactory(DeliverAddressModule module) {
		assert module != null;
		this.module = module;
	}

	public UserService2 provideAddressService() {
		return module.provideAddressService();
	}

	public static Factory<UserService2> create(DeliverAddressModule module) {
		return new AddressServiceFactory(module);
	}
}
