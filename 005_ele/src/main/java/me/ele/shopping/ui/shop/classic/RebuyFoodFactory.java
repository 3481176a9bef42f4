/*
 * Provides the optional rebuy-food data for the shop screen: each get resolves the activity and
 * delegates to ShopActivityModule.provideRebuyFood, which reads the rebuy_food extra.
 */
package me.ele.shopping.ui.shop.classic;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.RebuyFoodData;

public final class RebuyFoodFactory implements Factory<RebuyFoodData> {
  private final ShopActivityModule module;
  private final Provider<Activity> activityProvider;

  public RebuyFoodFactory(ShopActivityModule module, Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public RebuyFoodData get() {  
    // The result may be null, since the module method is Nullable. Callers must handle its
    // absence.
    return module.provideRebuyFood(activityProvider.get());
  }

  public static Factory<RebuyFoodData> create(ShopActivityModule module, Provider<Activity> activityProvider) {  
    return new RebuyFoodFactory(module, activityProvider);
  }
}
