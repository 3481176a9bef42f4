/*
 * Adapts the module's provideApplication method to Dagger's Factory interface, so the Application
 * is obtained each time get() is called.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.internal.Factory;

public final class SelectCityFragmentModule_ApplicationFactory implements Factory<Application> {
	private final SelectCityFragmentModule module;

	@Override
	public Application get() {
		return createApplication();
	}

	public SelectCityFragmentModule_ApplicationFactory(SelectCityFragmentModule module) {
		// Checked only with assertions enabled; a null module otherwise fails at get().
		assert module != null;
		this.module = module;
	}

	public Application createApplication() {
		return module.provideApplication();
	}

	public static Factory<Application> create(SelectCityFragmentModule module) {
		return new SelectCityFragmentModule_ApplicationFactory(module);
	}

}
