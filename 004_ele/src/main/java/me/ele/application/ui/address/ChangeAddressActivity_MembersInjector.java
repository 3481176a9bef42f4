/*
 * Fills the dependency fields of a ChangeAddressActivity. The BaseActionBarActivity injector fills
 * the inherited fields first, then five fields are assigned from their providers. injectMembers
 * and injectActivity do the same work. Each injection calls every provider once, so a provider
 * that builds fresh objects gives each activity its own.
 */
package me.ele.application.ui.address;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.TabService;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.application.biz.api.LocationApi;
import me.ele.base.ui.BaseActionBarActivity;

public final class ChangeAddressActivity_MembersInjector implements MembersInjector<ChangeAddressActivity> {
	/**
	 * Handles the superclass's fields; it runs before any of this class's fields are set.
	 */
	private final MembersInjector<BaseActionBarActivity> injector;
	private final Provider<LocationApi> apiProvider;
	private final Provider<UserService> presenterProvider;
	private final Provider<SelectedCityHolder> addressServiceProvider;
	private final Provider<UserService2> dataProvider;
	private final Provider<TabService> navigatorProvider;

	@Override
	public void injectMembers(ChangeAddressActivity instance) {
		injectActivity(instance);
	}

	/**
	 * Every argument must be non-null; with assertions off, a null is stored and only fails when
	 * an activity is injected.
	 */
	public ChangeAddressActivity_MembersInjector(MembersInjector<BaseActionBarActivity> injector, Provider<LocationApi> apiProvider, Provider<UserService> presenterProvider, Provider<SelectedCityHolder> addressServiceProvider, Provider<UserService2> dataProvider, Provider<TabService> navigatorProvider) {
		assert injector != null;
		this.injector = injector;
		assert apiProvider != null;
		this.apiProvider = apiProvider;
		assert presenterProvider != null;
		this.presenterProvider = presenterProvider;
		assert addressServiceProvider != null;
		this.addressServiceProvider = addressServiceProvider;
		assert dataProvider != null;
		this.dataProvider = dataProvider;
		assert navigatorProvider != null;
		this.navigatorProvider = navigatorProvider;
	}

	public void injectActivity(ChangeAddressActivity activity) {
		// The explicit check makes a null activity fail with a clear message even when the
		// constructor's asserts were skipped.
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		injector.injectMembers(activity);
		// Fields are written directly, so they must not be private in ChangeAddressActivity.
		activity.api = apiProvider.get();
		activity.presenter = presenterProvider.get();
		activity.addressService = addressServiceProvider.get();
		activity.dataService = dataProvider.get();
		activity.navigator = navigatorProvider.get();
	}

	public static MembersInjector<ChangeAddressActivity> create(MembersInjector<BaseActionBarActivity> injector, Provider<LocationApi> apiProvider, Provider<UserService> presenterProvider, Provider<SelectedCityHolder> addressServiceProvider, Provider<UserService2> dataProvider, Provider<TabService> navigatorProvider) {
		return new ChangeAddressActivity_MembersInjector(injector, apiProvider, presenterProvider, addressServiceProvider, dataProvider, navigatorProvider);
	}

}
