/*
 * Startup task that calls initNetworkAndMtop() on the ImageLoader2 held in
 * BridgeRegistry.imageLoader. runTask and createDelegate both obtain it through resolveBridge,
 * which reads the static field at call time, so registration must happen before the task runs for
 * the call to take place. taskName, resolveBridge and runTask each defer to $ipChange with their
 * arguments when AndroidInstantRuntime reports support for the given key.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ImageLoader2;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitMtopTask extends DelegateTask {

  /**
   * Static hook shared by every instance; nothing in this class sets it.
   */
  private static transient IpChange $ipChange;

  public InitMtopTask(@NonNull String name) {
    super(name);
  }

  @Override
  public String taskName() {
    IpChange $ipChange = InitMtopTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231454")) {
      return (String) $ipChange.ipc$dispatch("231454", new Object[]{this});
    }
    return "InitMtop";
  }

  @Nullable
  public ImageLoader2 resolveBridge(@NonNull Application application) {
    IpChange $ipChange = InitMtopTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231432")) {
      return (ImageLoader2)$ipChange.ipc$dispatch("231432", new Object[]{this, application});
    }
    return BridgeRegistry.imageLoader;
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap config) {
    IpChange $ipChange = InitMtopTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231412")) {
      $ipChange.ipc$dispatch("231412", new Object[]{this, app, config});
      return;
    }
    ImageLoader2 bridge = resolveBridge(app);
    // Null means no loader is registered, and the task ends without doing anything.
    if (bridge != null) {
      bridge.initNetworkAndMtop();
    }
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application app) {
    return resolveBridge(app);
  }
}
