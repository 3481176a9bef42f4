/*
 * Turns a guide code into a permission type and asks the permission guide service to show that
 * guide for the activity. Unknown codes and an absent service both return false without touching
 * the callback.
 */
package me.ele.warlock.o2ohome.location;

import android.app.Activity;

import me.ele.warlock.o2okb.o2ocommon.PermissionGuideCallback;
import me.ele.warlock.o2okb.o2ocommon.PermissionType;
import me.ele.warlock.o2ohome.permission.PermissionGuideService;
import me.ele.warlock.o2ohome.permission.PermissionManager;

public class LocationGuideUtils {

  public static boolean showDialogGuide(int guideType, Activity activity, PermissionGuideCallback callback) {
    // 1201: 无定位权限，1206: 定位服务开关引导
    if (guideType != 1201 && guideType != 1206) {
      return false;
    }

    PermissionGuideService permission = PermissionManager.getGuideService();
    if (permission != null) {
      PermissionType type = guideType == 1206 ?
          PermissionType.LBSSERVICE : PermissionType.LBS;
      // The result and the callback come from the service; only one permission type is requested,
      // tagged with a fixed scene string.
      return permission.startPermissionGuide(activity, "koubeiduke", new PermissionType[]{type}, callback);
    } else {
      return false;
    }
  }

}
