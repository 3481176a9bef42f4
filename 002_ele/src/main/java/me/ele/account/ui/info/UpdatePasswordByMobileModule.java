/*
 * Supplies AccountService and UserService for the mobile password-update screen, both fetched from
 * the manager of a ServiceLocator built from the activity.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.account.biz.AccountService;

@Module
public class UpdatePasswordByMobileModule {

  /**
   * Fixed at construction; both providers look services up through it on each call.
   */
  protected final ServiceLocator activityHolder;

  public UpdatePasswordByMobileModule(Activity activity) {
    this.activityHolder = ServiceLocator.of(activity);
  }

  @Provides
  public AccountService provideBiz() {
    return (AccountService) activityHolder.getManager().obtainService(AccountService.class);
  }

  @Provides
  public UserService provideUserService() {
    return (UserService) activityHolder.getManager().getService(UserService.class);
  }
}
