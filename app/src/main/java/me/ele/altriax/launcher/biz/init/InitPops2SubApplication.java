/*
 * Startup task that calls initPops2SubApplication on the bridge stored in
 * BridgeRegistry.locationProvider. The task scheduler reaches that bridge two ways: createDelegate
 * hands it back as the delegate, and runTask invokes it. Both go through getBridge, so they see
 * the same registry field. Every method first checks the $ipChange hook with its own key and, when
 * supported, forwards this and its arguments there, returning without running the local code.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AppSubApplicationBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitPops2SubApplication extends DelegateTask {
  /**
   * Static hook consulted before every method body; because it is class-wide, one assignment
   * redirects all instances.
   */
  private static transient IpChange $ipChange;

  public InitPops2SubApplication(@NonNull String taskName) {
    super(taskName);
  }

  @Override
  public String taskName() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231430");
    if (supported) {
      return (String)ipChange.ipc$dispatch("231430", new Object[] { this });
    }
    // The constructor's name goes to DelegateTask, while this method returns a fixed literal
    // unless the hook answers.
    return "InitPops2SubApplication";
  }

  @Nullable
  public AppSubApplicationBridge getBridge(@NonNull Application app) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231422");
    if (supported) {
      return (AppSubApplicationBridge)ipChange.ipc$dispatch("231422", new Object[] { this, app });
    }
    // Typed as AppSubApplicationBridge, so whatever is stored in that field must implement it or
    // the implicit return type check fails at compile time.
    return BridgeRegistry.locationProvider;
  }

  @Override
  @Nullable
  public Object createDelegate(@NonNull Application app) {
    return getBridge(app);
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap context) {
    AppSubApplicationBridge appSubApplicationBridge;
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231395");
    if (supported) {
      ipChange.ipc$dispatch("231395", new Object[] { this, app, context });
      return;
    }
    // The registry is read again here rather than reusing createDelegate's result, so a change to
    // the field between the two calls is seen.
    if ((appSubApplicationBridge = getBridge(app)) != null) {
      appSubApplicationBridge.initPops2SubApplication();
    }
  }
}
