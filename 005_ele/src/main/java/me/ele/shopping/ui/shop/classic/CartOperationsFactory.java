/*
 * Provides the cart-operations AddFoodsRequest for the shop screen by asking the activity provider
 * for the current activity and passing it to ShopActivityModule.provideCartOperations on each get.
 */
package me.ele.shopping.ui.shop.classic;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.AddFoodsRequest;

public final class CartOperationsFactory implements Factory<AddFoodsRequest> {
  private final ShopActivityModule module;
  private final Provider<Activity> activityProvider;

  public CartOperationsFactory(ShopActivityModule module, Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public AddFoodsRequest get() {  
    // The activity is looked up on every call, not at construction. The result may be null,
    // because the module method is marked Nullable.
    return module.provideCartOperations(activityProvider.get());
  }

  public static Factory<AddFoodsRequest> create(ShopActivityModule module, Provider<Activity> activityProvider) {  
    return new CartOperationsFactory(module, activityProvider);
  }
}
