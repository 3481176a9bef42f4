/*
 * Serves as a base for app-status listeners by giving empty bodies to the activity lifecycle
 * callbacks and the foreground and background switch callbacks. A subclass then overrides only
 * those it needs.
 */
package com.taobao.android.jarviswe.util;

import android.app.Activity;
import android.os.Bundle;

import com.ut.mini.module.appstatus.UTAppStatusCallbacks;

public abstract class BackgroundListener implements UTAppStatusCallbacks {
  public BackgroundListener() {
  }
  
  public void onActivityCreated(Activity activity, Bundle bundle) {
  }
  
  public void onActivityDestroyed(Activity activity) {}
  
  public void onActivityPaused(Activity activity) {}
  
  public void onActivityResumed(Activity activity) {}
  
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
  
  public void onActivityStarted(Activity activity) {}
  
  public void onActivityStopped(Activity activity) {}
  
  public void onSwitchBackground() {}
  
  public void onSwitchForeground() {}
}
