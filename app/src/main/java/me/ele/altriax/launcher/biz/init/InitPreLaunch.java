/*
 * Startup task that triggers runPreLaunch on the BuildInfo2 bridge kept in
 * BridgeRegistry.buildInfo. createDelegate and runTask both fetch it through getBridge, which
 * reads the static field each time it is called. Each method first tests the $ipChange hook with
 * AndroidInstantRuntime.support and its own key. When the hook is supported, the method hands the
 * hook its receiver and arguments and skips its local logic.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.BuildInfo2;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitPreLaunch extends DelegateTask {
  /**
   * Static and shared, so a hook set once applies to every instance's taskName, getBridge and
   * runTask.
   */
  private static transient IpChange $ipChange;

  public InitPreLaunch(@NonNull String taskName) {
    super(taskName);
  }

  @Override
  public String taskName() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231460");
    if (supported) {
      return (String)ipChange.ipc$dispatch("231460", new Object[] { this });
    }
    return "InitPreLaunch";
  }

  @Nullable
  public BuildInfo2 getBridge(@NonNull Application app) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231455");
    if (supported) {
      return (BuildInfo2)ipChange.ipc$dispatch("231455", new Object[] { this, app });
    }
    // Null until something assigns the registry field; callers must handle that.
    return BridgeRegistry.buildInfo;
  }

  @Override
  @Nullable
  public Object createDelegate(@NonNull Application app) {
    return getBridge(app);
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap context) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231431");
    if (supported) {
      // When the hook handles the call, the else branch below is skipped entirely, matching the
      // early return used in the sibling tasks.
      ipChange.ipc$dispatch("231431", new Object[] { this, app, context });
    } else {
      BuildInfo2 buildInfo = getBridge(app);
      // Null bridge leaves the task doing nothing.
      if (buildInfo != null) {
        buildInfo.runPreLaunch();
      }
    }
  }
}
