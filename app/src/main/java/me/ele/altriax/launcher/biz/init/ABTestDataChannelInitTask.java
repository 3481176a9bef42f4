/*
 * Startup task that calls init on the ABTestBridge from LauncherBridges if one is present. When
 * run through the base class, the call is bracketed by timing log entries named
 * InitABTestDataChannel.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.ABTestBridge;

public class ABTestDataChannelInitTask extends InitTask<ABTestBridge> {

  public ABTestDataChannelInitTask(@NonNull String name) {
    super(name);
  }

  @Override
  public void runInit(@NonNull Application application, @NonNull HashMap extraParams) {
    ABTestBridge instance = getBridge(application);
    if (null != instance) {
      instance.init();
    }
  }

  @Nullable
  @Override
  public ABTestBridge createDelegate(@NonNull Application application) {
    return getBridge(application);
  }

  @Nullable
  public ABTestBridge getBridge(@NonNull Application application) {
    return LauncherBridges.abTestBridge;
  }

  @Override
  public String getName() {
    return "InitABTestDataChannel";
  }

}
