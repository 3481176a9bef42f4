/*
 * Supplies the Activity to the dependency graph. Each get() call asks the module for its
 * provideActivity result, and the factory holds only the module reference.
 */
package me.ele.account.ui.message;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
  private final MessagesActivityModule module;

  public ActivityFactory(MessagesActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    return module.provideActivity();
  }

  public static Factory<Activity> create(MessagesActivityModule module) {
    return new ActivityFactory(module);
  }
}
