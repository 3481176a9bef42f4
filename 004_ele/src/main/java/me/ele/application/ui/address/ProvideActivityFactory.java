/*
 * Factory that returns whatever activity AddressModule.provideActivity yields on each get call;
 * the module reference is checked only by an assert in the constructor.
 */
package me.ele.application.ui.address;

import android.app.Activity;

import dagger.internal.Factory;

public final class ProvideActivityFactory implements Factory<Activity> {
  private final AddressModule module;

  public ProvideActivityFactory(AddressModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    return module.provideActivity();
  }

  public static Factory<Activity> create(AddressModule module) {
    return new ProvideActivityFactory(module);
  }
}
