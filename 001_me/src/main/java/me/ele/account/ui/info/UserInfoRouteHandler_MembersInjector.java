/*
 * Sets the accountService field of a UserInfoRouteHandler from a Provider<AccountFacade>.
 * injectMembers() casts its argument and forwards to injectFields(), which rejects null with a
 * NullPointerException and otherwise calls the provider once per injection. There is no base
 * injector, so only this one field is touched. create() and injectFields() give way to
 * ipc$dispatch when AndroidInstantRuntime.support accepts $ipChange and their key.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class UserInfoRouteHandler_MembersInjector implements MembersInjector {
  private final Provider<AccountFacade> accountServiceProvider;
  private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-523929458);
        ReportUtil.addClassCallTime(9544392);
    }

  /**
   * A non-null argument of any other type throws ClassCastException here, before injectFields()
   * runs.
   */
  @Override public void injectMembers(Object instance) {
    injectFields((UserInfoRouteHandler) instance);
  }

  
  public UserInfoRouteHandler_MembersInjector(Provider<AccountFacade> accountServiceProvider)  {
    assert accountServiceProvider != null;
    this.accountServiceProvider = accountServiceProvider;
  }

  public void injectFields(UserInfoRouteHandler instance) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "26340")) {
          ipChange.ipc$dispatch("26340", new Object[]{this, instance});
      } else if (instance == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
      } else {
          // Whatever the provider returns, null included, is written without a check.
          instance.accountService = accountServiceProvider.get();
      }
  }

  public static MembersInjector<UserInfoRouteHandler> create(Provider<AccountFacade> accountServiceProvider) {
      IpChange ipChange = $ipChange;
      return AndroidInstantRuntime.support(ipChange, "26332") ? (MembersInjector) ipChange.ipc$dispatch("26332", new Object[]{accountServiceProvider}) : new UserInfoRouteHandler_MembersInjector(accountServiceProvider);
  }
}
