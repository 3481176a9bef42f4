/*
 * Fills MapOverlayController's apiService from a UserService provider, asking the provider anew on
 * each injectMembers call. The constructor's null check is an assert, active only when assertions
 * are enabled; a null instance throws NullPointerException before the provider is touched.
 */
package me.ele.order.ui.detail.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;

public final class MapOverlayControllerMembersInjector implements MembersInjector<MapOverlayController> {
  private final Provider<UserService> apiServiceProvider;

  public MapOverlayControllerMembersInjector(Provider<UserService> apiServiceProvider) {
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(MapOverlayController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<MapOverlayController> create(
      Provider<UserService> apiServiceProvider) {
    return new MapOverlayControllerMembersInjector(apiServiceProvider);
  }
}
