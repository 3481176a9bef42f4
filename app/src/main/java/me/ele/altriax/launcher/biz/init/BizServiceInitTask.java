/*
 * Startup task that, when run, calls initOkProviderAsync on the BizServiceBridge stored in
 * LauncherBridges.bizServiceBridge, and skips the call if that field is null. createDelegate and
 * getBridge return the same static field and ignore the Application passed in. getName returns a
 * constant, overriding whatever name the constructor received.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.BizServiceBridge;

public class BizServiceInitTask extends InitTask<BizServiceBridge> {

  public BizServiceInitTask(@NonNull String name) {
    super(name);
  }

  @Override
  public void runInit(@NonNull Application application, @NonNull HashMap extraParams) {
    BizServiceBridge instance = getBridge(application);
    // An unregistered bridge leaves this task as a silent no-op.
    if (null != instance) {
      instance.initOkProviderAsync();
    }
  }


  @Nullable
  @Override
  public BizServiceBridge createDelegate(@NonNull Application application) {
    return getBridge(application);
  }

  @Nullable
  public BizServiceBridge getBridge(@NonNull Application application) {
    // Read fresh on each call rather than cached in the task.
    return LauncherBridges.bizServiceBridge;
  }

  @Override
  public String getName() {
    return "InitBizService";
  }

}
