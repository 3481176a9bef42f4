/*
 * Reports whether the app holds each named runtime permission, keyed by the name exactly as the
 * caller gave it.
 */
package me.ele.android.mega_kit.ability.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionChecker {
    public static final String PERMISSION_ALLOW = "mega_allow";
    public static final String PERMISSION_DENY = "mega_deny";

    public static Map<String, String> checkPermissions(Context context, List<String> permissionList) {
        Map<String, String> permissionMap = new HashMap<>();
        // Null or empty names are skipped, and duplicate names collapse into one entry.
        for (String permission : permissionList) {
            if (!TextUtils.isEmpty(permission)) {
                // A name without "permission" anywhere in it gets the platform prefix, so "CAMERA"
                // is checked as "android.permission.CAMERA". A name that already contains it is
                // kept as given.
                permissionMap.put(permission, permission.contains("permission") ? permission :  "android.permission." + permission);
            }
        }

        Map<String, String> ret = new HashMap<>();
        for (String permission : permissionMap.keySet()) {
            try {
                // Any result other than PERMISSION_GRANTED counts as a deny.
                if (ActivityCompat.checkSelfPermission(context, permissionMap.get(permission))
                        != PackageManager.PERMISSION_GRANTED) {
                    ret.put(permission, PERMISSION_DENY);
                } else {
                    ret.put(permission, PERMISSION_ALLOW);
                }
            } catch (Throwable ignore) {
            }
        }
        return ret;
    }
}
