/*
 * Dagger factory for TabBarStyler: every get() calls FragmentServiceModule.provideHelperHService,
 * which creates it through the fragment's activity scope, with no caching in this class.
 */
package me.ele.newretail.pack.ui.fragment;

import dagger.internal.Factory;

import me.ele.newretail.helper.TabBarStyler;

public final class ProvideHelperHFactory implements Factory<TabBarStyler> {
  private final FragmentServiceModule module;

  public ProvideHelperHFactory(FragmentServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TabBarStyler get() {
    return provideHelperH();
  }

  public TabBarStyler provideHelperH() {
    return module.provideHelperHService();
  }

  public static Factory<TabBarStyler> create(FragmentServiceModule module) {
    return new ProvideHelperHFactory(module);
  }
}
