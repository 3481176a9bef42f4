/*
 * Fills MarkerView's userProvider field with a UserService taken from the provider on every
 * injection. The LinearLayout members injector runs first, so superclass fields are set before
 * MarkerView's own. The constructor's null checks are asserts that fire only with assertions
 * enabled, while a null instance always throws NullPointerException.
 */
package me.ele.order.ui.detail.map;

import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;

public final class MarkerViewMembersInjector implements MembersInjector<MarkerView> {
  private final MembersInjector<LinearLayout> linearLayoutInjector;
  private final Provider<UserService> apiServiceProvider;

  public MarkerViewMembersInjector(
      MembersInjector<LinearLayout> linearLayoutInjector,
      Provider<UserService> apiServiceProvider) {
    assert linearLayoutInjector != null;
    this.linearLayoutInjector = linearLayoutInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(MarkerView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    linearLayoutInjector.injectMembers(instance);
    instance.userProvider = apiServiceProvider.get();
  }

  public static MembersInjector<MarkerView> create(
      MembersInjector<LinearLayout> linearLayoutInjector,
      Provider<UserService> apiServiceProvider) {
    return new MarkerViewMembersInjector(linearLayoutInjector, apiServiceProvider);
  }
}
