/*
 * Provides the supervip popup value as an Integer: each get resolves the activity and passes it to
 * ShopActivityModule.provideSupervipPopup.
 */
package me.ele.shopping.ui.shop.classic;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupervipPopupFactory implements Factory<Integer> {
  private final ShopActivityModule module;
  private final Provider<Activity> activityProvider;

  public SupervipPopupFactory(ShopActivityModule module, Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public Integer get() {  
    // The module returns a primitive int, boxed here. A missing stored value arrives as 0, never
    // null.
    return module.provideSupervipPopup(activityProvider.get());
  }

  public static Factory<Integer> create(ShopActivityModule module, Provider<Activity> activityProvider) {  
    return new SupervipPopupFactory(module, activityProvider);
  }
}
