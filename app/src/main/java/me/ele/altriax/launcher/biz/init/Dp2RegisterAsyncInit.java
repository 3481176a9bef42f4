/*
 * Startup task that calls postInitTask on the ApmBridge stored in BridgeRegistry.jsBridge.
 * resolveBridge reads the static field on each call, so the bridge that gets invoked is whichever
 * one is registered when runTask executes.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ApmBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class Dp2RegisterAsyncInit extends DelegateTask {

  public Dp2RegisterAsyncInit(@NonNull String taskName) {
    super(taskName);
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application context) {
    return resolveBridge(context);
  }

  @Nullable
  public ApmBridge resolveBridge(@NonNull Application application) {
    return BridgeRegistry.jsBridge;
  }

  @Override
  public void runTask(@NonNull Application uniApplication, @NonNull HashMap params) {
    ApmBridge apmBridge = resolveBridge(uniApplication);
    // Skipped silently while the registry field is still null.
    if (apmBridge != null) apmBridge.postInitTask();
  }

  @Override
  public String taskName() {
    return "InitDP2RegisterAsync";
  }
}
