/*
 * Startup task that fires onReport on the ReportListener2 held in BridgeRegistry.coreBridge. The
 * bridge is fetched through resolveBridge twice: once for the delegate returned by createDelegate
 * and again inside runTask.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ReportListener2;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class DntInit extends DelegateTask {

  public DntInit(@NonNull String taskName) {
    super(taskName);
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application context) {
    return resolveBridge(context);
  }

  @Nullable
  public ReportListener2 resolveBridge(@NonNull Application application) {
    return BridgeRegistry.coreBridge;
  }

  @Override
  public void runTask(@NonNull Application uniApplication, @NonNull HashMap params) {
    ReportListener2 reportListener2 = resolveBridge(uniApplication);
    // With no bridge registered, the task ends without reporting.
    if (reportListener2 != null) reportListener2.onReport();
  }

  @Override
  public String taskName() {
    return "InitDNT";
  }
}
