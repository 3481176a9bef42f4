/*
 * Adapts the module's provideAddressService method to Dagger's Factory interface, so a
 * SelectedCityHolder is obtained each time get() is called.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

public final class ChangeAddressActivityModule_AddressServiceFactory implements Factory<SelectedCityHolder> {
	private final SearchAddressTabActivityModule module;

	@Override
	public SelectedCityHolder get() {
		return createAddressService();
	}

	public ChangeAddressActivityModule_AddressServiceFactory(SearchAddressTabActivityModule module) {
		// The assert runs only when assertions are enabled; otherwise a null module is stored and
		// the failure shows up at get().
		assert module != null;
		this.module = module;
	}

	public SelectedCityHolder createAddressService() {
		return module.provideAddressService();
	}

	public static Factory<SelectedCityHolder> create(SearchAddressTabActivityModule module) {
		return new ChangeAddressActivityModule_AddressServiceFactory(module);
	}

}
