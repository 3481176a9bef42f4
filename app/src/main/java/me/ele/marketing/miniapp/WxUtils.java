package me.ele.marketing.miniapp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import me.ele.marketing.util.MarketingLog;

public final class WxUtils {
  private WxUtils() {}

  /** log */
  private static final String TAG = "WxUtils";
  private static final boolean ENABLED = true;

  /** check wx app is installed on phone */
  public static boolean isWxInstalled(@NonNull Context context) {
    // Only this fixed package name is checked.
    return isAppInstalled(context, "com.tencent.mm");
  }

  /** check an app package is installed on phone */
  private static boolean isAppInstalled(@NonNull Context context, @NonNull String packageName) {
    // it is blank
    if (TextUtils.isEmpty(packageName)) return false;

    // check package
    PackageManager pm = context.getPackageManager();
    try {
      // An absent package makes getPackageInfo throw. That is caught below and reported as false,
      // and the package name must match exactly to count as installed.
      PackageInfo info = pm.getPackageInfo(packageName, 0);
      return info != null && packageName.equals(info.packageName);
    } catch (Throwable error) {
      // An ordinary "not installed" also lands here and is logged as an error.
      logError("---[isAppInstalled]---catch-error---", error);
    }

    // return failure
    return false;
  }

  /** self logger */
  private static void logError(@NonNull String message, @NonNull Throwable error) {
    if (ENABLED) MarketingLog.error(TAG, message, new Throwable(message, error));
  }
}
