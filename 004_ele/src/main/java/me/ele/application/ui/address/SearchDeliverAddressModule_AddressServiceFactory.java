/*
 * Adapts the module's provideAddressService method to Dagger's Factory interface, so a
 * SelectedCityHolder is obtained each time get() is called.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

public final class SearchDeliverAddressModule_AddressServiceFactory implements Factory<SelectedCityHolder> {
	private final SearchDeliverAddressModule module;

	@Override
	public SelectedCityHolder get() {
		return createAddressService();
	}

	public SearchDeliverAddressModule_AddressServiceFactory(SearchDeliverAddressModule module) {
		// Checked only when assertions are enabled; a null module otherwise fails at get().
		assert module != null;
		this.module = module;
	}

	public SelectedCityHolder createAddressService() {
		return module.provideAddressService();
	}

	public static Factory<SelectedCityHolder> create(SearchDeliverAddressModule module) {
		return new SearchDeliverAddressModule_AddressServiceFactory(module);
	}

}
