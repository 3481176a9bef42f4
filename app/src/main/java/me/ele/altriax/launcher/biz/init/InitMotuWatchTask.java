/*
 * Startup task that calls onPostInit() on the CrashReportTaskBridge stored in
 * BridgeRegistry.themeProvider, the same registry entry used by InitMotuNickNameTask in this
 * package. resolveBridge looks the field up on every call; runTask acts on the result and
 * createDelegate returns it unchanged. Each method other than createDelegate first lets the
 * $ipChange hook take over when AndroidInstantRuntime.support accepts its key.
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

public class InitMotuWatchTask extends DelegateTask {

  private static transient IpChange $ipChange;

  public InitMotuWatchTask(@NonNull String name) {
    super(name);
  }

  @Override
  public String taskName() {
    IpChange $ipChange = InitMotuWatchTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231222")) {
      return (String) $ipChange.ipc$dispatch("231222", new Object[]{this});
    }
    return "InitMotuWatch";
  }

  @Nullable
  public CrashReportTaskBridge resolveBridge(@NonNull Application application) {
    IpChange $ipChange = InitMotuWatchTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231214")) {
      return (CrashReportTaskBridge)$ipChange.ipc$dispatch("231214", new Object[]{this, application});
    }
    return BridgeRegistry.themeProvider;
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap config) {
    IpChange $ipChange = InitMotuWatchTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231201")) {
      $ipChange.ipc$dispatch("231201", new Object[]{this, app, config});
      return;
    }
    CrashReportTaskBridge bridge = resolveBridge(app);
    // A null registry entry means onPostInit is never reached for this run.
    if (bridge != null) {
      bridge.onPostInit();
    }
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application app) {
    // No patch check here; the check inside resolveBridge still applies.
    return resolveBridge(app);
  }
}
