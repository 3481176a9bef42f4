/*
 * Startup task that sets up CookieManager with the Application directly, without going through a
 * LauncherBridges bridge.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anetwork.channel.cookie.CookieManager;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;

/**
 * Extends the raw InitTask type because there is no bridge, so createDelegate returns Object and
 * always yields null.
 */
public class CookieManagerInitTask extends InitTask {

  public CookieManagerInitTask(@NonNull String name) {
    super(name);
  }

  @Override
  public void runInit(@NonNull Application application, @NonNull HashMap<String, Object> extraParams) {
    CookieManager.setup(application);
  }

  @Nullable
  @Override
  public Object createDelegate(@NonNull Application application) {
    return null;
  }

  @Override
  public String getName() {
    return "InitCookieManager";
  }

}
