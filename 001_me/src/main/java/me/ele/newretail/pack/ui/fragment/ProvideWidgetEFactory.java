/*
 * Dagger factory for LoadingController: every get() calls
 * FragmentServiceModule.provideWidgetEService, which creates it through the fragment's activity
 * scope, with no caching in this class.
 */
package me.ele.newretail.pack.ui.fragment;

import dagger.internal.Factory;

import me.ele.newretail.widget.LoadingController;

public final class ProvideWidgetEFactory implements Factory<LoadingController> {
  private final FragmentServiceModule module;

  public ProvideWidgetEFactory(FragmentServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LoadingController get() {
    return provideWidgetE();
  }

  public LoadingController provideWidgetE() {
    return module.provideWidgetEService();
  }

  public static Factory<LoadingController> create(FragmentServiceModule module) {
    return new ProvideWidgetEFactory(module);
  }
}
