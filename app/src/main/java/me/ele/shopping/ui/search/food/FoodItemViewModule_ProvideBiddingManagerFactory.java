/*
 * Adapts one FoodItemViewModule into a Dagger Factory for ShopDataService. Both get() and
 * provide() end in provideBiddingManager, which repeats the service lookup each time.
 */
package me.ele.shopping.ui.search.food;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class FoodItemViewModule_ProvideBiddingManagerFactory implements Factory<ShopDataService> {
  private final FoodItemViewModule module;

  @Override
  public ShopDataService get() {
    return provide();
  }

  public FoodItemViewModule_ProvideBiddingManagerFactory(FoodItemViewModule module) {
    assert module != null;
    this.module = module;
  }

  public ShopDataService provide() {
    return module.provideBiddingManager();
  }

  /**
   * Builds a new factory around the given module. The factory holds only that module reference.
   */
  public static Factory<ShopDataService> create(FoodItemViewModule module) {
    return new FoodItemViewModule_ProvideBiddingManagerFactory(module);
  }
}
