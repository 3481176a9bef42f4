/*
 * Startup task that calls preloadSharedPreferences on the PreSharePreferenceTaskBridge stored in
 * BridgeRegistry.securityGuard. getBridge reads that field, createDelegate returns the result as
 * the delegate, and runTask invokes it after a null check. Each method first asks
 * AndroidInstantRuntime whether the static $ipChange hook supports its key. A supported hook
 * receives this and the arguments and supplies the result, and the method's own code is skipped.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.PreSharePreferenceTaskBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitPreSharePreference extends DelegateTask {
  /**
   * Class-wide hook, so all instances are redirected together once it is set.
   */
  private static transient IpChange $ipChange;

  public InitPreSharePreference(@NonNull String taskName) {
    super(taskName);
  }

  @Override
  public String taskName() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231343");
    if (supported) {
      return (String)ipChange.ipc$dispatch("231343", new Object[] { this });
    }
    return "InitPreSharePreference";
  }

  @Nullable
  public PreSharePreferenceTaskBridge getBridge(@NonNull Application app) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231327");
    if (supported) {
      return (PreSharePreferenceTaskBridge)ipChange.ipc$dispatch("231327", new Object[] { this, app });
    }
    // InitPreSharePreferenceAsync reads the same field, so both tasks call into one bridge object.
    return BridgeRegistry.securityGuard;
  }

  @Override
  @Nullable
  public Object createDelegate(@NonNull Application app) {
    return getBridge(app);
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap context) {
    PreSharePreferenceTaskBridge preSharePreferenceTaskBridge;
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231302");
    if (supported) {
      ipChange.ipc$dispatch("231302", new Object[] { this, app, context });
      return;
    }
    // Only this synchronous preload call is made here; the async variant calls
    // initPreSharePreferenceAsync on the same bridge instead.
    if ((preSharePreferenceTaskBridge = getBridge(app)) != null) {
      preSharePreferenceTaskBridge.preloadSharedPreferences();
    }
  }
}
