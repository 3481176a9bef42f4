/*
 * Adapts StartUpHongbaoDialogModule.provideUser to Dagger's Factory interface, so each get()
 * delegates to the module's registry lookup of ActivityRouter2.
 */
package me.ele.marketing.ui;

import dagger.internal.Factory;

import me.ele.ActivityRouter2;

/**
 * Injector adapter for {@link StartUpHongbaoDialogModule#provideUser()}.
 *
 */
public final class StartUpHongbaoDialogUserFactory implements Factory<ActivityRouter2> {
  private final StartUpHongbaoDialogModule module;

  public StartUpHongbaoDialogUserFactory(StartUpHongbaoDialogModule module) {
    // This check runs only when assertions are enabled; a null module otherwise surfaces as a
    // NullPointerException in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ActivityRouter2 get() {
    return module.provideUser();
  }

  /**
   * Static helper returning a new factory, equivalent to the constructor.
   */
  public static Factory<ActivityRouter2> create(StartUpHongbaoDialogModule module) {
    return new StartUpHongbaoDialogUserFactory(module);
  }
}
