/*
 * Startup task that calls onClose on the OpenCloseListener held in BridgeRegistry.serverBridge;
 * this task never calls onOpen. createDelegate returns the same listener, which resolveBridge
 * fetches fresh from the registry each time.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.OpenCloseListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class DynamicInit extends DelegateTask {

  public DynamicInit(@NonNull String taskName) {
    super(taskName);
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application context) {
    return resolveBridge(context);
  }

  @Nullable
  public OpenCloseListener resolveBridge(@NonNull Application application) {
    return BridgeRegistry.serverBridge;
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap params) {
    OpenCloseListener openCloseListener = resolveBridge(app);
    // Nothing happens if the bridge has not been registered yet.
    if (openCloseListener != null) openCloseListener.onClose();
  }

  @Override
  public String taskName() {
    return "InitDynamic";
  }
}
