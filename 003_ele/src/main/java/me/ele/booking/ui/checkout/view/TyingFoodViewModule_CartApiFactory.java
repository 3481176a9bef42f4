/*
 * A Dagger factory that supplies ServerCartService by calling the module's provideCartApi on every
 * get, so it does no caching of its own.
 */
package me.ele.booking.ui.checkout.view;

import dagger.internal.Factory;
import me.ele.service.cart.ServerCartService;


public final class TyingFoodViewModule_CartApiFactory implements Factory<ServerCartService> {
  private final TyingFoodViewModule module;

  public TyingFoodViewModule_CartApiFactory(TyingFoodViewModule module) {
    // This assert runs only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public ServerCartService get() {
    return module.provideCartApi();
  }

  public static Factory<ServerCartService> create(TyingFoodViewModule module) {
    return new TyingFoodViewModule_CartApiFactory(module);
  }
}
