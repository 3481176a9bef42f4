/*
 * Adapts one FoodItemViewModule into a Dagger Factory for UserService2, so each get() call
 * delegates to provideAccountManager.
 */
package me.ele.shopping.ui.search.food;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class FoodItemViewModule_ProvideAccountManagerFactory implements Factory<UserService2> {
  private final FoodItemViewModule module;

  @Override
  public UserService2 get() {
    return provide();
  }

  public FoodItemViewModule_ProvideAccountManagerFactory(FoodItemViewModule module) {
    // A null module is checked only when JVM assertions are enabled; every later get()
    // dereferences it.
    assert module != null;
    this.module = module;
  }

  public UserService2 provide() {
    return module.provideAccountManager();
  }

  public static Factory<UserService2> create(FoodItemViewModule module) {
    return new FoodItemViewModule_ProvideAccountManagerFactory(module);
  }
}
