/*
 * Startup task that calls initTabUtils on the HomeBizBridge found in BridgeRegistry.taskScheduler.
 * Both the delegate returned by createDelegate and the call made in runTask come from getBridge,
 * which rereads the static field each time. Before any local work, each method checks the
 * $ipChange hook with AndroidInstantRuntime.support and its own key. When the check passes, it
 * hands control and arguments to the hook instead of running its own code.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.HomeBizBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitPreLoadTabLottie extends DelegateTask {
  /**
   * One hook slot for the whole class, checked at the top of every method.
   */
  private static transient IpChange $ipChange;

  public InitPreLoadTabLottie(@NonNull String taskName) {
    super(taskName);
  }

  @Override
  public String taskName() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231341");
    if (supported) {
      return (String)ipChange.ipc$dispatch("231341", new Object[] { this });
    }
    return "InitPreLoadTabLottie";
  }

  @Nullable
  public HomeBizBridge getBridge(@NonNull Application app) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231316");
    if (supported) {
      return (HomeBizBridge)ipChange.ipc$dispatch("231316", new Object[] { this, app });
    }
    // Shares this field with InitPreLoadTabInfoV2; the two tasks differ only in which bridge
    // method they call.
    return BridgeRegistry.taskScheduler;
  }

  @Override
  @Nullable
  public Object createDelegate(@NonNull Application app) {
    return getBridge(app);
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap context) {
    HomeBizBridge homeBizBridge;
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231310");
    if (supported) {
      ipChange.ipc$dispatch("231310", new Object[] { this, app, context });
      return;
    }
    // A null bridge means nothing runs; no error is raised to the scheduler.
    if ((homeBizBridge = getBridge(app)) != null) {
      homeBizBridge.initTabUtils();
    }
  }
}
