/*
 * Adapts ShopRatingModule.provideFragment to the Factory interface. Each get() asks the module's
 * locator host for its fragment again, with no caching here.
 */
package me.ele.shopping.ui.shop.classic;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;

public final class ShopRatingModuleFragmentFactory implements Factory<Fragment> {
  private final ShopRatingModule module;

  public ShopRatingModuleFragmentFactory(ShopRatingModule module) {
    // Active only with assertions enabled. A null module otherwise shows up as a
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Fragment get() {
    return module.provideFragment();
  }

  public static Factory<Fragment> create(ShopRatingModule module) {
    return new ShopRatingModuleFragmentFactory(module);
  }
}
