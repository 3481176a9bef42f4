/*
 * Helpers shared by both system-info points: choosing the Activity to measure, and giving the
 * status bar height in dp while in multi-window mode. The package-private constructor keeps
 * subclassing and construction inside this package.
 */
package com.alibaba.triver.kit.alibaba.cache.device;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.ariver.app.api.App;

public class TRBaseSystemInfoPoint {

  TRBaseSystemInfoPoint() {
  }

  /**
   * Uses the active page's activity when it has one. Otherwise it uses the app context if that is
   * an Activity, and returns null if neither applies.
   */
  protected Activity getTargetActivity(App app) {
    if (app == null) {
      return null;
    }
    Activity activity;
    if (app.getActivePage() != null) {
      activity = app.getActivePage().getPageContext().getActivity();
      if (activity != null)
        return activity;
    }
    if (app.getAppContext() != null && app.getAppContext().getContext() instanceof Activity){
      activity = (Activity) app.getAppContext().getContext();
      return activity;
    }
    return null;
  }

  /**
   * Returns -1 below API 24, outside multi-window mode, when density is not positive, or when the
   * resource is missing. Callers treat any non-positive result as absent. For example, 63px at
   * density 2.625 gives 24.
   */
  protected float statusBarHeightInMtlWindow(Activity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N /*24*/ && activity.isInMultiWindowMode()) {
      DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
      if (displayMetrics != null && displayMetrics.density > 0) {
        int statusHeight = -1;
        //获取status_bar_height资源的ID
        int resourceId = activity.getResources()
            .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
          //根据资源ID获取响应的尺寸值
          statusHeight = activity.getResources().getDimensionPixelSize(resourceId);
          return statusHeight / displayMetrics.density;
        }
      }
    }
    return -1;
  }
}
