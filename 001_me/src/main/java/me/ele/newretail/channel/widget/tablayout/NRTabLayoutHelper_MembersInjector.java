/*
 * Dagger members injector that sets NRTabLayoutHelper's activity field from the given provider,
 * reading the provider again on every injectMembers call.
 */
package me.ele.newretail.channel.widget.tablayout;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NRTabLayoutHelper_MembersInjector
    implements MembersInjector<NRTabLayoutHelper> {
  private final Provider<Activity> activityProvider;

  public NRTabLayoutHelper_MembersInjector(Provider<Activity> activityProvider) {
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<NRTabLayoutHelper> create(Provider<Activity> activityProvider) {
    return new NRTabLayoutHelper_MembersInjector(activityProvider);
  }

  @Override
  public void injectMembers(NRTabLayoutHelper instance) {
    // A null target fails at once with NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activity = activityProvider.get();
  }

}
