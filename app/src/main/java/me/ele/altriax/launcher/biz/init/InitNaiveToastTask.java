/*
 * Startup task that calls initNaiveToast() on the CacheWarmer held in BridgeRegistry.cacheWarmer.
 * Both runTask and createDelegate go through resolveBridge, which reads the shared static field
 * each time, so the work and the returned delegate depend on that field being set before the task
 * runs. taskName, resolveBridge and runTask first give $ipChange the chance to handle the call
 * when AndroidInstantRuntime supports it.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.CacheWarmer;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitNaiveToastTask extends DelegateTask {

  private static transient IpChange $ipChange;

  public InitNaiveToastTask(@NonNull String name) {
    super(name);
  }

  @Override
  public String taskName() {
    IpChange $ipChange = InitNaiveToastTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231445")) {
      return (String) $ipChange.ipc$dispatch("231445", new Object[]{this});
    }
    // Constant label, separate from the name handed to the constructor.
    return "InitNaiveToast";
  }

  @Nullable
  public CacheWarmer resolveBridge(@NonNull Application application) {
    IpChange $ipChange = InitNaiveToastTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231439")) {
      return (CacheWarmer)$ipChange.ipc$dispatch("231439", new Object[]{this, application});
    }
    return BridgeRegistry.cacheWarmer;
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap config) {
    IpChange $ipChange = InitNaiveToastTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231428")) {
      $ipChange.ipc$dispatch("231428", new Object[]{this, app, config});
      return;
    }
    CacheWarmer bridge = resolveBridge(app);
    // A null entry leaves the task with nothing to do.
    if (bridge != null) {
      bridge.initNaiveToast();
    }
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application app) {
    return resolveBridge(app);
  }
}
