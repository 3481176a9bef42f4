/*
 * Startup task that calls onFlush on the FlushListener found in BridgeRegistry.globalBridge.
 * createDelegate exposes that same listener as the task's delegate, and runTask looks it up again
 * instead of caching it.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.FlushListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class DowngradeInit extends DelegateTask {

  public DowngradeInit(@NonNull String taskName) {
    super(taskName);
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application context) {
    return resolveBridge(context);
  }

  @Nullable
  public FlushListener resolveBridge(@NonNull Application application) {
    return BridgeRegistry.globalBridge;
  }

  @Override
  public void runTask(@NonNull Application application, @NonNull HashMap params) {
    FlushListener flushListener = resolveBridge(application);
    // A null field means no flush is requested, and no error is raised.
    if (flushListener != null) flushListener.onFlush();
  }

  @Override
  public String taskName() {
    return "InitDowngrade";
  }
}
