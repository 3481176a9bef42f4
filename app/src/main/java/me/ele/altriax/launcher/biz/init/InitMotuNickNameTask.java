/*
 * Startup task that calls attachUserNick() on the CrashReportTaskBridge held in
 * BridgeRegistry.themeProvider. resolveBridge reads that shared static field each time, and both
 * runTask and createDelegate go through it, so the delegate and the object acted on are the same
 * registry entry. When AndroidInstantRuntime reports support for $ipChange, taskName,
 * resolveBridge and runTask forward the call there instead of running their own body.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.CrashReportTaskBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitMotuNickNameTask extends DelegateTask {

  private static transient IpChange $ipChange;

  public InitMotuNickNameTask(@NonNull String name) {
    super(name);
  }

  @Override
  public String taskName() {
    IpChange $ipChange = InitMotuNickNameTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231368")) {
      return (String) $ipChange.ipc$dispatch("231368", new Object[]{this});
    }
    // Fixed label returned regardless of the name passed to the constructor.
    return "InitMotuNickName";
  }

  @Nullable
  public CrashReportTaskBridge resolveBridge(@NonNull Application application) {
    IpChange $ipChange = InitMotuNickNameTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231357")) {
      return (CrashReportTaskBridge)$ipChange.ipc$dispatch("231357", new Object[]{this, application});
    }
    return BridgeRegistry.themeProvider;
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap config) {
    IpChange $ipChange = InitMotuNickNameTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231344")) {
      $ipChange.ipc$dispatch("231344", new Object[]{this, app, config});
      return;
    }
    CrashReportTaskBridge bridge = resolveBridge(app);
    // If nothing has been registered yet, the nickname step is skipped without error.
    if (bridge != null) {
      bridge.attachUserNick();
    }
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application app) {
    return resolveBridge(app);
  }
}
