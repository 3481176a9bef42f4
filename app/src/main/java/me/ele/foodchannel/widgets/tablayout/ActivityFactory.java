/*
 * Supplies the Activity to the injection graph by delegating each get() to the module's
 * provideActivity, without caching the result.
 */
package me.ele.foodchannel.widgets.tablayout;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
  private final ChannelTabModule module;

  public ActivityFactory(ChannelTabModule module) {  
    // This null check runs only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {  
    return module.provideActivity();
  }

  public static Factory<Activity> create(ChannelTabModule module) {  
    return new ActivityFactory(module);
  }
}
