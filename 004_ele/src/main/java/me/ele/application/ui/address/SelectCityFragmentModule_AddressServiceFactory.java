/*
 * Adapts the module's provideAddressService method to Dagger's Factory interface, so a
 * SelectedCityHolder is obtained each time get() is called.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

public final class SelectCityFragmentModule_AddressServiceFactory implements Factory<SelectedCityHolder> {
	private final SelectCityFragmentModule module;

	@Override
	public SelectedCityHolder get() {
		return createAddressService();
	}

	public SelectCityFragmentModule_AddressServiceFactory(SelectCityFragmentModule module) {
		// Checked only when assertions are enabled; a null module otherwise fails at get().
		assert module != null;
		this.module = module;
	}

	public SelectedCityHolder createAddressService() {
		return module.provideAddressService();
	}

	public static Factory<SelectedCityHolder> create(SelectCityFragmentModule module) {
		return new SelectCityFragmentModule_AddressServiceFactory(module);
	}

}
