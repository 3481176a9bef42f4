/*
 * Dagger Factory for ObjectUuidRegistry that forwards each get to the wrapped module's
 * provideShopService, holding no value between calls.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.internal.Factory;

import me.ele.shopping.ObjectUuidRegistry;

public final class HighQualityListStubModuleShopFactory implements Factory<ObjectUuidRegistry> {
  private final HighQualityListStubModule module;

  public HighQualityListStubModuleShopFactory(HighQualityListStubModule module) {  
    // Runs only with assertions enabled, so a null module may otherwise fail first on get.
    assert module != null;
    this.module = module;
  }

  @Override
  public ObjectUuidRegistry get() {  
    return provideShopService();
  }

  public ObjectUuidRegistry provideShopService() {  
    return module.provideShopService();
  }

  public static Factory<ObjectUuidRegistry> create(HighQualityListStubModule module) {
    return new HighQualityListStubModuleShopFactory(module);
  }
}
