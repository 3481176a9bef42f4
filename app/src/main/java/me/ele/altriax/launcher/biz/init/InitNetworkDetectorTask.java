/*
 * Startup task that calls preloadNetworkDetector() on the ConnectionPool2 stored in
 * BridgeRegistry.connectionPool, the entry also read by the net service tasks in this package.
 * runTask and createDelegate both get it from resolveBridge, which reads the field anew each time.
 * taskName, resolveBridge and runTask let $ipChange handle the call instead when
 * AndroidInstantRuntime reports support for their key.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ConnectionPool2;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitNetworkDetectorTask extends DelegateTask {

  private static transient IpChange $ipChange;

  public InitNetworkDetectorTask(@NonNull String name) {
    super(name);
  }

  @Override
  public String taskName() {
    IpChange $ipChange = InitNetworkDetectorTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231446")) {
      return (String) $ipChange.ipc$dispatch("231446", new Object[]{this});
    }
    return "InitNetworkDetector";
  }

  @Nullable
  public ConnectionPool2 resolveBridge(@NonNull Application application) {
    IpChange $ipChange = InitNetworkDetectorTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231440")) {
      return (ConnectionPool2)$ipChange.ipc$dispatch("231440", new Object[]{this, application});
    }
    return BridgeRegistry.connectionPool;
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap config) {
    IpChange $ipChange = InitNetworkDetectorTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231426")) {
      $ipChange.ipc$dispatch("231426", new Object[]{this, app, config});
      return;
    }
    ConnectionPool2 bridge = resolveBridge(app);
    // The preload only happens once a pool has been registered; otherwise the task does nothing.
    if (bridge != null) {
      bridge.preloadNetworkDetector();
    }
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application app) {
    // Unlike the other methods, no patch check of its own; resolveBridge still applies one.
    return resolveBridge(app);
  }
}
