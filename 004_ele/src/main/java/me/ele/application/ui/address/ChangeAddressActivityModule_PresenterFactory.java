/*
 * Supplies a UserService by delegating to the module's provideGeoService method each time get() is
 * called.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ChangeAddressActivityModule_PresenterFactory implements Factory<UserService> {
	private final SearchAddressTabActivityModule module;

	@Override
	public UserService get() {
		return createPresenter();
	}

	public ChangeAddressActivityModule_PresenterFactory(SearchAddressTabActivityModule module) {
		// Checked only with assertions enabled; otherwise a null module fails at get().
		assert module != null;
		this.module = module;
	}

	public UserService createPresenter() {
		// The provided type is UserService even though the module method is named
		// provideGeoService.
		return module.provideGeoService();
	}

	public static Factory<UserService> create(SearchAddressTabActivityModule module) {
		return new ChangeAddressActivityModule_PresenterFactory(module);
	}

}
