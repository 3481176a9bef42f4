/*
 * Static checks of the running device's Android API level, used to pick version-dependent
 * behaviour; each compares Build.VERSION.SDK_INT against a fixed threshold.
 */
package com.taobao.taopai.business.image.preview.util;

import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Compat {

  // Hot-patch hook: when a patch supports a method, the call is dispatched to it.
  private static transient IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(535351403);
  }

  public static boolean isAndroidKITKAT() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"134850")) {
      return ((Boolean)ipChange.ipc$dispatch("134850",new Object[0])).booleanValue();
    }
    // API level 19 is KitKat, so this is true on KitKat and on every later release.
    return Build.VERSION.SDK_INT>=19;
  }

  public static boolean isAndroidLollipop() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"134855")) {
      return ((Boolean)ipChange.ipc$dispatch("134855",new Object[0])).booleanValue();
    }
    // LOLLIPOP is API level 21, so a device running API level 19 or 20 returns false here.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }
}
