/*
 * Reads and caches the app's target SDK level, then combines it with the device API level to
 * decide whether exact alarms may be scheduled.
 */
package com.dingtalk.mobile.common.transport.utils;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Description: 公共Util
 */
public class CommonUtil {

  /**
   * -1 means not read yet; once a real value is stored, later calls return it without touching the
   * context.
   */
  private static volatile int sTargetSdkVersion = -1;
  public static int getTargetSdkVersion(Context context) {
    if (sTargetSdkVersion != -1) {
      return sTargetSdkVersion;
    }

    if (context == null) {
      // Nothing is cached here, so a later call with a context can still fill the value.
      return sTargetSdkVersion;
    }

    try {
      PackageManager pkgManager = context.getPackageManager();
      if (pkgManager != null) {
        PackageInfo pkgInfo = pkgManager.getPackageInfo(context.getPackageName(), 0);
        if (pkgInfo != null && pkgInfo.applicationInfo != null) {
          sTargetSdkVersion = pkgInfo.applicationInfo.targetSdkVersion;
        }
      }
      // Falls back to the context's own ApplicationInfo when the package lookup gave no value; any
      // exception leaves the field as it was.
      if (sTargetSdkVersion == -1) {
        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null) {
          sTargetSdkVersion = applicationInfo.targetSdkVersion;
        }
      }
    } catch (Throwable t) {
      // ignore
    }
    return sTargetSdkVersion;
  }

  /**
   * 判断是否允许创建精确闹钟。
   */
  @TargetApi(Build.VERSION_CODES.TIRAMISU)
  public static boolean canScheduleExactAlarms(final Context context) {
    // targetSDK低于33或系统低于34时，直接返回true
    if (getTargetSdkVersion(context) < 33 || Build.VERSION.SDK_INT < 34) {
      // A failed lookup still yields -1, which is below 33, so it returns true; e.g. target 32 on
      // API 34 also returns true.
      return true;
    }
    if (context == null) {
      // Reached only when the level was cached by an earlier call, since a null context otherwise
      // yields -1 above.
      return false;
    }
    final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if (alarmManager == null) {
      return false;
    }
    return alarmManager.canScheduleExactAlarms();
  }
}
