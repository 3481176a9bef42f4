/*
 * Dagger factory for the list of tying ids. Each get obtains the Activity from its provider and
 * calls CheckoutActivityModule.provideTyingIds, which resolves the list through the registry.
 */
package me.ele.booking.ui.checkout;

import android.app.Activity;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class CheckoutTyingIdsFactory implements Factory<List<Integer>> {
  private final CheckoutActivityModule module;
  private final Provider<Activity> activityProvider;

  public CheckoutTyingIdsFactory(CheckoutActivityModule module, Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public List<Integer> get() {  
    return module.provideTyingIds(activityProvider.get());
  }

  public static Factory<List<Integer>> create(CheckoutActivityModule module, Provider<Activity> activityProvider) {  
    return new CheckoutTyingIdsFactory(module, activityProvider);
  }

}
