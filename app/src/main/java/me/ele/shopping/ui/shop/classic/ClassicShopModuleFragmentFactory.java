/*
 * Adapts ClassicShopModule.provideFragment to the Factory interface. Each get() asks the module's
 * locator host for its fragment again, with no caching here.
 */
package me.ele.shopping.ui.shop.classic;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;

public final class ClassicShopModuleFragmentFactory implements Factory<Fragment> {
  private final ClassicShopModule module;

  public ClassicShopModuleFragmentFactory(ClassicShopModule module) {
    // Skipped when assertions are disabled. A null module would then throw a NullPointerException
    // only when get() runs.
    assert module != null;
    this.module = module;
  }

  @Override
  public Fragment get() {
    return module.provideFragment();
  }

  public static Factory<Fragment> create(ClassicShopModule module) {
    return new ClassicShopModuleFragmentFactory(module);
  }
}
