/*
 * Startup task that calls runDeferred on the FontProvider stored in BridgeRegistry.fontProvider.
 * getBridge is the single lookup point, used both by createDelegate, which returns the bridge as
 * the task's delegate, and by runTask, which invokes it. Each method begins by asking
 * AndroidInstantRuntime whether $ipChange supports its key. If so, the call and its arguments are
 * passed to that hook, and the hook's result replaces the local body.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.FontProvider;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitPreAddress extends DelegateTask {
  /**
   * Class-wide hook slot checked at the start of each method.
   */
  private static transient IpChange $ipChange;

  public InitPreAddress(@NonNull String taskName) {
    super(taskName);
  }

  @Override
  public String taskName() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231304");
    if (supported) {
      return (String)ipChange.ipc$dispatch("231304", new Object[] { this });
    }
    return "InitPreAddress";
  }

  @Nullable
  public FontProvider getBridge(@NonNull Application app) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231281");
    if (supported) {
      return (FontProvider)ipChange.ipc$dispatch("231281", new Object[] { this, app });
    }
    // May be null when nothing has been registered, which the @Nullable on this method and on
    // createDelegate reflects.
    return BridgeRegistry.fontProvider;
  }

  @Override
  @Nullable
  public Object createDelegate(@NonNull Application app) {
    return getBridge(app);
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap context) {
    FontProvider fontProvider;
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231269");
    if (supported) {
      ipChange.ipc$dispatch("231269", new Object[] { this, app, context });
      return;
    }
    // A missing provider turns the task into a no-op, so scheduling it early cannot throw here.
    if ((fontProvider = getBridge(app)) != null) {
      fontProvider.runDeferred();
    }
  }
}
