/*
 * Adapts ShareDialogModule.provideDialogService to the Factory interface; every get goes through
 * provideInstance back to the module, so no UserService is kept here, and create only calls the
 * constructor.
 */
package me.ele.order.ui.detail.dialog;

import dagger.internal.Factory;

import me.ele.UserService;

public final class DialogServiceFactory implements Factory<UserService> {
  private final ShareDialogModule module;

  @Override
  public UserService get() {
    return provideInstance();
  }

  public DialogServiceFactory(ShareDialogModule module) {
    assert module != null;
    this.module = module;
  }

  public UserService provideInstance() {
    return module.provideDialogService();
  }

  public static Factory<UserService> create(ShareDialogModule module) {
    return new DialogServiceFactory(module);
  }
}
