/*
 * Adapts the module's provideUserService method to Dagger's Factory interface, so a UserService2
 * is obtained each time get() is called.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class ChangeAddressActivityModule_DataFactory implements Factory<UserService2> {
	private final SearchAddressTabActivityModule module;

	@Override
	public UserService2 get() {
		return createData();
	}

	public ChangeAddressActivityModule_DataFactory(SearchAddressTabActivityModule module) {
		// Checked only with assertions enabled; otherwise a null module fails at get().
		assert module != null;
		this.module = module;
	}

	public UserService2 createData() {
		return module.provideUserService();
	}

	public static Factory<UserService2> create(SearchAddressTabActivityModule module) {
		return new ChangeAddressActivityModule_DataFactory(module);
	}

}
