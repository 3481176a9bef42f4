/*
 * Supplies a CartManager to Dagger by delegating each get() call to the held ServiceModule, so the
 * module's own lookup decides whether callers receive the same instance.
 */
package me.ele.newretail.mist;

import dagger.internal.Factory;

import me.ele.cart.CartManager;

public final class CartServiceFactory implements Factory<CartManager> {
  private static final boolean $assertionsDisabled = !CartServiceFactory.class.desiredAssertionStatus();

  private final ServiceModule module;

  public CartServiceFactory(ServiceModule module) {
    // A null module is rejected here only when assertions are enabled; otherwise it is stored and
    // get() throws NullPointerException.
    if (!$assertionsDisabled && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public CartManager get() {
    return provideCartService();
  }

  public CartManager provideCartService() {
    return module.provideCartService();
  }

  public static Factory<CartManager> create(ServiceModule module) {
    return new CartServiceFactory(module);
  }
}
