/*
 * Adjusts an Android window's status bar: its color, whether its text and icons are drawn dark for
 * a light background, and whether content lays out beneath it. Light or dark switching goes
 * through setLightStatusBar. It first tries MIUI's setExtraFlags by reflection, then from API 23
 * toggles SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor view through the private add and remove
 * helpers. Every method first asks AndroidInstantRuntime whether $ipChange handles its key; if so,
 * it forwards its arguments there and returns without running its own body.
 */
package com.lorlaro.flutter.flutterpage.utils;

import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class SystemUtils {

  /**
   * Shared by all methods; when AndroidInstantRuntime.support accepts a method's key, that
   * method's call is handed to this object instead.
   */
  private static transient IpChange $ipChange;

  /**
   * dark -> light
   * set (sdk 23)SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
   * light -> dark
   * clear (sdk 23)SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
   * On MIUI the status bar font color is also switched through setExtraFlags.
   *
   * @param window the window to update
   */
  public static void setLightStatusBar(@NonNull final Window window, boolean isLight) {
    if(AndroidInstantRuntime.support($ipChange,"130620")){
      $ipChange.ipc$dispatch("130620",new Object[]{window,isLight});
      return;
    }

    // Runs on every API level, before the SDK check, since the MIUI path does not depend on API
    // 23; isLight is passed as darkFont because a light bar needs dark text.
    setMIUIStatusBarDarkFont(window, isLight);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (isLight) {
        addSystemUiFlag(window, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      } else {
        removeSystemUiFlag(window, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      }
    }
  }

  /**
   * Below Marshmallow a light status bar gets a translucent dark color,
   * otherwise the status bar is transparent.
   */
  public static void setLightStatusBarWithDefaultColor(@NonNull final Window window, boolean isLight) {
    if(AndroidInstantRuntime.support($ipChange,"130640")){
      $ipChange.ipc$dispatch("130640",new Object[]{window,isLight});
      return;
    }

    setLightStatusBar(window, isLight);
    // Below API 23 the light-bar flag cannot be set, so a light bar gets 0x44000000, which is
    // black at alpha 0x44 of 0xFF (about 27%); in every other case the bar is fully transparent.
    if (isLight && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      setStatusBarColor(window, 0x44000000);
    } else {
      setStatusBarColor(window, Color.TRANSPARENT);
    }
  }

  public static void setStatusBarColor(@NonNull Window window, int color)  {
    if(AndroidInstantRuntime.support($ipChange,"130682")){
      $ipChange.ipc$dispatch("130682",new Object[]{window,color});
      return;
    }

    // Window.setStatusBarColor exists only from API 21; below that this method does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.setStatusBarColor(color);
    }
  }

  public static void enableFullscreen(@NonNull Window window) {
    if(AndroidInstantRuntime.support($ipChange,"130596")){
      $ipChange.ipc$dispatch("130596",new Object[]{window});
      return;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are needed for
      // a color from setStatusBarColor to be drawn.
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content extend beneath the status bar.
      addSystemUiFlag(window, SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
  }

  @TargetApi(14)
  private static void addSystemUiFlag(Window window, int flag) {
    if(AndroidInstantRuntime.support($ipChange,"130584")){
      $ipChange.ipc$dispatch("130584",new Object[]{window,flag});
      return;
    }

    View decor = window.getDecorView();
    // With no decor view the flag is simply not applied.
    if (decor == null) {
      return;
    }
    decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flag);
  }

  @TargetApi(14)
  private static void removeSystemUiFlag(Window window, int flag) {
    if(AndroidInstantRuntime.support($ipChange,"130602")){
      $ipChange.ipc$dispatch("130602",new Object[]{window,flag});
      return;
    }

    View decor = window.getDecorView();
    if (decor == null) {
      return;
    }
    int status = decor.getSystemUiVisibility();
    int originFlag = status & flag;
    // Flips the bits only when the flag is currently set, so for a single-bit flag the XOR clears
    // it; if the flag is already clear, visibility is left unchanged.
    if (originFlag > 0) {
      decor.setSystemUiVisibility(status ^ flag);
    }
  }

  private static boolean setMIUIStatusBarDarkFont(Window window, boolean darkFont) {
    if(AndroidInstantRuntime.support($ipChange,"130661")){
      return (boolean)$ipChange.ipc$dispatch("130661",new Object[]{window,darkFont});
    }

    Class<? extends Window> clazz = window.getClass();
    try {
      Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
      // The MIUI class exists only on MIUI builds; elsewhere Class.forName throws, the catch
      // swallows it and the method returns false.
      int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
      Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
      // Both calls pass the flag as the second argument; the first argument is the flag for dark
      // font or 0 for light font.
      if (darkFont) {
        PrivacyApi.invoke(extraFlagField, window, darkModeFlag, darkModeFlag);
      } else {
        PrivacyApi.invoke(extraFlagField, window, 0, darkModeFlag);
      }
      return true;
    } catch (Exception ignore) {
      // not a MIUI device
    }
    return false;
  }

}
