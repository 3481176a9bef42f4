/*
 * Adapts ShoppingModule to a Factory, so every get() delegates to provideShoppingService. create()
 * is a static shortcut for the constructor.
 */
package me.ele.foodchannel.viewmodels;

import dagger.internal.Factory;

import me.ele.shopping.ObjectUuidRegistry;

public final class ProvideShoppingFactory implements Factory<ObjectUuidRegistry> {
  private final ShoppingModule module;

  public ProvideShoppingFactory(ShoppingModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ObjectUuidRegistry get() {
    // Nothing is cached here. Each get() calls the module again.
    return module.provideShoppingService();
  }

  public static Factory<ObjectUuidRegistry> create(ShoppingModule module) {
    return new ProvideShoppingFactory(module);
  }
}
