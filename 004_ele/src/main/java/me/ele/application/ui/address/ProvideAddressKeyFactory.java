/*
 * Factory producing the address key string by passing the activity from the activity provider into
 * the module's provideShopId.
 */
package me.ele.application.ui.address;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvideAddressKeyFactory implements Factory<String> {
  private final AddressModule module;
  private final Provider<Activity> activityProvider;

  public ProvideAddressKeyFactory(AddressModule module, Provider<Activity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    // The activity and the key are both fetched fresh on each call, so the key follows whatever
    // activity the provider currently returns.
    return module.provideShopId(activityProvider.get());
  }

  public static Factory<String> create(AddressModule module, Provider<Activity> activityProvider) {
    return new ProvideAddressKeyFactory(module, activityProvider);
  }
}
