/*
 * Supplies a UserService2 by delegating to the module's provideData method each time get() is
 * called.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class SearchDeliverAddressModule_DataFactory implements Factory<UserService2> {
	private final SearchDeliverAddressModule module;

	@Override
	public UserService2 get() {
		return createData();
	}

	public SearchDeliverAddressModule_DataFactory(SearchDeliverAddressModule module) {
		// Checked only with assertions enabled; a null module otherwise fails at get().
		assert module != null;
		this.module = module;
	}

	public UserService2 createData() {
		return module.provideData();
	}

	public static Factory<UserService2> create(SearchDeliverAddressModule module) {
		return new SearchDeliverAddressModule_DataFactory(module);
	}

}
