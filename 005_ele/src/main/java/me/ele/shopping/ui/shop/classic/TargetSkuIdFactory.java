/*
 * Provides the optional target SKU id String: each get resolves the activity and delegates to
 * ShopActivityModule.provideTargetSkuId, which reads the target_sku_id extra.
 */
package me.ele.shopping.ui.shop.classic;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TargetSkuIdFactory implements Factory<String> {
  private final ShopActivityModule module;
  private final Provider<Activity> activityProvider;

  public TargetSkuIdFactory(ShopActivityModule module, Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {  
    // The result may be null, as the module method is Nullable; it is injected into targetSkuId.
    return module.provideTargetSkuId(activityProvider.get());
  }

  public static Factory<String> create(ShopActivityModule module, Provider<Activity> activityProvider) {  
    return new TargetSkuIdFactory(module, activityProvider);
  }
}
