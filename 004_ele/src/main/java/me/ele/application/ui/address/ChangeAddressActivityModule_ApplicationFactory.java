/*
 * Adapts the module's provideApplication method to Dagger's Factory interface, so the Application
 * is obtained each time get() is called.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.internal.Factory;

public final class ChangeAddressActivityModule_ApplicationFactory implements Factory<Application> {
	private final SearchAddressTabActivityModule module;

	@Override
	public Application get() {
		return createApplication();
	}

	public ChangeAddressActivityModule_ApplicationFactory(SearchAddressTabActivityModule module) {
		// Checked only when assertions are enabled; a null module otherwise fails later, at get().
		assert module != null;
		this.module = module;
	}

	public Application createApplication() {
		return module.provideApplication();
	}

	public static Factory<Application> create(SearchAddressTabActivityModule module) {
		return new ChangeAddressActivityModule_ApplicationFactory(module);
	}

}
