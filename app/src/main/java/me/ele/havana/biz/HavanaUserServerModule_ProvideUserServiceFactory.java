/*
 * Wraps HavanaUserServerModule.provideUserService as a Factory<UserService>, so a Dagger graph can
 * request UserService through get. Each get call reaches the module again. The module reference is
 * set once in the constructor and never changes.
 */
package me.ele.havana.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class HavanaUserServerModule_ProvideUserServiceFactory implements Factory<UserService> {
  private static transient IpChange $ipChange;

  private final HavanaUserServerModule module;

  static {
    ReportUtil.addClassCallTime(-988125452);
    ReportUtil.addClassCallTime(-1220739);
  }

  public HavanaUserServerModule_ProvideUserServiceFactory(HavanaUserServerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    // Routing through provideUserService lets its $ipChange check apply to get as well.
    return provideUserService();
  }

  public UserService provideUserService() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "55244")) {
      return (UserService) ipChange.ipc$dispatch("55244", new Object[]{this});
    }
    return module.provideUserService();
  }

  public static Factory<UserService> create(HavanaUserServerModule module) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "55240")) {
      return (Factory<UserService>) ipChange.ipc$dispatch("55240", new Object[]{module});
    }
    // Same as calling the constructor directly when no dispatch is active.
    return new HavanaUserServerModule_ProvideUserServiceFactory(module);
  }
}
