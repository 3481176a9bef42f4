/*
 * Startup task that has the MistTaskBridge in BridgeRegistry.processMonitor load its display node
 * classes. Apart from the task name string, its body matches DisplayNodeClInit, so both tasks make
 * the same loadDisplayNodeClasses call on the same bridge.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.MistTaskBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class DisplayFlexNodeClInit extends DelegateTask {

  public DisplayFlexNodeClInit(@NonNull String taskName) {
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
    // Nothing happens when the bridge field is null at the moment the task runs.
    if (mistTaskBridge != null) mistTaskBridge.loadDisplayNodeClasses();
  }

  @Override
  public String taskName() {
    return "InitDisplayFlexNodeClInit";
  }
}
