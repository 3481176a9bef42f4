/*
 * Startup task that calls initPhenixPrepare on the APngDecoderBridge stored in
 * BridgeRegistry.logSink. createDelegate returns whatever getBridge finds, and runTask invokes the
 * bridge only when that lookup is non-null. Before any local logic, each method asks
 * AndroidInstantRuntime whether the static $ipChange hook supports its key. If so, it passes this
 * and its arguments to the hook and returns the hook's value.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.APngDecoderBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitPreparePhenix extends DelegateTask {
  /**
   * Static, so setting the hook redirects every instance of this task.
   */
  private static transient IpChange $ipChange;

  public InitPreparePhenix(@NonNull String taskName) {
    super(taskName);
  }

  @Override
  public String taskName() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231654");
    if (supported) {
      return (String)ipChange.ipc$dispatch("231654", new Object[] { this });
    }
    return "InitPreparePhenix";
  }

  @Nullable
  public APngDecoderBridge getBridge(@NonNull Application app) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231644");
    if (supported) {
      return (APngDecoderBridge)ipChange.ipc$dispatch("231644", new Object[] { this, app });
    }
    // The value is cast-free here, so the field's declared type must already be compatible with
    // APngDecoderBridge.
    return BridgeRegistry.logSink;
  }

  @Override
  @Nullable
  public Object createDelegate(@NonNull Application app) {
    return getBridge(app);
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap context) {
    APngDecoderBridge apngDecoderBridge;
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231636");
    if (supported) {
      ipChange.ipc$dispatch("231636", new Object[] { this, app, context });
      return;
    }
    // A null bridge means no preparation call is made and the task ends quietly.
    if ((apngDecoderBridge = getBridge(app)) != null) {
      apngDecoderBridge.initPhenixPrepare();
    }
  }
}
