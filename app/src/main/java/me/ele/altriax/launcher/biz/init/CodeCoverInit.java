/*
 * Startup task that calls onCancel on the CancelListener held in BridgeRegistry.permissionBridge.
 * resolveBridge reads that static field on every call, and its result also serves as the delegate
 * returned by createDelegate.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.CancelListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class CodeCoverInit extends DelegateTask {

  public CodeCoverInit(@NonNull String taskName) {
    super(taskName);
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application context) {
    return resolveBridge(context);
  }

  @Nullable
  public CancelListener resolveBridge(@NonNull Application application) {
    return BridgeRegistry.permissionBridge;
  }

  @Override
  public void runTask(@NonNull Application uniApplication, @NonNull HashMap params) {
    CancelListener cancelListener = resolveBridge(uniApplication);
    // If the registry field is null when the task runs, it finishes without doing anything.
    if (cancelListener != null) cancelListener.onCancel();
  }

  @Override
  public String taskName() {
    return "InitCodeCover";
  }
}
