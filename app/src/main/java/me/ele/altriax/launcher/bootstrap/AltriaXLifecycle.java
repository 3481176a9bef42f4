/*
 * Declares the callbacks a launcher bootstrap implements for app startup stages, schema wake-ups
 * and pending tasks; the interface itself fixes no call order.
 */
package me.ele.altriax.launcher.bootstrap;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

public interface AltriaXLifecycle {
  void init();

  void onSchemaWebWaked(Activity activity);

  void attachBaseContext(Context base);

  void addPendingTask(@NonNull String task);

  void onAppAttach();

  void onAppSecurityGuard();

  void onAppMain();

  void onAppCreate();

  void onSchemaWaked();
}
