/*
 * Fills the injectable members of a FoodieShowPopupAction. injectMembers first lets the
 * ShowPopupAction injector set the inherited members, then assigns userService from the
 * AccountService provider. Both collaborators are fixed at construction, and create() is the
 * static way to build the injector. When the static $ipChange field is set, each method hands its
 * arguments to ipc$dispatch and skips its own body.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.ShowPopupAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountService;

public final class FoodieShowPopupAction_MembersInjector implements MembersInjector<FoodieShowPopupAction> {

  public static transient volatile IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(1945905380);
    ReportUtil.addClassCallTime(9544392);
  }

  /**
   * Injector for the ShowPopupAction supertype. It runs before the subclass field is set, so
   * inherited members are filled first.
   */
  private final MembersInjector<ShowPopupAction> supertypeInjector;

  private final Provider<AccountService> userServiceProvider;

  public FoodieShowPopupAction_MembersInjector(
      MembersInjector<ShowPopupAction> supertypeInjector, Provider<AccountService> userServiceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public void injectMembers(FoodieShowPopupAction instance) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("injectMembers.(Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/FoodieShowPopupAction;)V", new Object[]{this, instance});
    } else {
      // A null instance is rejected before either injector touches it.
      if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
      }
      supertypeInjector.injectMembers(instance);
      // The provider is queried once per injection, so each action receives whatever the provider
      // returns at that moment.
      instance.userService = userServiceProvider.get();
    }
  }

  public static MembersInjector<FoodieShowPopupAction> create(
      MembersInjector<ShowPopupAction> supertypeInjector, Provider<AccountService> userServiceProvider) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (MembersInjector) ipChange.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{supertypeInjector, userServiceProvider});
    }
    return new FoodieShowPopupAction_MembersInjector(supertypeInjector, userServiceProvider);
  }
}
