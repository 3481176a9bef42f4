/*
 * Provides ConfigStore to Dagger through UserInfoModule.provideGlobalService(). create() builds
 * the factory around a module, and get() routes to getGlobalService(), which calls the module each
 * time. Both methods can be diverted: when AndroidInstantRuntime.support accepts their key for
 * $ipChange, the value comes from ipc$dispatch instead.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.ConfigStore;

public final class GlobalServiceFactory implements  Factory{
  private final UserInfoModule dependencies;
  private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(66677346);
        ReportUtil.addClassCallTime(-1220739);
    }

  
  public GlobalServiceFactory(UserInfoModule dependencies)  {
    assert dependencies != null;
    this.dependencies = dependencies;
  }

  @Override public Object get() {
      return getGlobalService();
  }

    public ConfigStore getGlobalService() {
        // Copying the static field into a local lets the support check and the dispatch call both
        // see the same value, even if the field changes between them.
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26274") ? (ConfigStore) ipChange.ipc$dispatch("26274", new Object[]{this}) : dependencies.provideGlobalService();
    }

  public static Factory<ConfigStore> create(UserInfoModule dependencies) {
      IpChange ipChange = $ipChange;
      return AndroidInstantRuntime.support(ipChange, "26265") ? (Factory) ipChange.ipc$dispatch("26265", new Object[]{dependencies}) : new GlobalServiceFactory(dependencies);
  }

}
