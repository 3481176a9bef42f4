/*
 * A Dagger factory that yields a Fragment by calling the ReplyRemindModule's provideFragment on
 * every get, so the result always reflects the module's current fragment scope.
 */
package me.ele.order.ui.detail.dialog;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;

public final class FragmentFactory implements Factory<Fragment> {
  private final ReplyRemindModule module;

  @Override
  public Fragment get() {
    return provideInstance();
  }

  public FragmentFactory(ReplyRemindModule module) {
    // The assert only checks when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  public Fragment provideInstance() {
    return module.provideFragment();
  }

  public static Factory<Fragment> create(ReplyRemindModule module) {
    return new FragmentFactory(module);
  }
}
