/*
 * Runtime permission checks for location, storage and phone state, plus a toast shown after a
 * denial. Each check returns true below API 23, where permissions are granted at install time. On
 * newer versions the check compares Context.checkSelfPermission with 0, which is
 * PackageManager.PERMISSION_GRANTED.
 */
package me.ele.im.location;

import android.content.Context;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.utils.UI;

public class PermissionUtils2 {
    private static transient IpChange $ipChange;
    /**
     * Holds only fine location, ready to pass to a permission request.
     */
    public static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION"};

    public static boolean hasLocationPermission(Context ctx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21211")) {
            return ((Boolean) ipChange.ipc$dispatch("21211", new Object[]{ctx})).booleanValue();
        }
        return isLocationPermissionGranted(ctx);
    }

    public static void showPermissionDeniedToast(Context ctx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21200")) {
            ipChange.ipc$dispatch("21200", new Object[]{ctx});
        } else {
            // The toast tells the user that refusing the location permission will affect use of
            // the feature.
            UI.showToast(ctx, "您拒绝了定位功能相关的权限,会影响使用");
        }
    }

    public static boolean isLocationPermissionGranted(Context ctx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21218")) {
            return ((Boolean) ipChange.ipc$dispatch("21218", new Object[]{ctx})).booleanValue();
        } else if (Build.VERSION.SDK_INT < 23 || ctx.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isStoragePermissionGranted(Context ctx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21239")) {
            return ((Boolean) ipChange.ipc$dispatch("21239", new Object[]{ctx})).booleanValue();
        } else if (Build.VERSION.SDK_INT < 23 || ctx.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isPhoneStatePermissionGranted(Context ctx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21228")) {
            return ((Boolean) ipChange.ipc$dispatch("21228", new Object[]{ctx})).booleanValue();
        } else if (Build.VERSION.SDK_INT < 23 || ctx.checkSelfPermission("android.permission.READ_PHONE_STATE") == 0) {
            return true;
        } else {
            return false;
        }
    }
}
