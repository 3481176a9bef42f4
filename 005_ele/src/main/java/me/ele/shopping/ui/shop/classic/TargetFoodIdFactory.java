/*
 * Provides the optional target food id String by resolving the activity on each get and delegating
 * to ShopActivityModule.provideTargetFoodId, which reads the target_food_id extra.
 */
package me.ele.shopping.ui.shop.classic;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TargetFoodIdFactory implements Factory<String> {
  private final ShopActivityModule module;
  private final Provider<Activity> activityProvider;

  public TargetFoodIdFactory(ShopActivityModule module, Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {  
    // May return null; ShopActivity stores the result in targetFoodId.
    return module.provideTargetFoodId(activityProvider.get());
  }

  public static Factory<String> create(ShopActivityModule module, Provider<Activity> activityProvider) {  
    return new TargetFoodIdFactory(module, activityProvider);
  }
}
