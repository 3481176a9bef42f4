/*
 * Static permission checks for the camera flow. Each returns true below API 23, where permissions
 * are granted at install time; otherwise it compares checkSelfPermission with PERMISSION_GRANTED
 * (0). No state is kept.
 */
package me.ele.im.uikit.camera;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PermissionUtils {
    private static transient IpChange $ipChange = null;

    public static boolean isPermissionAll(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17506")) {
            return (Boolean) change.ipc$dispatch("17506", new Object[]{context});
        }
        // Covers the camera permission only; the read and write storage checks below are not part
        // of it.
        return isPermissionCamera(context);
    }

    public static boolean isPermissionCamera(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17519")) {
            return (Boolean) change.ipc$dispatch("17519", new Object[]{context});
        }
        // The API level test runs first, so checkSelfPermission, which exists only from API 23 on,
        // is never reached on older devices.
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(Manifest.permission.CAMERA) == 0;
    }

    public static boolean isPermissionRead(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17527")) {
            return (Boolean) change.ipc$dispatch("17527", new Object[]{context});
        }
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == 0;
    }

    public static boolean isPermissionWrite(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17533")) {
            return (Boolean) change.ipc$dispatch("17533", new Object[]{context});
        }
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0;
    }
}
