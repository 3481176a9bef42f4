/*
 * Supplies the Application to injection code by calling BookingModule.provideApplication on every
 * get(); the factory holds only the module and keeps no instance of its own.
 */
package me.ele.booking.biz;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {

	private final BookingModule module;

	@Override
	public Application get() {
		return createApplication();
	}

	public ApplicationFactory(BookingModule module) {
		assert module != null;
		this.module = module;
	}

	public Application createApplication() {
		return module.provideApplication();
	}

	public static Factory<Application> create(BookingModule module) {
		return new ApplicationFactory(module);
	}
}
