/*
 * Startup task that calls onProperties on the BuildPropertiesBridge from LauncherBridges. The base
 * class's run logs the start, calls runInit, then logs the elapsed milliseconds.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.BuildPropertiesBridge;

public class BuildPropertiesInitTask extends InitTask<BuildPropertiesBridge> {

  public BuildPropertiesInitTask(@NonNull String name) {
    super(name);
  }

  @Override
  public void runInit(@NonNull Application application, @NonNull HashMap extraParams) {
    BuildPropertiesBridge instance = getBridge(application);
    // Without a bridge the task still finishes normally, so its end log entry shows the time of
    // the lookup alone.
    if (null != instance) {
      instance.onProperties();
    }
  }


  @Nullable
  @Override
  public BuildPropertiesBridge createDelegate(@NonNull Application application) {
    return getBridge(application);
  }

  @Nullable
  public BuildPropertiesBridge getBridge(@NonNull Application application) {
    return LauncherBridges.buildPropertiesBridge;
  }

  @Override
  public String getName() {
    return "InitBuildProperties";
  }

}
