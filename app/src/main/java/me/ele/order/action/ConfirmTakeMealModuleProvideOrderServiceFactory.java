/*
 * Dagger factory that turns ConfirmTakeMealModule.provideOrderService into a Provider; each get
 * calls the module again with no caching, so the members injector receives one value per
 * injection.
 */
package me.ele.order.action;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class ConfirmTakeMealModuleProvideOrderServiceFactory implements Factory<OrderApi> {
  private final ConfirmTakeMealModule module;

  public ConfirmTakeMealModuleProvideOrderServiceFactory(ConfirmTakeMealModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OrderApi get() {
    return module.provideOrderService();
  }

  public static Factory<OrderApi> create(ConfirmTakeMealModule module) {
    return new ConfirmTakeMealModuleProvideOrderServiceFactory(module);
  }
}
