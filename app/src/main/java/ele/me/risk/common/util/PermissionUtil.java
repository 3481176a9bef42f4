/*
 * Tells whether the calling process, or this app itself, holds a named permission by comparing
 * checkCallingOrSelfPermission with PERMISSION_GRANTED; any other result counts as not granted.
 */
package ele.me.risk.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import cn.securitystack.stee.STEE;

public class PermissionUtil {

    @STEE
    public static boolean hasPermission(@NonNull Context context, @NonNull String permission){

        if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }else {
            return false;
        }
    }
}
