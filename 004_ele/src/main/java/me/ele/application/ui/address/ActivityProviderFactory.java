/*
 * Dagger factory that supplies the Activity by calling SearchAddressActivityModule.provideActivity
 * on each get(), keeping no cached result of its own, so every request asks the module again.
 */
package me.ele.application.ui.address;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityProviderFactory implements Factory<Activity> {
  private final SearchAddressActivityModule module;

  public ActivityProviderFactory(SearchAddressActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    return module.provideActivity();
  }

  public static Factory<Activity> create(SearchAddressActivityModule module) {
    return new ActivityProviderFactory(module);
  }
}
