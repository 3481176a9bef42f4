/*
 * Fills the injected fields of a SearchDeliverAddressView. The FrameLayout injector handles
 * inherited fields first, then addressApi, geoProvider and addressStore are taken from their
 * providers, each called once per injection. injectMembers simply forwards to injectView.
 */
package me.ele.application.ui.address;

import android.widget.FrameLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.application.biz.api.LocationApi;

public final class SearchDeliverAddressView_MembersInjector implements MembersInjector<SearchDeliverAddressView> {
	private final MembersInjector<FrameLayout> injector;
	private final Provider<LocationApi> apiProvider;
	private final Provider<UserService2> dataProvider;
	private final Provider<SelectedCityHolder> addressServiceProvider;

	@Override
	public void injectMembers(SearchDeliverAddressView instance) {
		injectView(instance);
	}

	/**
	 * Every argument must be non-null; with assertions off, a null is stored and only fails when a
	 * view is injected.
	 */
	public SearchDeliverAddressView_MembersInjector(MembersInjector<FrameLayout> injector, Provider<LocationApi> apiProvider, Provider<UserService2> dataProvider, Provider<SelectedCityHolder> addressServiceProvider) {
		assert injector != null;
		this.injector = injector;
		assert apiProvider != null;
		this.apiProvider = apiProvider;
		assert dataProvider != null;
		this.dataProvider = dataProvider;
		assert addressServiceProvider != null;
		this.addressServiceProvider = addressServiceProvider;
	}

	public void injectView(SearchDeliverAddressView view) {
		// A null view fails here with a clear message, since the constructor's asserts may not
		// have run.
		if (view == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		injector.injectMembers(view);
		// The field names differ from the providers: the UserService2 goes to geoProvider and the
		// SelectedCityHolder to addressStore.
		view.addressApi = apiProvider.get();
		view.geoProvider = dataProvider.get();
		view.addressStore = addressServiceProvider.get();
	}

	public static MembersInjector<SearchDeliverAddressView> create(MembersInjector<FrameLayout> injector, Provider<LocationApi> apiProvider, Provider<UserService2> dataProvider, Provider<SelectedCityHolder> addressServiceProvider) {
		return new SearchDeliverAddressView_MembersInjector(injector, apiProvider, dataProvider, addressServiceProvider);
	}

}
