/*
 * Startup task that sets up the network library's CookieManager with the application it is given.
 * It has no delegate, because createDelegate always returns null, and runTask ignores the params
 * map.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anetwork.channel.cookie.CookieManager;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.DelegateTask;

public class CookieManagerInit extends DelegateTask {

  public CookieManagerInit(@NonNull String taskName) {
    super(taskName);
  }

  @Override
  public void runTask(@NonNull Application application, @NonNull HashMap params) {
    CookieManager.setup(application);
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application context) {
    return null;
  }

  @Override
  public String taskName() {
    return "InitCookieManager";
  }
}
