/*
 * Startup task that calls initDeviceId() on the ConnectionPool2 held in
 * BridgeRegistry.connectionPool. runTask looks the bridge up through resolveBridge and acts only
 * when it is non-null, while createDelegate returns the same lookup result without its own patch
 * check. Whenever AndroidInstantRuntime reports support for a method's key, that method forwards
 * itself and its arguments to $ipChange and skips its body.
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

public class InitNetServiceDeviceIdTask extends DelegateTask {

  private static transient IpChange $ipChange;

  public InitNetServiceDeviceIdTask(@NonNull String name) {
    super(name);
  }

  @Override
  public String taskName() {
    IpChange $ipChange = InitNetServiceDeviceIdTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231707")) {
      return (String) $ipChange.ipc$dispatch("231707", new Object[]{this});
    }
    return "InitNetServiceDeviceId";
  }

  @Nullable
  public ConnectionPool2 resolveBridge(@NonNull Application application) {
    IpChange $ipChange = InitNetServiceDeviceIdTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231699")) {
      return (ConnectionPool2)$ipChange.ipc$dispatch("231699", new Object[]{this, application});
    }
    // Shared with the other connectionPool tasks in this package; read fresh on every call.
    return BridgeRegistry.connectionPool;
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap config) {
    IpChange $ipChange = InitNetServiceDeviceIdTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231681")) {
      $ipChange.ipc$dispatch("231681", new Object[]{this, app, config});
      return;
    }
    ConnectionPool2 bridge = resolveBridge(app);
    // Nothing happens if the pool is still unset when the task runs.
    if (bridge != null) {
      bridge.initDeviceId();
    }
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application app) {
    return resolveBridge(app);
  }
}
