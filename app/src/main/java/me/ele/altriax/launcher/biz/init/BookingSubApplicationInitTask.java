/*
 * Startup task that asks the shared SubApplicationBridge to set up the booking sub-application,
 * skipping the step when LauncherBridges holds no bridge.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.SubApplicationBridge;

public class BookingSubApplicationInitTask extends InitTask<SubApplicationBridge> {

  public BookingSubApplicationInitTask(@NonNull String name) {
    super(name);
  }

  @Override
  public void runInit(@NonNull Application application, @NonNull HashMap extraParams) {
    // The cart task reads this same subApplicationBridge field, so one bridge object serves both
    // tasks; each task calls only its own init method on it.
    SubApplicationBridge delegate = getBridge(application);
    if (null != delegate) {
      delegate.initBookingSubApplication();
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
    return "InitBookingSubApplication";
  }

}
