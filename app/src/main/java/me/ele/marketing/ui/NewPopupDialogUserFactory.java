/*
 * Wraps NewPopupDialogModule.provideUser in Dagger's Factory interface, so that every get() call
 * goes through the module's registry lookup for an ActivityRouter2.
 */
package me.ele.marketing.ui;

import dagger.internal.Factory;

import me.ele.ActivityRouter2;

/**
 * Injector adapter for {@link NewPopupDialogModule#provideUser()}.
 *
 */
public final class NewPopupDialogUserFactory implements Factory<ActivityRouter2> {
  private final NewPopupDialogModule module;

  public NewPopupDialogUserFactory(NewPopupDialogModule module) {
    // This check runs only when JVM assertions are enabled; otherwise a null module is accepted
    // and fails with a NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ActivityRouter2 get() {
    return module.provideUser();
  }

  public static Factory<ActivityRouter2> create(NewPopupDialogModule module) {
    return new NewPopupDialogUserFactory(module);
  }
}
