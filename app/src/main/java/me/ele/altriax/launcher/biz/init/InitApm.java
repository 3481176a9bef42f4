/*
 * Runs APM setup as a launcher startup task by calling initApm on the bridge held in
 * BridgeRegistry.jsBridge. Both createDelegate and runTask get that bridge through getBridge. Each
 * method first asks AndroidInstantRuntime whether the $ipChange hook supports its key. If it does,
 * the method passes its arguments to the hook and returns the hook's result instead of running its
 * own body.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ApmBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitApm extends DelegateTask {
  /**
   * Shared by all instances and read at the top of every method, so setting it changes behaviour
   * for each InitApm at once.
   */
  private static transient IpChange $ipChange;

  public InitApm(@NonNull String taskName) {
    super(taskName);
  }

  @Override
  public String taskName() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231204");
    if (supported) {
      return (String)ipChange.ipc$dispatch("231204", new Object[] { this });
    }
    return "InitAPM";
  }

  @Nullable
  public ApmBridge getBridge(@NonNull Application app) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231190");
    if (supported) {
      return (ApmBridge)ipChange.ipc$dispatch("231190", new Object[] { this, app });
    }
    // Read from the static registry on every call, so a bridge registered after construction is
    // still picked up; null means none is registered yet.
    return BridgeRegistry.jsBridge;
  }

  @Override
  @Nullable
  public Object createDelegate(@NonNull Application app) {
    return getBridge(app);
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap context) {
    ApmBridge apmBridge;
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231169");
    if (supported) {
      ipChange.ipc$dispatch("231169", new Object[] { this, app, context });
      return;
    }
    // With no bridge the task simply does nothing instead of throwing.
    if ((apmBridge = getBridge(app)) != null) {
      apmBridge.initApm();
    }
  }
}
