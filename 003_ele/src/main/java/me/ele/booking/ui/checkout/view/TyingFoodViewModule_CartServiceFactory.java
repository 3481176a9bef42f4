/*
 * Dagger factory for CartService that calls provideCartService on the given TyingFoodViewModule on
 * every get, so it caches nothing itself; create wraps the constructor.
 */
package me.ele.booking.ui.checkout.view;

import dagger.internal.Factory;

import me.ele.CartService;

public final class TyingFoodViewModule_CartServiceFactory implements Factory<CartService> {
  private final TyingFoodViewModule module;

  public TyingFoodViewModule_CartServiceFactory(TyingFoodViewModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CartService get() {
    return module.provideCartService();
  }

  public static Factory<CartService> create(TyingFoodViewModule module) {
    return new TyingFoodViewModule_CartServiceFactory(module);
  }
}
