/*
 * Dagger factory for ObjectUuidRegistry: get forwards to provide, which asks the held
 * AppServiceModule's provideShopService again on every call.
 */
package me.ele.shopping.ui.shop;

import dagger.internal.Factory;

import me.ele.shopping.ObjectUuidRegistry;

public final class AppServiceFactory implements Factory<ObjectUuidRegistry> {
  private final AppServiceModule module;

  @Override
  public ObjectUuidRegistry get() {
    return provide();
  }

  public AppServiceFactory(AppServiceModule module) {
    // Checked only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  public ObjectUuidRegistry provide() {
    return module.provideShopService();
  }

  public static Factory<ObjectUuidRegistry> create(AppServiceModule module) {
    return new AppServiceFactory(module);
  }
}
