/*
 * Provides the shop come-from String: each get resolves the activity and passes it to
 * ShopActivityModule.provideShoppingComeFrom, which reads the shopping_come_from extra.
 */
package me.ele.shopping.ui.shop.classic;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopComeFromFactory implements Factory<String> {
  private final ShopActivityModule module;
  private final Provider<Activity> activityProvider;

  public ShopComeFromFactory(ShopActivityModule module, Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {  
    // The value may be null because the module method is Nullable; ShopActivity stores it in
    // comeFrom.
    return module.provideShoppingComeFrom(activityProvider.get());
  }

  public static Factory<String> create(ShopActivityModule module, Provider<Activity> activityProvider) {  
    return new ShopComeFromFactory(module, activityProvider);
  }
}
