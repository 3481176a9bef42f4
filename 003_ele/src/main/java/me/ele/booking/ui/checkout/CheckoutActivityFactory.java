/*
 * Dagger factory that supplies the Activity by sending each get call to
 * CheckoutActivityModule.provideActivity, which asks the locator scope for its current Activity.
 */
package me.ele.booking.ui.checkout;

import android.app.Activity;

import dagger.internal.Factory;

public final class CheckoutActivityFactory implements Factory<Activity> {
  private final CheckoutActivityModule module;

  public CheckoutActivityFactory(CheckoutActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {  
    return module.provideActivity();
  }

  public static Factory<Activity> create(CheckoutActivityModule module) {  
    return new CheckoutActivityFactory(module);
  }

}
