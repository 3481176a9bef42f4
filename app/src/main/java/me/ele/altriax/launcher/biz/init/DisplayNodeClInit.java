/*
 * Startup task that asks the MistTaskBridge stored in BridgeRegistry.processMonitor to load
 * display node classes, the same call DisplayFlexNodeClInit makes. resolveBridge reads the static
 * field each time, so createDelegate and runTask can see different values if the registry changes
 * between their calls.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.MistTaskBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class DisplayNodeClInit extends DelegateTask {

  public DisplayNodeClInit(@NonNull String taskName) {
    super(taskName);
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application context) {
    return resolveBridge(context);
  }

  @Nullable
  public MistTaskBridge resolveBridge(@NonNull Application application) {
    return BridgeRegistry.processMonitor;
  }

  @Override
  public void runTask(@NonNull Application uniApplication, @NonNull HashMap params) {
    MistTaskBridge mistTaskBridge = resolveBridge(uniApplication);
    // Skipped without error if no bridge is registered.
    if (mistTaskBridge != null) mistTaskBridge.loadDisplayNodeClasses();
  }

  @Override
  public String taskName() {
    return "InitDiaplayNodeClInit";
  }
}
