/*
 * Startup task that calls preparePhenix on the APngDecoderV2Bridge stored in
 * BridgeRegistry.deviceInfoProvider. getBridge reads that static field on every call.
 * createDelegate returns the result as the delegate, and runTask invokes it after a null check.
 * Each method first checks the $ipChange hook with AndroidInstantRuntime.support and its own key,
 * and a supported hook takes over the call with this and the arguments.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.APngDecoderV2Bridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitPreparePhenixV2 extends DelegateTask {
  /**
   * Hook slot shared by all instances of this class.
   */
  private static transient IpChange $ipChange;

  public InitPreparePhenixV2(@NonNull String taskName) {
    super(taskName);
  }

  @Override
  public String taskName() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231401");
    if (supported) {
      return (String)ipChange.ipc$dispatch("231401", new Object[] { this });
    }
    return "InitPreparePhenixV2";
  }

  @Nullable
  public APngDecoderV2Bridge getBridge(@NonNull Application app) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231385");
    if (supported) {
      return (APngDecoderV2Bridge)ipChange.ipc$dispatch("231385", new Object[] { this, app });
    }
    // Returns null until the registry field is assigned; runTask guards against that.
    return BridgeRegistry.deviceInfoProvider;
  }

  @Override
  @Nullable
  public Object createDelegate(@NonNull Application app) {
    return getBridge(app);
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap context) {
    APngDecoderV2Bridge apngDecoderV2Bridge;
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231370");
    if (supported) {
      ipChange.ipc$dispatch("231370", new Object[] { this, app, context });
      return;
    }
    // Calls preparePhenix on the V2 bridge type, a different interface from the one
    // InitPreparePhenix uses, so the two tasks do not share a bridge method.
    if ((apngDecoderV2Bridge = getBridge(app)) != null) {
      apngDecoderV2Bridge.preparePhenix();
    }
  }
}
