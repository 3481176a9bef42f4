/*
 * Startup task that, when run, calls buildPhenix on the PhenixBridge stored in
 * LauncherBridges.phenixBridge, and skips it when that field is null. createDelegate and getBridge
 * return that same field without using the Application. getName returns a constant, overriding the
 * name passed to the constructor.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.PhenixBridge;

public class BuildPhenixInitTask extends InitTask<PhenixBridge> {

  public BuildPhenixInitTask(@NonNull String name) {
    super(name);
  }

  @Override
  public void runInit(@NonNull Application application, @NonNull HashMap extraParams) {
    PhenixBridge instance = getBridge(application);
    // A null bridge means the build step is skipped without notice.
    if (null != instance) {
      instance.buildPhenix();
    }
  }

  @Nullable
  @Override
  public PhenixBridge createDelegate(@NonNull Application application) {
    return getBridge(application);
  }

  @Nullable
  public PhenixBridge getBridge(@NonNull Application application) {
    // Read on each call, so the bridge can be registered after the task is created.
    return LauncherBridges.phenixBridge;
  }

  @Override
  public String getName() {
    return "InitBuildPhenix";
  }

}
