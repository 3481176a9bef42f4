/*
 * Provides the auto-expand cart value as an Integer, resolving the activity from the provider on
 * each get and passing it to ShopActivityModule.provideAutoExpandCartView.
 */
package me.ele.shopping.ui.shop.classic;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoExpandCartViewFactory implements Factory<Integer> {
  private final ShopActivityModule module;
  private final Provider<Activity> activityProvider;

  public AutoExpandCartViewFactory(ShopActivityModule module, Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public Integer get() {  
    // The module returns a primitive int, which is boxed here; when the activity has no stored
    // value, the module turns null into 0.
    return module.provideAutoExpandCartView(activityProvider.get());
  }

  public static Factory<Integer> create(ShopActivityModule module, Provider<Activity> activityProvider) {  
    return new AutoExpandCartViewFactory(module, activityProvider);
  }
}
