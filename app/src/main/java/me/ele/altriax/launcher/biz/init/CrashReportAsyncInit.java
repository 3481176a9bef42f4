/*
 * Startup task that signals completion to the ProgressListener stored in
 * BridgeRegistry.settingsBridge. CrashReportInit reads the same field but calls onProgress, so the
 * two tasks drive different callbacks on one object. resolveBridge rereads the field on every
 * call.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ProgressListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class CrashReportAsyncInit extends DelegateTask {

  public CrashReportAsyncInit(@NonNull String taskName) {
    super(taskName);
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application context) {
    return resolveBridge(context);
  }

  @Nullable
  public ProgressListener resolveBridge(@NonNull Application application) {
    return BridgeRegistry.settingsBridge;
  }

  @Override
  public void runTask(@NonNull Application uniApplication, @NonNull HashMap params) {
    ProgressListener progressListener = resolveBridge(uniApplication);
    // No call is made when the registry field is null.
    if (progressListener != null) progressListener.onComplete();
  }

  @Override
  public String taskName() {
    return "InitCrashReportAsync";
  }
}
