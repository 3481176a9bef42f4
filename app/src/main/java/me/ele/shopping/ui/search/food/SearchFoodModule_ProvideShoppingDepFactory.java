/*
 * Wraps SearchFoodModule.provideShoppingDep in a Dagger Factory for ObjectUuidRegistry. The static
 * create method and the constructor build it the same way, and get() re-queries the module every
 * time.
 */
package me.ele.shopping.ui.search.food;

import dagger.internal.Factory;

import me.ele.shopping.ObjectUuidRegistry;

public final class SearchFoodModule_ProvideShoppingDepFactory implements Factory<ObjectUuidRegistry> {
  private final SearchFoodModule module;

  public SearchFoodModule_ProvideShoppingDepFactory(SearchFoodModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ObjectUuidRegistry get() {  
    return provideShoppingDep();
  }

  public ObjectUuidRegistry provideShoppingDep() {  
    return module.provideShoppingDep();
  }

  public static Factory<ObjectUuidRegistry> create(SearchFoodModule module) {  
    return new SearchFoodModule_ProvideShoppingDepFactory(module);
  }
}
