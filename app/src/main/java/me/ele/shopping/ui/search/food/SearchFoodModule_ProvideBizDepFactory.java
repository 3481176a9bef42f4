/*
 * Adapts SearchFoodModule.provideBizDep to Dagger's Factory interface. The static create method
 * wraps a module, and each get() delegates through it. Nothing is cached here, so every request
 * asks the service manager again.
 */
package me.ele.shopping.ui.search.food;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class SearchFoodModule_ProvideBizDepFactory implements Factory<ShopDataService> {
  private final SearchFoodModule module;

  public SearchFoodModule_ProvideBizDepFactory(SearchFoodModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopDataService get() {  
    return provideBizDep();
  }

  public ShopDataService provideBizDep() {  
    return module.provideBizDep();
  }

  public static Factory<ShopDataService> create(SearchFoodModule module) {  
    return new SearchFoodModule_ProvideBizDepFactory(module);
  }
}
