/*
 * Dagger factory that passes every get() to the held module's provideActivity, so each request
 * resolves the activity scope again without caching.
 */
package me.ele.newretail.channel.widget.tablayout;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_ProvideActivityFactory(ActivityModule module) {
    // Only checked when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    return module.provideActivity();
  }

  public static Factory<Activity> create(ActivityModule module) {
    return new ActivityModule_ProvideActivityFactory(module);
  }
}
