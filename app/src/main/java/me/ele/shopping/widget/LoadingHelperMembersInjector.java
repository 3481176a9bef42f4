/*
 * Dagger members injector that sets a loading helper's activity field from the given provider,
 * asking the provider once per injection and rejecting a null target.
 */
package me.ele.shopping.widget;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadingHelperMembersInjector
    implements MembersInjector<TransparentLoadingHelper> {
  private final Provider<Activity> activityProvider;

  public LoadingHelperMembersInjector(Provider<Activity> activityProvider) {
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public void injectMembers(TransparentLoadingHelper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the field directly, which works because the helper's protected field is visible
    // within this package.
    instance.activity = activityProvider.get();
  }

  public static MembersInjector<TransparentLoadingHelper> create(
      Provider<Activity> activityProvider) {
    return new LoadingHelperMembersInjector(activityProvider);
  }
}
