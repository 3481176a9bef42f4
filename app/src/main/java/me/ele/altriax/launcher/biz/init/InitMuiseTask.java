/*
 * Startup task that calls preloadMuise() on the MuiseTaskBridge kept in BridgeRegistry.timerHook.
 * resolveBridge fetches that field fresh on each call, runTask invokes the preload on it when
 * present, and createDelegate hands the same object back to the caller. When
 * AndroidInstantRuntime.support accepts a method's key, the call and its arguments go to $ipChange
 * and the method's own body does not run.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.MuiseTaskBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitMuiseTask extends DelegateTask {

  private static transient IpChange $ipChange;

  public InitMuiseTask(@NonNull String name) {
    super(name);
  }

  @Override
  public String taskName() {
    IpChange $ipChange = InitMuiseTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231389")) {
      return (String) $ipChange.ipc$dispatch("231389", new Object[]{this});
    }
    return "InitMuise";
  }

  /**
   * Returns whatever the registry holds now, possibly null; nothing is cached on the task.
   */
  @Nullable
  public MuiseTaskBridge resolveBridge(@NonNull Application application) {
    IpChange $ipChange = InitMuiseTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231366")) {
      return (MuiseTaskBridge)$ipChange.ipc$dispatch("231366", new Object[]{this, application});
    }
    return BridgeRegistry.timerHook;
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap config) {
    IpChange $ipChange = InitMuiseTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231348")) {
      $ipChange.ipc$dispatch("231348", new Object[]{this, app, config});
      return;
    }
    MuiseTaskBridge bridge = resolveBridge(app);
    // Without a registered bridge the preload is skipped silently.
    if (bridge != null) {
      bridge.preloadMuise();
    }
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application app) {
    return resolveBridge(app);
  }
}
