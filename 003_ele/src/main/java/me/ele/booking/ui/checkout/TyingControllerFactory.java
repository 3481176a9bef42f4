/*
 * Dagger factory that supplies TyingController by sending each get call to
 * CheckoutActivityModule.provideTyingController, which reads the locator's scope.
 */
package me.ele.booking.ui.checkout;

import dagger.internal.Factory;

public final class TyingControllerFactory implements Factory<TyingController> {
  private final CheckoutActivityModule module;

  public TyingControllerFactory(CheckoutActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public TyingController get() {  
    return module.provideTyingController();
  }

  public static Factory<TyingController> create(CheckoutActivityModule module) {  
    return new TyingControllerFactory(module);
  }

}
