/*
 * Produces the AddressEmptyListener by taking the Fragment from its provider and passing it to the
 * module's provideFragmentService, which chains this factory to the fragment factory.
 */
package me.ele.application.ui.address;

import android.support.v4.app.Fragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectCityFragmentModule_FragmentServiceFactory implements Factory<AddressEmptyListener> {
	private final SelectCityFragmentModule module;
	private final Provider<Fragment> fragmentProvider;

	@Override
	public AddressEmptyListener get() {
		return createFragmentService();
	}

	public SelectCityFragmentModule_FragmentServiceFactory(SelectCityFragmentModule module, Provider<Fragment> fragmentProvider) {
		assert module != null;
		this.module = module;
		// Both asserts run only when assertions are enabled; otherwise nulls fail at get().
		assert fragmentProvider != null;
		this.fragmentProvider = fragmentProvider;
	}

	public AddressEmptyListener createFragmentService() {
		// The fragment provider is asked on every get(), so each listener is built for the
		// fragment current at that moment.
		return module.provideFragmentService(fragmentProvider.get());
	}

	public static Factory<AddressEmptyListener> create(SelectCityFragmentModule module, Provider<Fragment> fragmentProvider) {
		return new SelectCityFragmentModule_FragmentServiceFactory(module, fragmentProvider);
	}

}
