/*
 * Startup task that calls startAsyncInit() on the TokenStore held in BridgeRegistry.tokenStore.
 * resolveBridge reads that shared static field on each call, runTask invokes the async start when
 * a store is present, and createDelegate returns the same object. taskName, resolveBridge and
 * runTask each forward to $ipChange with their arguments when AndroidInstantRuntime.support
 * accepts their key, returning before their own logic.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.TokenStore;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitNetWorkAsyncTask extends DelegateTask {

  private static transient IpChange $ipChange;
  private static final String TAG = "InitNetWorkAsync";

  public InitNetWorkAsyncTask(@NonNull String name) {
    super(name);
  }

  @Override
  public String taskName() {
    IpChange $ipChange = InitNetWorkAsyncTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231571")) {
      return (String) $ipChange.ipc$dispatch("231571", new Object[]{this});
    }
    return "InitNetWorkAsync";
  }

  @Nullable
  public TokenStore resolveBridge(@NonNull Application application) {
    IpChange $ipChange = InitNetWorkAsyncTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231541")) {
      return (TokenStore)$ipChange.ipc$dispatch("231541", new Object[]{this, application});
    }
    // Returns null until some code registers a token store.
    return BridgeRegistry.tokenStore;
  }

  @Override
  public void runTask(@NonNull Application app, @NonNull HashMap config) {
    IpChange $ipChange = InitNetWorkAsyncTask.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "231520")) {
      $ipChange.ipc$dispatch("231520", new Object[]{this, app, config});
      return;
    }
    TokenStore bridge = resolveBridge(app);
    // A missing store means startAsyncInit is not called and no error is raised.
    if (bridge != null) {
      bridge.startAsyncInit();
    }
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application app) {
    return resolveBridge(app);
  }
}
