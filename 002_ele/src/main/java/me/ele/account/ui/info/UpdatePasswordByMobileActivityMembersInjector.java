/*
 * Fills the fields of an UpdatePasswordByMobileActivity. injectMembers() forwards to
 * injectActivity(), which rejects null and runs the parent injector for BaseActionBarActivity. It
 * then sets userService and accountBiz from fresh provider calls.
 */
package me.ele.account.ui.info;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.account.biz.AccountService;
import me.ele.base.ui.BaseActionBarActivity;

public final class UpdatePasswordByMobileActivityMembersInjector
  implements MembersInjector<UpdatePasswordByMobileActivity> {

  private final MembersInjector<BaseActionBarActivity> superMembersInjector;
  private final Provider<UserService> userServiceProvider;
  private final Provider<AccountService> bizProvider;

  @Override
  public void injectMembers(UpdatePasswordByMobileActivity instance) {
    injectActivity(instance);
  }

  public UpdatePasswordByMobileActivityMembersInjector(MembersInjector<BaseActionBarActivity> superMembersInjector,
      Provider<UserService> userServiceProvider, Provider<AccountService> bizProvider) {
    // These null checks only take effect with assertions enabled.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert bizProvider != null;
    this.bizProvider = bizProvider;
  }

  public void injectActivity(UpdatePasswordByMobileActivity activity) {
    if (activity == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members are injected before the activity's own fields, keeping the
    // superclass-then-subclass order.
    superMembersInjector.injectMembers(activity);
    activity.userService = userServiceProvider.get();
    // accountBiz takes the AccountService from bizProvider, with a new get() on every injection.
    activity.accountBiz = bizProvider.get();
  }

  public static MembersInjector<UpdatePasswordByMobileActivity> create(MembersInjector<BaseActionBarActivity> superMembersInjector,
      Provider<UserService> userServiceProvider, Provider<AccountService> bizProvider) {
    return new UpdatePasswordByMobileActivityMembersInjector(superMembersInjector, userServiceProvider, bizProvider);
  }
}
