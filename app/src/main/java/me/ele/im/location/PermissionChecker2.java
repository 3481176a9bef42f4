/*
 * Checks whether the app holds the fine location, external-storage write and phone-state
 * permissions, one at a time or all together. Below API 23 every check returns true without
 * asking, since those versions grant permissions at install. From API 23 on,
 * Context.checkSelfPermission must report PERMISSION_GRANTED, which is 0.
 */
package me.ele.im.location;

import android.content.Context;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PermissionChecker2 {
    private static transient IpChange $ipChange;
    public static final String[] REQUIRED_PERMISSIONS;

    static {
        ReportUtil.addClassCallTime(1818018902);
        // Lists the same three permissions, in the same order that hasAllPermissions tests them.
        REQUIRED_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    }

    public static boolean hasAllPermissions(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66256")) {
            return ((Boolean) ipChange.ipc$dispatch("66256", new Object[]{context})).booleanValue();
        }
        // Short-circuits: a missing location permission returns false without checking the other
        // two.
        if (hasLocationPermission(context) && hasStoragePermission(context) && hasPhoneStatePermission(context)) {
            return true;
        }
        return false;
    }

    public static boolean hasLocationPermission(Context context) {
        IpChange ipChange = $ipChange;
        // The SDK test comes first, so checkSelfPermission, which exists only from API 23, is
        // never called on older devices.
        return !AndroidInstantRuntime.support(ipChange, "66266") ? Build.VERSION.SDK_INT < 23 || context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0 : ((Boolean) ipChange.ipc$dispatch("66266", new Object[]{context})).booleanValue();
    }

    public static boolean hasStoragePermission(Context context) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66276") ? Build.VERSION.SDK_INT < 23 || context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0 : ((Boolean) ipChange.ipc$dispatch("66276", new Object[]{context})).booleanValue();
    }

    public static boolean hasPhoneStatePermission(Context context) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "66271") ? Build.VERSION.SDK_INT < 23 || context.checkSelfPermission("android.permission.READ_PHONE_STATE") == 0 : ((Boolean) ipChange.ipc$dispatch("66271", new Object[]{context})).booleanValue();
    }
}
