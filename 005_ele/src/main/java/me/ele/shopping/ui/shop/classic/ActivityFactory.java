/*
 * Supplies the Activity binding by calling ShopActivityModule.provideActivity on every get; the
 * static create method just wraps the constructor.
 */
package me.ele.shopping.ui.shop.classic;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
  private final ShopActivityModule module;

  public ActivityFactory(ShopActivityModule module) {  
    // This assert runs only when Java assertions are enabled; otherwise a null module fails later,
    // in get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {  
    return module.provideActivity();
  }

  public static Factory<Activity> create(ShopActivityModule module) {  
    return new ActivityFactory(module);
  }
}
