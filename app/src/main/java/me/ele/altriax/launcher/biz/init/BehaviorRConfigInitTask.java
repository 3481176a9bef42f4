/*
 * Startup task that, when run, calls initConfig on the BehaviorBridge held in the static field
 * LauncherBridges.behaviorBridge, and does nothing if that field is null. createDelegate and
 * getBridge both return that field and ignore the Application. getName returns a fixed name
 * whatever name was given to the constructor.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.BehaviorBridge;

public class BehaviorRConfigInitTask extends InitTask<BehaviorBridge> {


  public BehaviorRConfigInitTask(@NonNull String name) {
    super(name);
  }

  @Override
  public void runInit(@NonNull Application application, @NonNull HashMap extraParams) {
    BehaviorBridge instance = getBridge(application);
    // The field may not be set yet, in which case this step is skipped without any log.
    if (null != instance) {
      instance.initConfig();
    }
  }

  @Nullable
  @Override
  public BehaviorBridge createDelegate(@NonNull Application application) {
    return getBridge(application);
  }

  @Nullable
  public BehaviorBridge getBridge(@NonNull Application application) {
    // Read at call time, so a bridge registered later is seen by later calls.
    return LauncherBridges.behaviorBridge;
  }

  @Override
  public String getName() {
    return "InitBehaviorRConfig";
  }

}
