/*
 * Adapts the module's provideFragment method to Dagger's Factory interface; it is the source of
 * the Fragment that the listener factory needs.
 */
package me.ele.application.ui.address;

import android.support.v4.app.Fragment;

import dagger.internal.Factory;

public final class SelectCityFragmentModule_FragmentFactory implements Factory<Fragment> {
	private final SelectCityFragmentModule module;

	@Override
	public Fragment get() {
		return createFragment();
	}

	public SelectCityFragmentModule_FragmentFactory(SelectCityFragmentModule module) {
		// Checked only with assertions enabled.
		assert module != null;
		this.module = module;
	}

	public Fragment createFragment() {
		return module.provideFragment();
	}

	public static Factory<Fragment> create(SelectCityFragmentModule module) {
		return new SelectCityFragmentModule_FragmentFactory(module);
	}

}
