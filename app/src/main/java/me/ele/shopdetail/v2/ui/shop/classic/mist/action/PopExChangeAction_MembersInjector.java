/*
 * Sets the userService field of a PopExChangeAction from an AccountService provider fixed at
 * construction. Unlike the Foodie injector, it has no supertype injector, so injectMembers assigns
 * only that one field. create() is the static way to build it. When the static $ipChange field is
 * set, both methods forward to ipc$dispatch instead of running their bodies.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountService;

public final class PopExChangeAction_MembersInjector implements MembersInjector<PopExChangeAction> {

  public static transient volatile IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(593889795);
    ReportUtil.addClassCallTime(9544392);
  }

  private final Provider<AccountService> userServiceProvider;

  /**
   * The assert checks the provider only when assertions are enabled.
   */
  public PopExChangeAction_MembersInjector(Provider<AccountService> userServiceProvider) {
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public void injectMembers(PopExChangeAction instance) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("injectMembers.(Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/PopExChangeAction;)V", new Object[]{this, instance});
    } else {
      // A null instance fails fast with a NullPointerException before the field write.
      if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
      }
      // The provider is queried on every injection rather than once in the constructor.
      instance.userService = userServiceProvider.get();
    }
  }

  public static MembersInjector<PopExChangeAction> create(Provider<AccountService> userServiceProvider) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (MembersInjector) ipChange.ipc$dispatch("create.(Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{userServiceProvider});
    }
    return new PopExChangeAction_MembersInjector(userServiceProvider);
  }
}
