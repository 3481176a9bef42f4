/*
 * Startup task that calls onProgress on the ProgressListener held in
 * BridgeRegistry.settingsBridge, the same field CrashReportAsyncInit reads for its onComplete
 * call. The delegate returned by createDelegate is that same listener, looked up again each time.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ProgressListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class CrashReportInit extends DelegateTask {

  public CrashReportInit(@NonNull String taskName) {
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
    // A null registry field turns this task into a no-op.
    if (progressListener != null) progressListener.onProgress();
  }

  @Override
  public String taskName() {
    return "InitCrashReport";
  }
}
