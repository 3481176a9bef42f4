/*
 * Startup task that calls onColumbus on LauncherBridges.columbusBridge when it is set. Otherwise
 * it finishes after the base class's start and end timing log entries.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.ColumbusBridge;

public class ColumbusInitTask extends InitTask<ColumbusBridge> {

  public ColumbusInitTask(@NonNull String name) {
    super(name);
  }

  @Override
  public void runInit(@NonNull Application application, @NonNull HashMap extraParams) {
    // The bridge comes from a static field read at call time, so runInit and createDelegate both
    // see whatever was last assigned there.
    ColumbusBridge instance = getBridge(application);
    if (null != instance) {
      instance.onColumbus();
    }
  }


  @Nullable
  @Override
  public ColumbusBridge createDelegate(@NonNull Application application) {
    return getBridge(application);
  }

  @Nullable
  public ColumbusBridge getBridge(@NonNull Application application) {
    return LauncherBridges.columbusBridge;
  }

  @Override
  public String getName() {
    return "InitColumbus";
  }

}
