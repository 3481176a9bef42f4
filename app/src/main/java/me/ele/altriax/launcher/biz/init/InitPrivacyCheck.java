/*
 * Startup task that calls init on the ExperimentManager bridge held in
 * BridgeRegistry.experimentManager. getBridge performs the lookup, and both createDelegate and
 * runTask go through it, so each sees the registry's current value. Each method first asks
 * AndroidInstantRuntime whether the static $ipChange hook supports its key. When it does, it
 * forwards this and the arguments to the hook and skips its own body.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ExperimentManager;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitPrivacyCheck extends DelegateTask {
  /**
   * Static hook checked at the top of every method in this class.
   */
  private static transient IpChange $ipChange;

  public InitPrivacyCheck(@NonNull String taskName) {
    super(taskName);
  }

  @Override
  public String taskName() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231488");
    if (supported) {
      return (String)ipChange.ipc$dispatch("231488", new Object[] { this });
    }
    return "InitPrivacyCheck";
  }

  @Nullable
  public ExperimentManager getBridge(@NonNull Application app) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231476");
    if (supported) {
      return (ExperimentManager)ipChange.ipc$dispatch("231476", new Object[] { this, app });
    }
    // Read each time it is needed, so whichever manager is registered when the task runs is the
    // one initialised.
    return BridgeRegistry.experimentManager;
  }

  @Override
  @Nullable
  public Object createDelegate(@NonNull Application app) {
    return getBridge(app);
  }

  @Override
  public void runTask(@NonNull Application app, HashMap context) {
    ExperimentManager experimentManager;
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231468");
    if (supported) {
      ipChange.ipc$dispatch("231468", new Object[] { this, app, context });
      return;
    }
    // Without a registered manager, init is skipped and the task completes without error.
    if ((experimentManager = getBridge(app)) != null) {
      experimentManager.init();
    }
  }
  
  /**
   * Holds the same text that taskName() returns.
   */
  private static final String TASK_NAME = "InitPrivacyCheck";
}
