/*
 * Dagger members injector for SearchAddressTabView. It injects the LinearLayout base members first
 * and then fills locationState from the SelectedCityHolder provider, once per injection.
 */
package me.ele.application.ui.address;

import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchAddressTabView_MembersInjector implements MembersInjector<SearchAddressTabView> {
  private final MembersInjector<LinearLayout> baseMembersInjector;

  private final Provider<SelectedCityHolder> locationStateProvider;

  public SearchAddressTabView_MembersInjector(MembersInjector<LinearLayout> baseMembersInjector, Provider<SelectedCityHolder> locationStateProvider) {
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert locationStateProvider != null;
    this.locationStateProvider = locationStateProvider;
  }

  @Override
  public void injectMembers(SearchAddressTabView instance) {
    // A null view throws NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base injection must finish before locationState is set. This matches the order used by the
    // other injectors.
    baseMembersInjector.injectMembers(instance);
    instance.locationState = locationStateProvider.get();
  }

  public static MembersInjector<SearchAddressTabView> create(MembersInjector<LinearLayout> baseMembersInjector, Provider<SelectedCityHolder> locationStateProvider) {
    return new SearchAddressTabView_MembersInjector(baseMembersInjector, locationStateProvider);
  }
}
