/*
 * Wraps ShareDialogModule as a Factory of Application: get and provideInstance both call the
 * module's provideApplication on every call, with nothing cached, and create is a static shortcut
 * for the constructor.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {
  private final ShareDialogModule module;

  @Override
  public Application get() {
    return provideInstance();
  }

  public ApplicationFactory(ShareDialogModule module) {
    assert module != null;
    this.module = module;
  }

  public Application provideInstance() {
    return module.provideApplication();
  }

  public static Factory<Application> create(ShareDialogModule module) {
    return new ApplicationFactory(module);
  }
}
