/*
 * Dagger factory for FloatingAdPresenter2: every get() calls
 * FragmentServiceModule.provideCommonJService, which creates it through the fragment's activity
 * scope; this class keeps only the module and caches nothing.
 */
package me.ele.newretail.pack.ui.fragment;

import dagger.internal.Factory;

import me.ele.newretail.common.floatad.FloatingAdPresenter2;

public final class ProvideCommonJFactory implements Factory<FloatingAdPresenter2> {
  private final FragmentServiceModule module;

  public ProvideCommonJFactory(FragmentServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FloatingAdPresenter2 get() {
    return provideCommonJ();
  }

  public FloatingAdPresenter2 provideCommonJ() {
    return module.provideCommonJService();
  }

  public static Factory<FloatingAdPresenter2> create(FragmentServiceModule module) {
    return new ProvideCommonJFactory(module);
  }
}
