/*
 * Startup task that, when run, calls initMust on the BehaviorBridge in
 * LauncherBridges.behaviorBridge, the same field the config task uses, and skips it when that
 * field is null. createDelegate delegates to getBridge, which ignores the Application. getName
 * returns a constant whatever name was given to the constructor.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.BehaviorBridge;

public class BehaviorRMustInitTask extends InitTask<BehaviorBridge> {

  public BehaviorRMustInitTask(@NonNull String name) {
    super(name);
  }

  @Override
  public void runInit(@NonNull Application application, @NonNull HashMap extraParams) {
    BehaviorBridge instance = getBridge(application);
    // A null bridge means the step is silently skipped.
    if (null != instance) {
      instance.initMust();
    }
  }

  @Nullable
  @Override
  public BehaviorBridge createDelegate(@NonNull Application application) {
    return getBridge(application);
  }

  @Nullable
  public BehaviorBridge getBridge(@NonNull Application application) {
    // Read on every call, so a later registration takes effect.
    return LauncherBridges.behaviorBridge;
  }

  @Override
  public String getName() {
    return "InitBehaviorRMust";
  }

}
