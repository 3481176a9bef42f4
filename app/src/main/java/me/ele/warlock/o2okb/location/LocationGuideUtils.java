/*
 * Turns a location error code into a permission guide: only codes 1201 and 1206 start the guide
 * service. The returned flag tells the caller whether a guide was started.
 */
package me.ele.warlock.o2okb.location;

import android.app.Activity;

import me.ele.warlock.o2okb.o2ocommon.PermissionGuideCallback;
import me.ele.warlock.o2okb.o2ocommon.PermissionType;
import me.ele.warlock.o2okb.permission.PermissionGuideService;
import me.ele.warlock.o2okb.permission.PermissionManager;

public class LocationGuideUtils {

    // 1201: 定位权限未授予, 1206: 定位服务未开启
    public static boolean showDialogGuide(int errorCode, Activity activity, PermissionGuideCallback callback) {
        boolean showGuideSuccess = false;
        if (errorCode == 1201
                || errorCode == 1206
                ) {
            PermissionGuideService service = PermissionManager.getGuideService();
            if (service != null) {
                // Code 1206 asks for the location-service switch (LBSSERVICE) and 1201 for the
                // location permission (LBS). Without a guide service, the result stays false.
                showGuideSuccess = service.startPermissionGuide(activity, "koubeiduke",
                        new PermissionType[]{
                                errorCode == 1206
                                        ? PermissionType.LBSSERVICE : PermissionType.LBS},
                        callback);
            }
        }
        return showGuideSuccess;
    }

}
