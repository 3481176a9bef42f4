/*
 * Dagger members injector for SearchAddressFragment. It runs the BaseFragment injector first and
 * then assigns three fields from providers: a LocationApi, a UserService2 and a
 * SelectedCityHolder. Each injection calls every provider once.
 */
package me.ele.application.ui.address;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.application.biz.api.LocationApi;
import me.ele.base.ui.BaseFragment;

public final class SearchAddressFragment_MembersInjector implements MembersInjector<SearchAddressFragment> {
  private final MembersInjector<BaseFragment> baseMembersInjector;

  private final Provider<LocationApi> searchApiProvider;

  private final Provider<UserService2> locationProvider;

  private final Provider<SelectedCityHolder> cityHolderProvider;

  /**
   * The constructor checks are asserts and take effect only with assertions enabled. There is no
   * runtime check that the providers are non-null.
   */
  public SearchAddressFragment_MembersInjector(MembersInjector<BaseFragment> baseMembersInjector, Provider<LocationApi> searchApiProvider, Provider<UserService2> locationProvider, Provider<SelectedCityHolder> cityHolderProvider) {
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert searchApiProvider != null;
    this.searchApiProvider = searchApiProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
    assert cityHolderProvider != null;
    this.cityHolderProvider = cityHolderProvider;
  }

  @Override
  public void injectMembers(SearchAddressFragment instance) {
    // Throws NullPointerException for a null fragment before any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields first, then subclass fields. The same order is used by the other injectors here.
    baseMembersInjector.injectMembers(instance);
    instance.addressApi = searchApiProvider.get();
    // The field locationProvider receives a UserService2 from the provider of the same name, not a
    // location value.
    instance.locationProvider = locationProvider.get();
    instance.locationState = cityHolderProvider.get();
  }

  public static MembersInjector<SearchAddressFragment> create(MembersInjector<BaseFragment> baseMembersInjector, Provider<LocationApi> searchApiProvider, Provider<UserService2> locationProvider, Provider<SelectedCityHolder> cityHolderProvider) {
    return new SearchAddressFragment_MembersInjector(baseMembersInjector, searchApiProvider, locationProvider, cityHolderProvider);
  }
}
