package me.ele.altriax.launcher.biz.base;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

import me.ele.altriax.launcher.common.AltriaXLog;

/**
 * Base for launcher tasks. run always goes through runTimed, and subclasses supply runInit, a name
 * and an optional delegate.
 */
public abstract class InitTask<Delegate> extends TaggedTask implements Initializer {

  public InitTask(@NonNull String name) {
    super(name);
  }

  @Override
  public void run(@NonNull Application application, @NonNull HashMap<String, Object> extraParams) {
    runTimed(application, extraParams);
  }

  // Runs the task body between a start and an end log entry carrying the elapsed time.
  public void runTimed(@NonNull Application application, @NonNull HashMap<String, Object> extraParams) {
    String name = getName();
    // uptimeMillis is monotonic, so wall-clock changes cannot skew the measured duration.
    long s = SystemClock.uptimeMillis();
    AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", name, "S", ""));
    // If runInit throws, the end entry is never logged.
    runInit(application, extraParams);
    long diff = SystemClock.uptimeMillis() - s;
    AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", name, "E", diff + "ms"));
  }

  /**
   * May return null when no delegate exists.
   */
  /** The bridge the task works through; tasks that look theirs up in their work return null. */
  @Nullable
  public Delegate createDelegate(@NonNull Application application) {
    return null;
  }

  public abstract String getName();

}
