/*
 * Screen and layout helpers: they read the status bar height from a platform dimen, measure screen
 * width, height and density, and map Yoga measure modes to Android MeasureSpec modes. Width,
 * height and density are cached in static volatile fields the first time they are requested, with
 * 0 (or a negative density) meaning not yet measured. The NoCache methods always measure again,
 * and updateScreenConst overwrites all three cached values at once.
 */
package com.taobao.android.weex_framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MUSViewUtil {
  private static transient IpChange $ipChange;
  private static final int YOGA_UNSPECIFIED = 0;
  private static final int YOGA_EXACTLY = 1;
  private static final int YOGA_AT_MOST = 2;

  /**
   * Zero means not measured yet, so a real measurement of 0 is taken again on every call.
   */
  private static volatile int sScreenWidth = 0;
  private static volatile int sScreenHeight = 0;
  /**
   * Any negative value marks density as unread; -1 is only the starting value.
   */
  private static volatile float sScreenDensity = -1;

  static {
    ReportUtil.addClassCallTime(584719425);
  }

  /**
   * 获取状态栏高度
   *
   * @param context 调用处的context
   */
  public static int getStatusBarHeight(Context context) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "96813")) {
      return (Integer) ipChange.ipc$dispatch("96813", new Object[]{context});
    }
    Resources resources = context.getResources();
    // Looks up the framework's status_bar_height dimen by name; if it is absent the identifier is
    // 0 and the method returns -1, which callers must treat as unknown rather than as a height.
    int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      return resources.getDimensionPixelSize(resourceId);
    }
    return -1;
  }

  public static float getScreenDensity(@NonNull Context context) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "96738")) {
      return (Float) ipChange.ipc$dispatch("96738", new Object[]{context});
    }
    // Read once from the first context passed in; later calls with other contexts get the cached
    // value.
    if (sScreenDensity < 0) {
      sScreenDensity = context.getResources().getDisplayMetrics().density;
    }

    return sScreenDensity;
  }

  public static int getScreenWidth(@NonNull Context context) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "96787")) {
      return (Integer) ipChange.ipc$dispatch("96787", new Object[]{context});
    }
    if (sScreenWidth == 0) {
      sScreenWidth = getScreenWidthNoCache(context);
    }
    return sScreenWidth;
  }

  public static int getScreenWidthNoCache(@NonNull Context context) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "96796")) {
      return (Integer) ipChange.ipc$dispatch("96796", new Object[]{context});
    }
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    // getRealMetrics reports the whole display, including areas used by system bars, and needs API
    // 17, hence the version check.
    if (windowManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
      if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Activity activity = (Activity) context;
        // In multi-window mode on API 28 and above the shorter side is returned, e.g. real metrics
        // of 1080 by 2340 give 1080 in either rotation; otherwise widthPixels follows the current
        // rotation.
        if (activity.isInMultiWindowMode()) {
          return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
      }

      return displayMetrics.widthPixels;
    } else {
      // Fallback without a WindowManager or below API 17: in landscape the height is returned,
      // e.g. landscape metrics of 1920 by 1080 give 1080, the portrait width.
      if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        return context.getResources().getDisplayMetrics().heightPixels;
      }
      return context.getResources().getDisplayMetrics().widthPixels;
    }
  }

  public static int getScreenHeight(@NonNull Context context) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "96755")) {
      return (Integer) ipChange.ipc$dispatch("96755", new Object[]{context});
    }
    if (sScreenHeight == 0) {
      sScreenHeight = getScreenHeightNoCache(context);
    }
    return sScreenHeight;
  }

  public static int getScreenHeightNoCache(@NonNull Context context) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "96764")) {
      return (Integer) ipChange.ipc$dispatch("96764", new Object[]{context});
    }
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    if (windowManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
      if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Activity activity = (Activity)context;
        if (activity.isInMultiWindowMode()) {
          // Mirrors the width case: in multi-window mode the longer side is returned, e.g. 2340
          // for a 1080 by 2340 display.
          return Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
      }

      return displayMetrics.heightPixels;
    } else {
      // Mirrors the width fallback by returning widthPixels in landscape, which is the portrait
      // height.
      if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        return context.getResources().getDisplayMetrics().widthPixels;
      }
      return context.getResources().getDisplayMetrics().heightPixels;
    }
  }

  /**
   * Overwrites the caches without checks; passing 0 for a side or a negative density makes the
   * next getter measure again.
   */
  public static void updateScreenConst(int screenWidth, int screenHeight, float screenDensity) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "96821")) {
      ipChange.ipc$dispatch("96821", new Object[]{screenWidth, screenHeight, screenDensity});
      return;
    }
    sScreenWidth = screenWidth;
    sScreenHeight = screenHeight;
    sScreenDensity = screenDensity;
  }

  public static int yogaToAndroidMode(int mode) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "96837")) {
      return (Integer) ipChange.ipc$dispatch("96837", new Object[]{mode});
    }
    // Any value other than 1 or 2 maps to UNSPECIFIED, e.g. 2 gives AT_MOST and 5 gives
    // UNSPECIFIED.
    switch (mode) {
      case YOGA_EXACTLY:
        return View.MeasureSpec.EXACTLY;
      case YOGA_AT_MOST:
        return View.MeasureSpec.AT_MOST;

      case YOGA_UNSPECIFIED:
      default:
        return View.MeasureSpec.UNSPECIFIED;
    }
  }
}
