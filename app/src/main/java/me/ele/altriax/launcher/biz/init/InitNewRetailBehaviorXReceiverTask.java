/*
 * Startup task that calls registerBehaviorReceiver() on the PushHandler kept in
 * BridgeRegistry.pushHandler. runTask and createDelegate both obtain it via resolveBridge, which
 * reads the shared field each time, so the receiver is registered only if a handler is in the
 * registry when the task runs. taskName, resolveBridge and runTask hand the call and arguments to
 * $ipChange instead when AndroidInstantRuntime reports support.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.PushHandler;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitNewRetailBehaviorXReceiverTask extends DelegateTask {

  private static transient IpChange $ipChange;

  public InitNewRetailBehaviorXReceiverTask(@NonNull String name) {
    super(name);
  }

  @Override
  public String taskName() {
    IpChange $ipChange = InitNewRetailBehaviorXReceiverTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231682")) {
      return (String) $ipChange.ipc$dispatch("231682", new Object[]{this});
    }
    // Fixed label, not derived from the constructor's name argument.
    return "InitNewRetailBehaviorXReceiver";
  }

  @Nullable
  public PushHandler resolveBridge(@NonNull Application application) {
    IpChange $ipChange = InitNewRetailBehaviorXReceiverTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231666")) {
      return (PushHandler)$ipChange.ipc$dispatch("231666", new Object[]{this, application});
    }
    return BridgeRegistry.pushHandler;
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap config) {
    IpChange $ipChange = InitNewRetailBehaviorXReceiverTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231651")) {
      $ipChange.ipc$dispatch("231651", new Object[]{this, app, config});
      return;
    }
    PushHandler bridge = resolveBridge(app);
    // Without a registered handler, no receiver is registered and the task returns quietly.
    if (bridge != null) {
      bridge.registerBehaviorReceiver();
    }
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application app) {
    // Same lookup as runTask, so the delegate and the handler acted on are one object.
    return resolveBridge(app);
  }
}
