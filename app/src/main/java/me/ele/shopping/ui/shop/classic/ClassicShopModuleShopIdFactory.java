/*
 * Builds the "shop_id" string by first pulling a Fragment from the injected provider, then passing
 * it to ClassicShopModule.provideShopId. The fragment provider is consulted anew on every get(),
 * so the string comes from whatever fragment it returns at that moment.
 */
package me.ele.shopping.ui.shop.classic;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClassicShopModuleShopIdFactory implements Factory<String> {
  private final ClassicShopModule module;
  private final Provider<Fragment> fragmentProvider;

  public ClassicShopModuleShopIdFactory(ClassicShopModule module, Provider<Fragment> fragmentProvider) {
    assert module != null;
    this.module = module;
    // Both null checks are active only with assertions enabled. A null provider otherwise fails in
    // get() before the module is called.
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public String get() {
    // The fragment is resolved before provideShopId runs, because that method needs it to build
    // its lookup.
    return module.provideShopId(fragmentProvider.get());
  }

  public static Factory<String> create(ClassicShopModule module, Provider<Fragment> fragmentProvider) {
    return new ClassicShopModuleShopIdFactory(module, fragmentProvider);
  }
}
