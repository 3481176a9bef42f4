/*
 * Adapts NewUserFoldHongbaoDialogModule.provideUser to Dagger's Factory interface; each get()
 * simply delegates to the module, so no router instance is cached here.
 */
package me.ele.marketing.ui;

import dagger.internal.Factory;

import me.ele.ActivityRouter2;

/**
 * Injector adapter for {@link NewUserFoldHongbaoDialogModule#provideUser()}.
 *
 */
public final class NewUserFoldHongbaoDialogUserFactory implements Factory<ActivityRouter2> {
  private final NewUserFoldHongbaoDialogModule module;

  public NewUserFoldHongbaoDialogUserFactory(NewUserFoldHongbaoDialogModule module) {
    // This check runs only with assertions enabled; without them a null module surfaces as a
    // NullPointerException inside get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ActivityRouter2 get() {
    return module.provideUser();
  }

  /**
   * Static entry point that returns the same thing as calling the constructor directly.
   */
  public static Factory<ActivityRouter2> create(NewUserFoldHongbaoDialogModule module) {
    return new NewUserFoldHongbaoDialogUserFactory(module);
  }
}
