/*
 * Startup task that calls initStrategyCenter() on the SessionTracker held in
 * BridgeRegistry.sessionTracker. resolveBridge reads that static field at call time, runTask calls
 * the init only when the tracker is non-null, and createDelegate returns the lookup result as is.
 * In taskName, resolveBridge and runTask the call is first offered to $ipChange and handled there
 * when AndroidInstantRuntime.support accepts the key.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.SessionTracker;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitNetworkStrategyTask extends DelegateTask {

  /**
   * Static patch hook shared by all instances of this task; this class does not set it.
   */
  private static transient IpChange $ipChange;

  public InitNetworkStrategyTask(@NonNull String name) {
    super(name);
  }

  @Override
  public String taskName() {
    IpChange $ipChange = InitNetworkStrategyTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231628")) {
      return (String) $ipChange.ipc$dispatch("231628", new Object[]{this});
    }
    return "InitNetworkStrategy";
  }

  @Nullable
  public SessionTracker resolveBridge(@NonNull Application application) {
    IpChange $ipChange = InitNetworkStrategyTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231604")) {
      return (SessionTracker)$ipChange.ipc$dispatch("231604", new Object[]{this, application});
    }
    return BridgeRegistry.sessionTracker;
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap config) {
    IpChange $ipChange = InitNetworkStrategyTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231580")) {
      $ipChange.ipc$dispatch("231580", new Object[]{this, app, config});
      return;
    }
    SessionTracker bridge = resolveBridge(app);
    // A null tracker ends the task with no strategy setup.
    if (bridge != null) {
      bridge.initStrategyCenter();
    }
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application app) {
    return resolveBridge(app);
  }
}
