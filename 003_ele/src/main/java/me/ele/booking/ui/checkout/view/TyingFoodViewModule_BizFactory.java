/*
 * Dagger factory for CheckoutManager that calls provideBiz on the given TyingFoodViewModule on
 * every get, so it caches nothing itself; create wraps the constructor.
 */
package me.ele.booking.ui.checkout.view;

import dagger.internal.Factory;

import me.ele.booking.biz.CheckoutManager;

public final class TyingFoodViewModule_BizFactory implements Factory<CheckoutManager> {
  private final TyingFoodViewModule module;

  public TyingFoodViewModule_BizFactory(TyingFoodViewModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CheckoutManager get() {
    return module.provideBiz();
  }

  public static Factory<CheckoutManager> create(TyingFoodViewModule module) {
    return new TyingFoodViewModule_BizFactory(module);
  }
}
