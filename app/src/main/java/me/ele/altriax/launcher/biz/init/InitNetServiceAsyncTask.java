/*
 * Startup task that calls initNetServiceAsync() on the ConnectionPool2 found in
 * BridgeRegistry.connectionPool. Several tasks in this package read that one registry field, so
 * each of them acts on whatever object is stored there when it runs. resolveBridge performs the
 * lookup for both runTask and createDelegate, and taskName, resolveBridge and runTask each hand
 * off to $ipChange instead when AndroidInstantRuntime.support accepts their key.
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

public class InitNetServiceAsyncTask extends DelegateTask {

  /**
   * Per-class static patch hook; only read here, never written.
   */
  private static transient IpChange $ipChange;

  public InitNetServiceAsyncTask(@NonNull String name) {
    super(name);
  }

  @Override
  public String taskName() {
    IpChange $ipChange = InitNetServiceAsyncTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231635")) {
      return (String) $ipChange.ipc$dispatch("231635", new Object[]{this});
    }
    return "InitNetServiceAsync";
  }

  @Nullable
  public ConnectionPool2 resolveBridge(@NonNull Application application) {
    IpChange $ipChange = InitNetServiceAsyncTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231622")) {
      return (ConnectionPool2)$ipChange.ipc$dispatch("231622", new Object[]{this, application});
    }
    return BridgeRegistry.connectionPool;
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap config) {
    IpChange $ipChange = InitNetServiceAsyncTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231610")) {
      $ipChange.ipc$dispatch("231610", new Object[]{this, app, config});
      return;
    }
    ConnectionPool2 bridge = resolveBridge(app);
    // No registered pool means the async start is not attempted.
    if (bridge != null) {
      bridge.initNetServiceAsync();
    }
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application app) {
    return resolveBridge(app);
  }
}
