/*
 * Dagger module for PopExChangeAction that resolves services through an OKProvider obtained for
 * the Application at construction. Both provider methods look up an application-scope singleton by
 * class on every call, one for UserService and one for AccountService. The module therefore stores
 * no service instances of its own.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.UserService;
import me.ele.service.account.AccountService;

@dagger.Module
public class PopExChangeAction_DaggerModule {

  public static transient volatile IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-1080347712);
  }

  public final OKProvider oKProvider;

  public PopExChangeAction_DaggerModule(Application application) {
    // getOrCreate runs once per module, so every later lookup from this module goes through the
    // same provider.
    oKProvider = OKProvider.getOrCreate(application);
  }

  @Provides
  public UserService provideUserService() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (UserService) ipChange.ipc$dispatch("provideUserService.()Lme/ele/service/account/o;", new Object[]{this});
    }
    // Each call repeats the scope lookup rather than caching the returned singleton.
    return oKProvider.toApplicationScope().getSingleton(UserService.class);
  }

  /**
   * The account service the action's userService field holds; looked up in the registry on each
   * call and not stored here.
   */
  @Provides
  public AccountService provideAccountService() {
    return oKProvider.toApplicationScope().getSingleton(AccountService.class);
  }
}
