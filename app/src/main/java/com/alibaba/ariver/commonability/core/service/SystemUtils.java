/*
 * Static helpers that report whether device features are on: notification permission, location
 * mode, Wi-Fi, Bluetooth and a named app permission. The notification and permission checks take a
 * different API path depending on the SDK level. When a check cannot get an answer it reports
 * false, except the location check. That check reports true below Android N or when reading the
 * setting fails.
 */
package com.alibaba.ariver.commonability.core.service;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class SystemUtils {

  private static final String TAG = "CommonAbility#SystemUtils";
  private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
  private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

  /**
   * 判断是否有通知权限
   */
  public static boolean isNotificationsEnabled(Context context) {
    if (context == null) {
      return false;
    }
    // API 24 and up use the public areNotificationsEnabled. KitKat up to M use the app-op check.
    // Older versions fall through to false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return getNotificationsStateCompatApi24(context);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      return getNotificationsEnabledCompatKitkat(context);
    }
    return false;
  }

  @TargetApi(Build.VERSION_CODES.N)
  private static boolean getNotificationsStateCompatApi24(Context context) {
    try {
      NotificationManager mNotificationManager = (NotificationManager) context
          .getSystemService(Context.NOTIFICATION_SERVICE);
      // A null manager throws inside the try, so the method logs it and returns false.
      return mNotificationManager.areNotificationsEnabled();
    } catch (Throwable throwable) {
      RVLogger.e(TAG, "getNotificationsStateCompatApi24", throwable);
    }
    return false;
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private static boolean getNotificationsEnabledCompatKitkat(Context context) {
    try {
      final AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
      ApplicationInfo appInfo = context.getApplicationInfo();
      String pkg = context.getApplicationContext().getPackageName();
      int uid = appInfo.uid;

      // checkOpNoThrow and the OP_POST_NOTIFICATION constant are found by reflection on
      // AppOpsManager.
      Class appOpsClass = Class.forName(AppOpsManager.class.getName());
      Method checkOpMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
      checkOpMethod.setAccessible(true);
      Field valueField = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
      valueField.setAccessible(true);
      // OP_POST_NOTIFICATION is read as a static field, so the Integer.class argument is ignored
      // by Field.get.
      int value = (Integer) valueField.get(Integer.class);

      // Asks for the notification op's mode for this app's uid and package. checkOpNoThrow reports
      // a mode code instead of throwing.
      int result = (Integer) PrivacyApi.invoke(checkOpMethod, appOps, value, uid, pkg);
      // Only MODE_ALLOWED counts as enabled. MODE_IGNORED and any other code give false, and other
      // codes are logged.
      if (result == AppOpsManager.MODE_ALLOWED) {
        return true;
      } else if (AppOpsManager.MODE_IGNORED == result) {
        return false;
      } else {
        RVLogger.d(TAG, "getNotificationsEnabledCompatKitkat, result code is " + result);
        return false;
      }
    } catch (Throwable throwable) {
      RVLogger.e(TAG, "getNotificationsEnabledCompatKitkat", throwable);
    }

    return false;
  }


  /**
   * 判断gps是否可用
   */
  public static boolean isGpsEnabled(Context context) {
    // Below Android N the setting is not read, and location is assumed on.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      return true;
    }
    try {
      // A missing LOCATION_MODE key defaults to LOCATION_MODE_OFF, so it reads as disabled.
      int locationMode = android.provider.Settings.Secure.getInt(context.getContentResolver(),
          android.provider.Settings.Secure.LOCATION_MODE, android.provider.Settings.Secure.LOCATION_MODE_OFF);
      return locationMode != android.provider.Settings.Secure.LOCATION_MODE_OFF;
    } catch (Throwable e) {
      RVLogger.d(TAG, "isGpsSwitchOPen, error,msg=" + e);
    }
    // Reached only after an exception, so an unreadable setting counts as enabled.
    return true;
  }


  /**
   * 判断wifi是否可用
   */
  public static boolean isWifiEnabled(Context context) {
    // The Wi-Fi manager is taken from the application context, not the passed context.
    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    if (wifiManager == null) {
      return false;
    }
    return wifiManager.isWifiEnabled();
  }


  /**
   * 判断蓝牙是否可用
   */
  public static boolean isBluetoothEnabled() {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    // devices without Bluetooth have no default adapter
    return adapter != null && adapter.isEnabled();
  }

  /**
   * check Permission
   */
  public static boolean hasPermission(Context context, String permissionName) {
    if(context == null) return false;
    boolean hasPermition = false;
    try {
      // On M and up, ContextCompat checks the runtime grant. Earlier versions ask PackageManager
      // whether this package holds the permission.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        hasPermition = ContextCompat.checkSelfPermission(context, permissionName)== PackageManager.PERMISSION_GRANTED;
      } else {
        hasPermition = (context.getPackageManager().checkPermission(permissionName, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
      }
    } catch (Throwable e) {
      // Any exception leaves hasPermition false.
      RVLogger.e(TAG, "os rejected this operation");
    }
    return hasPermition;
  }

}
