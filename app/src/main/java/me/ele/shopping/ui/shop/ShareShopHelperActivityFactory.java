/*
 * Dagger factory for ShareShopHelper's Activity: get forwards to provide, which asks
 * ShareShopHelperModule each time, so the module alone decides which Activity comes back.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.internal.Factory;

public final class ShareShopHelperActivityFactory implements Factory<Activity> {
  private final ShareShopHelperModule module;

  @Override
  public Activity get() {
    return provide();
  }

  public ShareShopHelperActivityFactory(ShareShopHelperModule module) {
    // Checked only with JVM assertions enabled.
    assert module != null;
    this.module = module;
  }

  public Activity provide() {
    return module.provideActivity();
  }

  public static Factory<Activity> create(ShareShopHelperModule module) {
    return new ShareShopHelperActivityFactory(module);
  }
}
