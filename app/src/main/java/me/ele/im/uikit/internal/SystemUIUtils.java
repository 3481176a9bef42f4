/*
 * Adjusts status and navigation bar appearance by editing the decor view's system UI visibility
 * bits, checking the API level before each change. The add and remove helpers read the current
 * bits and change only the requested one, leaving any other flags in place.
 */
package me.ele.im.uikit.internal;

import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * Utility for system ui
 */
public class SystemUIUtils {

  /**
   * Returns true when the flag was applied, or false below API 23, where nothing changes.
   */
  public static boolean setLightStatusBar(@NonNull Window window, boolean light) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (light) {
        addSystemUiFlag(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      } else {
        removeSystemUiFlag(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      }
      return true;
    }

    return false;
  }

  /**
   * Same contract as setLightStatusBar, but needs API 26.
   */
  public static boolean setLightNavigationBar(@NonNull Window window, boolean light) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (light) {
        addSystemUiFlag(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
      } else {
        removeSystemUiFlag(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
      }
      return true;
    }

    return false;
  }

  public static void setStatusBarColor(@NonNull Window window, @ColorInt int color) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.setStatusBarColor(color);
    }
  }

  public static void enableFullscreen(@NonNull Window window) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Lets content lay out behind the status bar; the bars themselves stay visible.
      addSystemUiFlag(window, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
  }

  private static void addSystemUiFlag(Window window, int flag) {
    final View decor = window.getDecorView();
    if (decor == null) {
      return;
    }
    int vis = decor.getSystemUiVisibility();
    vis = vis | flag;
    decor.setSystemUiVisibility(vis);
  }

  private static void removeSystemUiFlag(Window window, int flag) {
    final View decor = window.getDecorView();
    if (decor == null) {
      return;
    }
    int vis = decor.getSystemUiVisibility();
    // Writes only when the bit is set, so the XOR clears it rather than turning it on.
    if ((vis & flag) > 0) {
      vis = vis ^ flag;
      decor.setSystemUiVisibility(vis);
    }
  }

  private SystemUIUtils() {

  }
}
