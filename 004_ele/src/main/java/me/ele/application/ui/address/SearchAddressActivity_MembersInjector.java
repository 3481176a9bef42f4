/*
 * Dagger members injector for SearchAddressActivity. It first runs the BaseActivity injector and
 * then writes four fields from their providers: the geohash, a LocationApi, a SelectedCityHolder
 * and a UserService2. All providers are fixed at construction, and each injection calls every
 * provider once.
 */
package me.ele.application.ui.address;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.application.biz.api.LocationApi;
import me.ele.base.ui.BaseActivity;

public final class SearchAddressActivity_MembersInjector implements MembersInjector<SearchAddressActivity> {
  private final MembersInjector<BaseActivity> baseMembersInjector;

  private final Provider<String> geohashProvider;

  private final Provider<LocationApi> searchApiProvider;

  private final Provider<SelectedCityHolder> cityHolderProvider;

  private final Provider<UserService2> userAddressStoreProvider;

  /**
   * The null checks are assert statements, so they run only when assertions are enabled. Otherwise
   * a null provider surfaces later as a NullPointerException inside injectMembers.
   */
  public SearchAddressActivity_MembersInjector(MembersInjector<BaseActivity> baseMembersInjector, Provider<String> geohashProvider, Provider<LocationApi> searchApiProvider, Provider<SelectedCityHolder> cityHolderProvider, Provider<UserService2> userAddressStoreProvider) {
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert geohashProvider != null;
    this.geohashProvider = geohashProvider;
    assert searchApiProvider != null;
    this.searchApiProvider = searchApiProvider;
    assert cityHolderProvider != null;
    this.cityHolderProvider = cityHolderProvider;
    assert userAddressStoreProvider != null;
    this.userAddressStoreProvider = userAddressStoreProvider;
  }

  @Override
  public void injectMembers(SearchAddressActivity instance) {
    // This explicit check fails fast on a null target whether or not assertions are enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class fields are injected before this class's own fields, so BaseActivity's
    // dependencies are already in place when the subclass fields get set.
    baseMembersInjector.injectMembers(instance);
    // The value may be null, because provideGeohash is @Nullable.
    instance.geohash = geohashProvider.get();
    instance.addressApi = searchApiProvider.get();
    instance.locationHolder = cityHolderProvider.get();
    // userAddressStore receives the UserService2 lookup. Each provider get() runs its module
    // method again, so fields never share a cached instance through this injector.
    instance.userAddressStore = userAddressStoreProvider.get();
  }

  public static MembersInjector<SearchAddressActivity> create(MembersInjector<BaseActivity> baseMembersInjector, Provider<String> geohashProvider, Provider<LocationApi> searchApiProvider, Provider<SelectedCityHolder> cityHolderProvider, Provider<UserService2> userAddressStoreProvider) {
    return new SearchAddressActivity_MembersInjector(baseMembersInjector, geohashProvider, searchApiProvider, cityHolderProvider, userAddressStoreProvider);
  }
}
