/*
 * Bridges NewUserUnfoldHongbaoDialogModule.provideUser to Dagger's Factory contract, so every
 * get() performs a new registry lookup through the module instead of holding a cached router.
 */
package me.ele.marketing.ui;

import dagger.internal.Factory;

import me.ele.ActivityRouter2;

/**
 * Injector adapter for {@link NewUserUnfoldHongbaoDialogModule#provideUser()}.
 *
 */
public final class NewUserUnfoldHongbaoDialogUserFactory implements Factory<ActivityRouter2> {
  private final NewUserUnfoldHongbaoDialogModule module;

  public NewUserUnfoldHongbaoDialogUserFactory(NewUserUnfoldHongbaoDialogModule module) {
    // This check runs only when assertions are enabled; otherwise a null module fails with a
    // NullPointerException on get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ActivityRouter2 get() {
    return module.provideUser();
  }

  /**
   * Static helper equivalent to calling the constructor.
   */
  public static Factory<ActivityRouter2> create(NewUserUnfoldHongbaoDialogModule module) {
    return new NewUserUnfoldHongbaoDialogUserFactory(module);
  }
}
