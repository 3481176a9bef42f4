/*
 * Startup task that calls initCartSubApplication on the SubApplicationBridge in LauncherBridges,
 * or does nothing if that bridge is null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.SubApplicationBridge;

public class CartSubApplicationInitTask extends InitTask<SubApplicationBridge> {

  public CartSubApplicationInitTask(@NonNull String name) {
    super(name);
  }

  @Override
  public void runInit(@NonNull Application application, @NonNull HashMap extraParams) {
    // Shares the subApplicationBridge field with the booking task; the two differ only in which
    // init method they call and in the name used for logging.
    SubApplicationBridge delegate = getBridge(application);
    if (null != delegate) {
      delegate.initCartSubApplication();
    }
  }

  @Nullable
  @Override
  public SubApplicationBridge createDelegate(@NonNull Application application) {
    return getBridge(application);
  }

  @Nullable
  public SubApplicationBridge getBridge(@NonNull Application application) {
    return LauncherBridges.subApplicationBridge;
  }

  @Override
  public String getName() {
    // Appears in the S and E timing log lines.
    return "InitCartSubApplication";
  }

}
