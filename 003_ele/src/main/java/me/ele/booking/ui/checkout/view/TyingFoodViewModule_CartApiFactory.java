/*
 * Dagger factory for CartApi that calls provideCartApi on the given TyingFoodViewModule on every
 * get, so it caches nothing itself; create wraps the constructor.
 */
package me.ele.booking.ui.checkout.view;

import dagger.internal.Factory;

import me.ele.CartApi;

public final class TyingFoodViewModule_CartApiFactory implements Factory<CartApi> {
  private final TyingFoodViewModule module;

  public TyingFoodViewModule_CartApiFactory(TyingFoodViewModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CartApi get() {
    return module.provideCartApi();
  }

  public static Factory<CartApi> create(TyingFoodViewModule module) {
    return new TyingFoodViewModule_CartApiFactory(module);
  }
}
