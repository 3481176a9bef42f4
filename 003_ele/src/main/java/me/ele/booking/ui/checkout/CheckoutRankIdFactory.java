/*
 * Dagger factory for the rank id string: each get obtains the Activity from its provider and
 * passes it to CheckoutActivityModule.provideRankId, which resolves the value through the
 * registry.
 */
package me.ele.booking.ui.checkout;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckoutRankIdFactory implements Factory<String> {
  private final CheckoutActivityModule module;
  private final Provider<Activity> activityProvider;

  public CheckoutRankIdFactory(CheckoutActivityModule module, Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {  
    return module.provideRankId(activityProvider.get());
  }

  public static Factory<String> create(CheckoutActivityModule module, Provider<Activity> activityProvider) {  
    return new CheckoutRankIdFactory(module, activityProvider);
  }

}
