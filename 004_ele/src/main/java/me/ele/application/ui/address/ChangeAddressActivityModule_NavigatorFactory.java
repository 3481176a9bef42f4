/*
 * Adapts the module's provideTabService method to Dagger's Factory interface, so a TabService is
 * obtained each time get() is called.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

import me.ele.TabService;

public final class ChangeAddressActivityModule_NavigatorFactory implements Factory<TabService> {
	private final SearchAddressTabActivityModule module;

	@Override
	public TabService get() {
		return createNavigator();
	}

	public ChangeAddressActivityModule_NavigatorFactory(SearchAddressTabActivityModule module) {
		// Checked only with assertions enabled; otherwise a null module fails at get().
		assert module != null;
		this.module = module;
	}

	public TabService createNavigator() {
		return module.provideTabService();
	}

	public static Factory<TabService> create(SearchAddressTabActivityModule module) {
		return new ChangeAddressActivityModule_NavigatorFactory(module);
	}

}
