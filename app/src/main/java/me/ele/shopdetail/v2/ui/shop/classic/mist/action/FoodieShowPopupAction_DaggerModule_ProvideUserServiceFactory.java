/*
 * Dagger factory that supplies UserService by asking the FoodieShowPopupAction module passed to
 * its constructor; create() is the static way to wrap a module. Both methods first read the static
 * $ipChange field and, when it is set, return the cast result of its ipc$dispatch call instead of
 * running their own body.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.UserService;

public final class FoodieShowPopupAction_DaggerModule_ProvideUserServiceFactory implements Factory<UserService> {

  public static transient volatile IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(356002273);
    ReportUtil.addClassCallTime(-1220739);
  }

  private final FoodieShowPopupAction_DaggerModule module;

  public FoodieShowPopupAction_DaggerModule_ProvideUserServiceFactory(
      FoodieShowPopupAction_DaggerModule module) {
    // The assert runs only when assertions are enabled. Otherwise a null module is stored and
    // fails only when get() calls it.
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (UserService) ipChange.ipc$dispatch("get.()Lme/ele/service/account/o;", new Object[]{this});
    }
    // Nothing is cached here. Each get() asks the module again.
    return module.provideUserService();
  }

  public static Factory<UserService> create(FoodieShowPopupAction_DaggerModule module) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/FoodieShowPopupAction_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
    }
    return new FoodieShowPopupAction_DaggerModule_ProvideUserServiceFactory(module);
  }
}
