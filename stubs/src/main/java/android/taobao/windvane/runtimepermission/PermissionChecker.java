// Stand-in for the web container's permission check (android.taobao.windvane.runtimepermission): the container SDK is not had here.
package android.taobao.windvane.runtimepermission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.LinkedHashMap;
import java.util.Map;

/** Tells, for each permission asked about, whether the app holds it: "allow" or "deny". */
public class PermissionChecker {

    /** Permissions may be given in full or by their short name (READ_CALENDAR); null for no context or none asked. */
    public static Map<String, String> checkPermissions(Context context, String[] permissions) {
        if (context == null || permissions == null || permissions.length == 0) return null;
        Map<String, String> result = new LinkedHashMap<>();
        for (String permission : permissions) {
            if (permission == null || permission.isEmpty()) continue;
            String full = permission.contains(".") ? permission : "android.permission." + permission;
            boolean granted = context.checkPermission(full, android.os.Process.myPid(), android.os.Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
            result.put(permission, granted ? "allow" : "deny");
        }
        return result;
    }
}
