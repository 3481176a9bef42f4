/*
 * Dagger members injector for SearchAddressGeoSubView. It injects the ContentLoadingLayout base
 * members and then sets addressApi from the LocationApi provider, calling that provider once per
 * injection.
 */
package me.ele.application.ui.address;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.application.biz.api.LocationApi;
import me.ele.component.widget.ContentLoadingLayout;

public final class SearchAddressGeoSubView_MembersInjector implements MembersInjector<SearchAddressGeoSubView> {
  private final MembersInjector<ContentLoadingLayout> baseMembersInjector;

  private final Provider<LocationApi> searchApiProvider;

  public SearchAddressGeoSubView_MembersInjector(MembersInjector<ContentLoadingLayout> baseMembersInjector, Provider<LocationApi> searchApiProvider) {
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert searchApiProvider != null;
    this.searchApiProvider = searchApiProvider;
  }

  @Override
  public void injectMembers(SearchAddressGeoSubView instance) {
    // Rejects a null view with NullPointerException before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The ContentLoadingLayout base injection runs before addressApi is assigned. The LocationApi
    // chain is therefore resolved only after the base members are set.
    baseMembersInjector.injectMembers(instance);
    instance.addressApi = searchApiProvider.get();
  }

  public static MembersInjector<SearchAddressGeoSubView> create(MembersInjector<ContentLoadingLayout> baseMembersInjector, Provider<LocationApi> searchApiProvider) {
    return new SearchAddressGeoSubView_MembersInjector(baseMembersInjector, searchApiProvider);
  }
}
