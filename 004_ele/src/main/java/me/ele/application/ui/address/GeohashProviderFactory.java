/*
 * Dagger factory for the "geohash"-keyed String. It passes the activity from activityProvider to
 * SearchAddressActivityModule.provideGeohash.
 */
package me.ele.application.ui.address;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeohashProviderFactory implements Factory<String> {
  private final SearchAddressActivityModule module;

  private final Provider<Activity> activityProvider;

  public GeohashProviderFactory(SearchAddressActivityModule module, Provider<Activity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    // provideGeohash is marked @Nullable, so this get() may return null. A consumer such as
    // SearchAddressActivity's injector must accept a null geohash.
    return module.provideGeohash(activityProvider.get());
  }

  public static Factory<String> create(SearchAddressActivityModule module, Provider<Activity> activityProvider) {
    return new GeohashProviderFactory(module, activityProvider);
  }
}
