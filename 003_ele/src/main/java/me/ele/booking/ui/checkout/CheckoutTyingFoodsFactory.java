/*
 * Dagger factory for the tying foods list. Each get obtains the Activity from its provider and
 * calls CheckoutActivityModule.provideTyingFoods with it, so the value is looked up again every
 * time.
 */
package me.ele.booking.ui.checkout;

import android.app.Activity;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.ele.service.booking.model.CartFood;

public final class CheckoutTyingFoodsFactory implements Factory<List<CartFood>> {
  private final CheckoutActivityModule module;
  private final Provider<Activity> activityProvider;

  public CheckoutTyingFoodsFactory(CheckoutActivityModule module, Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public List<CartFood> get() {  
    return module.provideTyingFoods(activityProvider.get());
  }

  public static Factory<List<CartFood>> create(CheckoutActivityModule module, Provider<Activity> activityProvider) {  
    return new CheckoutTyingFoodsFactory(module, activityProvider);
  }

}
