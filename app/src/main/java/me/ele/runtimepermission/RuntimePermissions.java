package me.ele.runtimepermission;

import android.content.Context;

/** Permission checks for a business scene, as {@link PermissionUtil2} makes them. */
public class RuntimePermissions {

    protected RuntimePermissions() {
    }

    /** One state per permission, in the order asked; null when the check gives no result. */
    public static PermissionResult check(Context context, String scene, String[] permissions, long silenceMillis) {
        PermissionParams params = PermissionUtil2.checkPermissions(context, scene, permissions, silenceMillis);
        if (params == null) {
            return null;
        }
        return PermissionResult.create(params.names, params.statuses);
    }

    public static PermissionResult checkPermissions(Context context, String scene, String[] permissions, long silenceMillis) {
        return check(context, scene, permissions, silenceMillis);
    }
}
