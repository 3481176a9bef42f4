/*
 * Shows a long toast with a developer hint in builds that are not release builds; in release
 * builds it does nothing, and any failure while creating or showing the toast is only logged.
 */
package me.ele.application;

import android.widget.Toast;

import androidx.annotation.NonNull;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;

public final class DevTips {

  private static final String TAG = "DevTips";

  /**
   * Throwing here blocks creating an instance even through reflection.
   */
  private DevTips() {
    throw new AssertionError("No DevTips instances for you!");
  }

  static void showToast(@NonNull String text) {
    BaseApplication appContext = BaseApplication.get();
    if (BuildVariant.isRelease(appContext)) {
      return; // toasts are shown in debuggable builds only
    }
    try {
      Toast toast = Toast.makeText(appContext, text, Toast.LENGTH_LONG);
      toast.show();
    } catch (Throwable error) {
      LogUtil2.error(TAG, "error =>  " + error);
    }
  }
}
