/*
 * Dagger members injector for FloatingAdPresenter: each injectMembers call sets the presenter's
 * activity field with a value fetched from the provider at that moment. A null presenter throws
 * NullPointerException instead of being skipped.
 */
package me.ele.newretail.common.presenter;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FloatingAdPresenter_MembersInjector implements MembersInjector<FloatingAdPresenter> {
  private final Provider<Activity> activityProvider;

  public FloatingAdPresenter_MembersInjector(Provider<Activity> activityProvider) {    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<FloatingAdPresenter> create(Provider<Activity> activityProvider) {      return new FloatingAdPresenter_MembersInjector(activityProvider);
  }

  @Override
  public void injectMembers(FloatingAdPresenter instance) {    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activity = activityProvider.get();
  }
}
