/*
 * Exposes FeedbackModule.provideService as a Dagger Factory of ConfigStore. The component feeds it
 * to the members injector, which stores the result in the activity's userSession field. Each get
 * asks the module again.
 */
package me.ele.account.ui.feedback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.ConfigStore;

public final class ServiceFactory2 implements Factory<ConfigStore> {
  private static transient IpChange $ipChange;

  private final FeedbackModule module;

  static {
    ReportUtil.addClassCallTime(1572538125);
    ReportUtil.addClassCallTime(-1220739);
  }

  public ServiceFactory2(FeedbackModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ConfigStore get() {
    return provideService();
  }

  /**
   * Returns the dispatcher's result whenever $ipChange is set and supports this key; otherwise it
   * defers to the module, which reads ConfigStore from the application scope.
   */
  public ConfigStore provideService() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "25931")) {
      return (ConfigStore) change.ipc$dispatch("25931", new Object[]{this});
    }
    return module.provideService();
  }

  public static Factory<ConfigStore> create(FeedbackModule module) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "25928")) {
      return (Factory<ConfigStore>) change.ipc$dispatch("25928", new Object[]{module});
    }
    return new ServiceFactory2(module);
  }
}
