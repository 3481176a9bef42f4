/*
 * Startup task that calls initNetBird() on the ConnectionPool2 stored in
 * BridgeRegistry.connectionPool, the entry also read by InitNetServiceTask and
 * InitNetworkDetectorTask. resolveBridge reads that field each time it is called; runTask acts on
 * the result and createDelegate returns it. Methods with a patch check pass the call to $ipChange
 * and return early when AndroidInstantRuntime reports support for their key.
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

public class InitNetBirdTask extends DelegateTask {

  private static transient IpChange $ipChange;

  public InitNetBirdTask(@NonNull String name) {
    super(name);
  }

  @Override
  public String taskName() {
    IpChange $ipChange = InitNetBirdTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231612")) {
      return (String) $ipChange.ipc$dispatch("231612", new Object[]{this});
    }
    return "InitNetBird";
  }

  @Nullable
  public ConnectionPool2 resolveBridge(@NonNull Application application) {
    IpChange $ipChange = InitNetBirdTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231602")) {
      return (ConnectionPool2)$ipChange.ipc$dispatch("231602", new Object[]{this, application});
    }
    return BridgeRegistry.connectionPool;
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap config) {
    IpChange $ipChange = InitNetBirdTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231594")) {
      $ipChange.ipc$dispatch("231594", new Object[]{this, app, config});
      return;
    }
    ConnectionPool2 bridge = resolveBridge(app);
    // Skipped quietly when the pool has not been registered.
    if (bridge != null) {
      bridge.initNetBird();
    }
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application app) {
    // Same lookup as runTask, so the delegate is exactly the object initNetBird is called on.
    return resolveBridge(app);
  }
}
