/*
 * Startup task that calls prefetchExternalLink on the PrefetchTask2 bridge kept in
 * BridgeRegistry.splashController. getBridge is the single lookup, shared by createDelegate, which
 * hands the bridge to the scheduler, and runTask, which invokes it. Every method starts by
 * checking the static $ipChange hook with AndroidInstantRuntime.support and its own key. If the
 * hook supports the call, it receives this and the arguments and its result replaces the local
 * body.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.PrefetchTask2;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitPrefetchExternalLink extends DelegateTask {
  /**
   * Class-wide hook consulted before every method body.
   */
  private static transient IpChange $ipChange;

  public InitPrefetchExternalLink(@NonNull String taskName) {
    super(taskName);
  }

  @Override
  public String taskName() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231437");
    if (supported) {
      return (String)ipChange.ipc$dispatch("231437", new Object[] { this });
    }
    return "InitPrefetchExternalLink";
  }

  @Nullable
  public PrefetchTask2 getBridge(@NonNull Application app) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231417");
    if (supported) {
      return (PrefetchTask2)ipChange.ipc$dispatch("231417", new Object[] { this, app });
    }
    // Same field that InitPrefetch uses; the bridge object behind it serves both tasks.
    return BridgeRegistry.splashController;
  }

  @Override
  @Nullable
  public Object createDelegate(@NonNull Application app) {
    return getBridge(app);
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap context) {
    PrefetchTask2 prefetchTask2;
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "231408");
    if (supported) {
      ipChange.ipc$dispatch("231408", new Object[] { this, app, context });
      return;
    }
    // Does nothing when the bridge is unset, so the task finishes normally either way.
    if ((prefetchTask2 = getBridge(app)) != null) {
      prefetchTask2.prefetchExternalLink();
    }
  }
}
