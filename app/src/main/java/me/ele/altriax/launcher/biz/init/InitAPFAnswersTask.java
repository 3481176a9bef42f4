/*
 * Startup task that calls init() on the web bridge stored in BridgeRegistry.webBridge. runTask and
 * createDelegate both get that bridge through resolveBridge, which reads the shared static field
 * each time it is called, so the bridge has to be registered before the task runs. When
 * AndroidInstantRuntime reports support, taskName, resolveBridge and runTask hand the call and
 * their arguments to $ipChange and skip their own body.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.WebBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitAPFAnswersTask extends DelegateTask {

  /**
   * Patch hook consulted by taskName, resolveBridge and runTask; this class never assigns it.
   */
  private static transient IpChange $ipChange;

  public InitAPFAnswersTask(@NonNull String name) {
    super(name);
  }

  @Override
  public String taskName() {
    IpChange $ipChange = InitAPFAnswersTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231342")) {
      return (String) $ipChange.ipc$dispatch("231342", new Object[]{this});
    }
    return "InitAPFAnswers";
  }

  @Nullable
  public WebBridge resolveBridge(@NonNull Application application) {
    IpChange $ipChange = InitAPFAnswersTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231333")) {
      return (WebBridge)$ipChange.ipc$dispatch("231333", new Object[]{this, application});
    }
    // Read at call time, so this is null until a bridge is placed in the registry.
    return BridgeRegistry.webBridge;
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap config) {
    IpChange $ipChange = InitAPFAnswersTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231325")) {
      $ipChange.ipc$dispatch("231325", new Object[]{this, app, config});
      return;
    }
    WebBridge bridge = resolveBridge(app);
    // A null bridge makes the task a no-op rather than a failure.
    if (bridge != null) {
      bridge.init();
    }
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application app) {
    return resolveBridge(app);
  }
}
