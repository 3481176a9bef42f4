/*
 * Fills SelectCityFragment's injected fields. The BaseFragment injector handles inherited fields
 * first, then the LocationApi, AddressEmptyListener and SelectedCityHolder are assigned from their
 * providers, with one get per provider per injection. injectMembers forwards to injectFragment.
 */
package me.ele.application.ui.address;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.application.biz.api.LocationApi;
import me.ele.base.ui.BaseFragment;

public final class SelectCityFragment_MembersInjector implements MembersInjector<SelectCityFragment> {
	private final MembersInjector<BaseFragment> injector;
	private final Provider<LocationApi> apiProvider;
	private final Provider<AddressEmptyListener> presenterProvider;
	private final Provider<SelectedCityHolder> addressServiceProvider;

	@Override
	public void injectMembers(SelectCityFragment instance) {
		injectFragment(instance);
	}

	/**
	 * All four arguments must be non-null; with assertions off, a null is stored and only fails at
	 * injection time.
	 */
	public SelectCityFragment_MembersInjector(MembersInjector<BaseFragment> injector, Provider<LocationApi> apiProvider, Provider<AddressEmptyListener> presenterProvider, Provider<SelectedCityHolder> addressServiceProvider) {
		assert injector != null;
		this.injector = injector;
		assert apiProvider != null;
		this.apiProvider = apiProvider;
		assert presenterProvider != null;
		this.presenterProvider = presenterProvider;
		assert addressServiceProvider != null;
		this.addressServiceProvider = addressServiceProvider;
	}

	public void injectFragment(SelectCityFragment fragment) {
		// The explicit null check makes a null fragment fail with a clear NullPointerException
		// even when assertions are disabled.
		if (fragment == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Inherited fields are filled before this fragment's own fields.
		injector.injectMembers(fragment);
		fragment.locationApi = apiProvider.get();
		// presenterProvider supplies the AddressEmptyListener that is stored in emptyListener.
		fragment.emptyListener = presenterProvider.get();
		fragment.selectedCityHolder = addressServiceProvider.get();
	}

	public static MembersInjector<SelectCityFragment> create(MembersInjector<BaseFragment> injector, Provider<LocationApi> apiProvider, Provider<AddressEmptyListener> presenterProvider, Provider<SelectedCityHolder> addressServiceProvider) {
		return new SelectCityFragment_MembersInjector(injector, apiProvider, presenterProvider, addressServiceProvider);
	}

}
