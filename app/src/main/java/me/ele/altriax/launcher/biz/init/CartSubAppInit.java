/*
 * Startup task that asks the bridge stored in BridgeRegistry.locationProvider to initialize the
 * cart sub-application. createDelegate and runTask both read that registry field through
 * resolveBridge at call time, so the task does nothing if the field is still null when it runs.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AppSubApplicationBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class CartSubAppInit extends DelegateTask {

  public CartSubAppInit(@NonNull String taskName) {
    super(taskName);
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application context) {
    return resolveBridge(context);
  }

  @Nullable
  public AppSubApplicationBridge resolveBridge(@NonNull Application application) {
    return BridgeRegistry.locationProvider;
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap params) {
    AppSubApplicationBridge appSubApplicationBridge = resolveBridge(app);
    // The null check skips the step silently when no bridge has been registered.
    if (appSubApplicationBridge != null) appSubApplicationBridge.initCartSubApplication();
  }

  @Override
  public String taskName() {
    return "InitCartSubApplication";
  }
}
