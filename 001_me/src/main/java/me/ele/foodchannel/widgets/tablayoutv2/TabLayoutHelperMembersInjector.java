/*
 * Sets the helper's activity field from the provider; DaggerTabLayoutHelperComponent creates this
 * injector through create and calls injectMembers on every inject.
 */
package me.ele.foodchannel.widgets.tablayoutv2;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabLayoutHelperMembersInjector implements MembersInjector<CHLTabLayoutHelper> {
  private final Provider<Activity> activityProvider;

  public TabLayoutHelperMembersInjector(Provider<Activity> activityProvider) {
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public void injectMembers(CHLTabLayoutHelper instance) {
    // A null helper fails with an explicit message rather than during the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the protected field directly, which the language allows because this class shares the
    // helper's package.
    instance.activity = activityProvider.get();
  }

  public static MembersInjector<CHLTabLayoutHelper> create(Provider<Activity> activityProvider) {
    return new TabLayoutHelperMembersInjector(activityProvider);
  }
}
