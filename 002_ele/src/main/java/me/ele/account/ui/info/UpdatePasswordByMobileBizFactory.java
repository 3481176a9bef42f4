/*
 * Supplies AccountService for the mobile password-update graph. Each get() is delegated to the
 * module's provideBiz(), which obtains the service from the locator's manager.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.account.biz.AccountService;

public final class UpdatePasswordByMobileBizFactory implements Factory<AccountService> {

  private final UpdatePasswordByMobileModule module;

  @Override
  public AccountService get() {
    return provideBiz();
  }

  public UpdatePasswordByMobileBizFactory(UpdatePasswordByMobileModule module) {
    assert module != null;
    this.module = module;
  }
  /**
   * Nothing is cached, and each call reaches the module.
   */
  public AccountService provideBiz() {
    return module.provideBiz();
  }

  public static Factory<AccountService> create(UpdatePasswordByMobileModule module) {
    return new UpdatePasswordByMobileBizFactory(module);
  }
}
