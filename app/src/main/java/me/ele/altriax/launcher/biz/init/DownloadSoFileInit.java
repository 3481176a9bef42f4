/*
 * Startup task that asks the PaymentGateway stored in BridgeRegistry.paymentGateway to call
 * loadSoLoader. The gateway is read from the static registry field both for createDelegate and
 * again when runTask executes.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.PaymentGateway;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class DownloadSoFileInit extends DelegateTask {

  public DownloadSoFileInit(@NonNull String taskName) {
    super(taskName);
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application context) {
    return resolveBridge(context);
  }

  @Nullable
  public PaymentGateway resolveBridge(@NonNull Application application) {
    return BridgeRegistry.paymentGateway;
  }

  @Override
  public void runTask(@NonNull Application application, @NonNull HashMap params) {
    PaymentGateway paymentGateway = resolveBridge(application);
    // If no gateway is registered, nothing is loaded and the task still returns normally.
    if (paymentGateway != null) paymentGateway.loadSoLoader();
  }

  @Override
  public String taskName() {
    return "InitDownloadSoFile";
  }
}
