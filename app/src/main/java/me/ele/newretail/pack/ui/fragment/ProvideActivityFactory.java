/*
 * Dagger factory that supplies an Activity by forwarding every get() call to
 * WebFragmentModule.provideActivity(), so each request asks the module again.
 */
package me.ele.newretail.pack.ui.fragment;

import android.app.Activity;

import dagger.internal.Factory;

public final class ProvideActivityFactory implements Factory<Activity> {
  private final WebFragmentModule module;

  public ProvideActivityFactory(WebFragmentModule module) {
    // Checked only when assertions are enabled; otherwise a null module passes through.
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity();
  }

  public Activity provideActivity() {
    return module.provideActivity();
  }

  public static Factory<Activity> create(WebFragmentModule module) {
    return new ProvideActivityFactory(module);
  }
}
