/*
 * Startup task that calls initNetService() on the ConnectionPool2 kept in
 * BridgeRegistry.connectionPool. resolveBridge reads the static field at call time, so the result
 * reflects registration done before that moment and can be null. runTask and createDelegate both
 * use this lookup; taskName, resolveBridge and runTask give $ipChange the call when
 * AndroidInstantRuntime.support accepts their key.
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

public class InitNetServiceTask extends DelegateTask {

  private static transient IpChange $ipChange;

  public InitNetServiceTask(@NonNull String name) {
    super(name);
  }

  @Override
  public String taskName() {
    IpChange $ipChange = InitNetServiceTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231409")) {
      return (String) $ipChange.ipc$dispatch("231409", new Object[]{this});
    }
    // Fixed label independent of the constructor's name argument.
    return "InitNetService";
  }

  @Nullable
  public ConnectionPool2 resolveBridge(@NonNull Application application) {
    IpChange $ipChange = InitNetServiceTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231387")) {
      return (ConnectionPool2)$ipChange.ipc$dispatch("231387", new Object[]{this, application});
    }
    return BridgeRegistry.connectionPool;
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap config) {
    IpChange $ipChange = InitNetServiceTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231356")) {
      $ipChange.ipc$dispatch("231356", new Object[]{this, app, config});
      return;
    }
    ConnectionPool2 bridge = resolveBridge(app);
    // With a null bridge the task completes without calling initNetService.
    if (bridge != null) {
      bridge.initNetService();
    }
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application app) {
    return resolveBridge(app);
  }
}
