/*
 * Dagger factory that returns the Application from DeliverAddressModule.provideApplication each
 * time get() runs. It holds only the module, which an assert checks for null when assertions are
 * enabled.
 */
package me.ele.booking.ui.checkout.address;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {
	private final DeliverAddressModule module;

	@Override
	public Application get() {
		return provideApplication();
	}

	public ApplicationFactory(DeliverAddressModule module) {
		assert module != null;
		this.module = module;
	}

	public Application provideApplication() {
		return module.provideApplication();
	}

	public static Factory<Application> create(DeliverAddressModule module) {
		return new ApplicationFactory(module);
	}
}
