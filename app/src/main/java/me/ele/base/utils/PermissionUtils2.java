/*
 * Permission helpers built around isGranted, which answers true below API 23 and otherwise asks
 * ActivityCompat using the application context. isPermissionGranted adds a special case for the
 * installed-apps permission, areAllGranted checks lists, canDrawOverlays handles the overlay
 * setting, and openAppSettings sends the user to this app's system settings page. The has* methods
 * and openPermissionSettings delegate directly to these.
 */
package me.ele.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;
import java.util.List;

import me.ele.base.BaseApplication;

public class PermissionUtils2 {
    private static transient IpChange $ipChange;
    /**
     * isPermissionGranted checks this permission at runtime only when the platform itself declares
     * it as dangerous.
     */
    public static final String INSTALLED_APPS_PERMISSION = "com.android.permission.GET_INSTALLED_APPS";

    private PermissionUtils2() {
    }

    /**
     * Returns true only below API 23, where permissions are granted at install time; isGranted and
     * canDrawOverlays use that result to report true without asking the system.
     */
    public static boolean isRuntimePermissionSupported() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70503")) {
            return ((Boolean) change.ipc$dispatch("70503", new Object[0])).booleanValue();
        } else if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every permission other than the installed-apps one goes straight to isGranted.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70474")) {
            return ((Boolean) change.ipc$dispatch("70474", new Object[]{context, permission})).booleanValue();
        } else if (TextUtils.equals(permission, INSTALLED_APPS_PERMISSION)) {
            try {
                // Looks up how the system declares the permission; a NameNotFoundException,
                // meaning nothing defines it, falls through to true.
                PermissionInfo pi = context.getPackageManager().getPermissionInfo(INSTALLED_APPS_PERMISSION, 0);
                // Only a platform-defined dangerous permission needs a runtime check
                if (permission != null && "android".equals(pi.packageName) && (pi.protectionLevel & 15) == 1) {
                    return isGranted(permission);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Reached when the permission is undefined, defined outside the android package, or
            // not dangerous, so access is treated as granted.
            return true;
        } else {
            return isGranted(permission);
        }
    }

    public static boolean isGranted(String permission) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70489")) {
            return ((Boolean) change.ipc$dispatch("70489", new Object[]{permission})).booleanValue();
        }
        // Checks against the application context rather than an activity; 0 is
        // PackageManager.PERMISSION_GRANTED.
        if (isRuntimePermissionSupported() || ActivityCompat.checkSelfPermission(BaseApplication.get(), permission) == 0) {
            return true;
        }
        return false;
    }

    public static boolean areAllGranted(List<String> permissions) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70496")) {
            return ((Boolean) change.ipc$dispatch("70496", new Object[]{permissions})).booleanValue();
        }
        // Stops at the first permission that is not granted; an empty list returns true.
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean areAllGranted(String... permissions) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70501")) {
            return ((Boolean) change.ipc$dispatch("70501", new Object[]{permissions})).booleanValue();
        }
        return areAllGranted(Arrays.asList(permissions));
    }

    public static boolean canDrawOverlays(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70456")) {
            return ((Boolean) change.ipc$dispatch("70456", new Object[]{context})).booleanValue();
        } else if (isRuntimePermissionSupported() || Settings.canDrawOverlays(context)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean shouldShowRationale(String permission, Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70508")) {
            return ((Boolean) change.ipc$dispatch("70508", new Object[]{permission, activity})).booleanValue();
        }
        // Passthrough that takes the permission first, the reverse of the ActivityCompat argument
        // order.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Opens this app's details page with request code 1, so the result arrives in the activity's
     * onActivityResult. If no activity handles that intent, it falls back to the general
     * application list with the same code. A null activity does nothing.
     */
    public static void openAppSettings(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70464")) {
            change.ipc$dispatch("70464", new Object[]{activity});
        } else if (activity != null) {
            try {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
                intent.addCategory("android.intent.category.DEFAULT");
                activity.startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                if (activity != null) {
                    activity.startActivityForResult(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"), 1);
                }
            }
        }
    }

    /**
     * Alias of isGranted, so it skips the installed-apps special case in isPermissionGranted.
     */
    public static boolean hasPermission(String permission) {
        return isGranted(permission);
    }

    /**
     * Identical to hasAllPermissions: both require every listed permission to be granted.
     */
    public static boolean hasPermissions(String... permissions) {
        return areAllGranted(permissions);
    }

    public static boolean hasAllPermissions(String... permissions) {
        return areAllGranted(permissions);
    }

    public static void openPermissionSettings(Activity activity) {
        openAppSettings(activity);
    }
}
