/*
 * Exposes SearchFoodModule.provideService as a Dagger Factory for UserService2, with get()
 * forwarding to the module on each call without caching.
 */
package me.ele.shopping.ui.search.food;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class SearchFoodModule_ProvideServiceFactory implements Factory<UserService2> {
  private final SearchFoodModule module;

  public SearchFoodModule_ProvideServiceFactory(SearchFoodModule module) {  
    // The assert checks only when JVM assertions are enabled. Otherwise a null module is stored
    // and fails later, in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService2 get() {  
    return provideService();
  }

  public UserService2 provideService() {  
    return module.provideService();
  }

  public static Factory<UserService2> create(SearchFoodModule module) {  
    return new SearchFoodModule_ProvideServiceFactory(module);
  }
}
