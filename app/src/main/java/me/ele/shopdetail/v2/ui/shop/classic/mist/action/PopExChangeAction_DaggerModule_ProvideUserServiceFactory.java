/*
 * Dagger factory that supplies UserService by calling provideUserService() on the
 * PopExChangeAction module given at construction; create() is the static way to wrap a module.
 * Both get() and create() first check the static $ipChange field and, if it is set, return the
 * cast result of its ipc$dispatch call instead.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.UserService;

public final class PopExChangeAction_DaggerModule_ProvideUserServiceFactory implements Factory<UserService> {

  public static transient volatile IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(40990178);
    ReportUtil.addClassCallTime(-1220739);
  }

  private final PopExChangeAction_DaggerModule module;

  public PopExChangeAction_DaggerModule_ProvideUserServiceFactory(
      PopExChangeAction_DaggerModule module) {
    // The assert runs only with assertions enabled. Otherwise a null module is kept and fails only
    // when get() calls it.
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (UserService) ipChange.ipc$dispatch("get.()Lme/ele/service/account/o;", new Object[]{this});
    }
    // Each call delegates anew, so the factory holds no instance between calls.
    return module.provideUserService();
  }

  public static Factory<UserService> create(PopExChangeAction_DaggerModule module) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/PopExChangeAction_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
    }
    return new PopExChangeAction_DaggerModule_ProvideUserServiceFactory(module);
  }
}
