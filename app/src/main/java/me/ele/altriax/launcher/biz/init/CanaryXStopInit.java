/*
 * Launcher task that, when the isMinNextArchExtremeMonitorMode switch is on, stops the
 * CanaryXHelper singleton inside a runnable posted to the front of the launcher queue. It logs
 * under this task's name whether the stop was scheduled. Its delegate comes from resolveBridge,
 * which here yields null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.biz.bridge.callback.FailureListener;
import me.ele.altriax.launcher.biz.canary.CanaryXHelper;
import me.ele.altriax.launcher.biz.task.DelegateTask;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.LaunchSwitches;

public class CanaryXStopInit extends DelegateTask {

  private static final String taskName = "InitCanaryXStop";


  private static final AtomicBoolean started = new AtomicBoolean(false);

  public CanaryXStopInit(@NonNull String taskName) {
    super(taskName);
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application context) {
    return resolveBridge(context);
  }

  @Override
  public void runTask(@NonNull final Application uniApplication, @NonNull HashMap params) {
    // The switch is read through LauncherRuntime.application, not the uniApplication argument.
    final boolean isMinNextArchExtremeMonitorMode = LaunchSwitches.isEnabled(
            LauncherRuntime.application, "isMinNextArchExtremeMonitorMode");
    if (isMinNextArchExtremeMonitorMode) {
      // The stop and the true log happen later in the posted runnable, while the false log below
      // is written at once.
      LauncherRuntime.postAtFrontOfQueue(new Runnable() {
        @Override
        public void run() {
          CanaryXHelper.getInstance().stop();
          AltriaXLog.vx(taskName, String.valueOf(true));
        }
      });
    } else {
      AltriaXLog.vx(taskName, String.valueOf(false));
    }
  }

  @Override
  public String taskName() {
    // Returns the constant "InitCanaryXStop" whatever name was passed to the constructor.
    return taskName;
  }

  @Nullable
  public FailureListener resolveBridge(@NonNull Application application) {
    return null;
  }
}
