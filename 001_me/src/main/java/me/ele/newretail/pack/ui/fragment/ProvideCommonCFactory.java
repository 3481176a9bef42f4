/*
 * Dagger factory for FloatingAdPresenter: every get() calls
 * FragmentServiceModule.provideCommonCService, which creates it through the fragment's activity
 * scope; this class keeps only the module and caches nothing.
 */
package me.ele.newretail.pack.ui.fragment;

import dagger.internal.Factory;

import me.ele.newretail.common.floatad.FloatingAdPresenter;

public final class ProvideCommonCFactory implements Factory<FloatingAdPresenter> {
  private final FragmentServiceModule module;

  public ProvideCommonCFactory(FragmentServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FloatingAdPresenter get() {
    return provideCommonC();
  }

  public FloatingAdPresenter provideCommonC() {
    return module.provideCommonCService();
  }

  public static Factory<FloatingAdPresenter> create(FragmentServiceModule module) {
    return new ProvideCommonCFactory(module);
  }
}
