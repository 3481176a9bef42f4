/*
 * Dagger members injector that sets ChannelTabController's activity field from the given Provider,
 * calling get once per injectMembers call; create simply wraps the constructor.
 */
package me.ele.foodchannel.widgets.tablayout;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChannelTabMembersInjector implements MembersInjector<ChannelTabController> {
  private final Provider<Activity> activityProvider;

  public ChannelTabMembersInjector(Provider<Activity> activityProvider) {  
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public void injectMembers(ChannelTabController instance) {  
    // A null instance fails at once, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activity = activityProvider.get();
  }

  public static MembersInjector<ChannelTabController> create(Provider<Activity> activityProvider) {  
    return new ChannelTabMembersInjector(activityProvider);
  }
}
