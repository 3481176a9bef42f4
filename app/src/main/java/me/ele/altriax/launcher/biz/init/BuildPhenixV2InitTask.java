/*
 * Startup task that, when run, calls buildPhenix on the PhenixV2Bridge in
 * LauncherBridges.phenixV2Bridge, a separate field from the one the non-V2 task reads, and skips
 * it if null. createDelegate and getBridge both return that field and ignore the Application.
 * getName returns a constant whatever the constructor was given.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.PhenixV2Bridge;

public class BuildPhenixV2InitTask extends InitTask<PhenixV2Bridge> {

  public BuildPhenixV2InitTask(@NonNull String name) {
    super(name);
  }

  @Override
  public void runInit(@NonNull Application application, @NonNull HashMap extraParams) {
    PhenixV2Bridge instance = getBridge(application);
    // A null bridge makes this task a silent no-op.
    if (null != instance) {
      instance.buildPhenix();
    }
  }

  @Nullable
  @Override
  public PhenixV2Bridge createDelegate(@NonNull Application application) {
    return getBridge(application);
  }

  @Nullable
  public PhenixV2Bridge getBridge(@NonNull Application application) {
    // Read at call time, not cached in the task.
    return LauncherBridges.phenixV2Bridge;
  }

  @Override
  public String getName() {
    return "InitBuildPhenixV2";
  }

}
