/*
 * Tests whether a view sits inside an Activity's window by walking the view's parent chain up to
 * the window's decor view.
 */
package com.taobao.monitor.impl.util;

import android.app.Activity;
import android.view.View;

/**
 * View工具
 */
public class ViewUtils {

  /**
   * 判断某一项是否属于某一个Activity
   */
  public static boolean inOneActivity(Activity activity, View p) {
    if (activity == null || p == null) {
      return false;
    }
    while (p != null) {
      View decor = null;
      if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
        decor = activity.getWindow().getDecorView();
      }
      if (decor == p) {
        return true;
      }
      // The walk ends at a null parent or at a parent that is not a View, and the method then
      // returns false.
      if (p.getParent() != null && p.getParent() instanceof View) {
        p = (View) p.getParent();
      } else {
        p = null;
      }
    }
    return false;
  }
}
