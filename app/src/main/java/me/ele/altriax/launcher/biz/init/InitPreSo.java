/*
 * Startup task that calls initPreSo on the AbTestProvider bridge stored in
 * BridgeRegistry.abTestProvider. Both createDelegate and runTask obtain the bridge through
 * getBridge, which reads the static field anew on each call, so registration order relative to
 * task construction does not matter. Each method first asks AndroidInstantRuntime whether the
 * $ipChange hook supports its key. If so, it hands off to the hook and returns without running its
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
import me.ele.altriax.launcher.biz.bridge.callback.AbTestProvider;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitPreSo extends DelegateTask {
  /**
   * Static hook slot, so a single assignment affects every instance.
   */
  private static transient IpChange $ipChange;

  public InitPreSo(@NonNull String taskName) {
    super(taskName);
  }

  @Override
  public String taskName() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231718");
    if (supported) {
      return (String)ipChange.ipc$dispatch("231718", new Object[] { this });
    }
    return "InitPreSo";
  }

  @Nullable
  public AbTestProvider getBridge(@NonNull Application app) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231691");
    if (supported) {
      return (AbTestProvider)ipChange.ipc$dispatch("231691", new Object[] { this, app });
    }
    // Null if no provider has been registered; getBridge passes that straight through.
    return BridgeRegistry.abTestProvider;
  }

  @Override
  @Nullable
  public Object createDelegate(@NonNull Application app) {
    return getBridge(app);
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap context) {
    AbTestProvider abTestProvider;
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231674");
    if (supported) {
      ipChange.ipc$dispatch("231674", new Object[] { this, app, context });
      return;
    }
    // The null guard makes the task a no-op without a provider instead of a NullPointerException
    // during startup.
    if ((abTestProvider = getBridge(app)) != null) {
      abTestProvider.initPreSo();
    }
  }
}
