/*
 * Static checks for runtime permissions and settings access, applied only from API 23, where
 * runtime permissions begin; below it every check reports granted. checkPermission is the shared
 * core, testing each non-empty permission against this process's pid and uid and logging denials.
 * The sdcard helpers also require external storage to be "mounted", and the class cannot be
 * instantiated.
 */
package me.ele.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import me.ele.base.log.LogUtil2;

public class PermissionUtil {
    /**
     * Throwing here also blocks creation through reflection.
     */
    private PermissionUtil() {
        //no instance
        throw new AssertionError("no instance");
    }

    final static String TAG = PermissionUtil.class.getCanonicalName();

    static void notNull(Object obj, String msg) {
        if (obj == null) {
            throw new NullPointerException(msg);
        }
    }

    public static boolean isAboveAndroid60() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static boolean canWriteSetting(Context context) {
        // Null context throws here on every API level, unlike checkPermission, which rejects null
        // only from API 23.
        notNull(context, "context is null");

        boolean canWrite = true;
        if (isAboveAndroid60()) {
            canWrite = Settings.System.canWrite(context);
        }

        LogUtil2.error(TAG, "canWrite = " + canWrite);
        return canWrite;
    }

    public static boolean canWriteToSdcard(Context context) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        boolean flag = checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) && "mounted".equals(android.os.Environment.getExternalStorageState());
        return flag;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean canReadFromSdcard(Context context) {
        // READ_EXTERNAL_STORAGE is checked only above API 16; on API 16 and below the write
        // permission is checked instead.
        String permission = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN
                ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        boolean flag = checkPermission(context, permission) && "mounted".equals(android.os.Environment.getExternalStorageState());
        return flag;
    }

    public static boolean checkPermission(Context context, String... permissions) {
        boolean allGranted = true;
        if (isAboveAndroid60()) {
            PermissionUtil.notNull(context, "context is null");
            for (String permission : permissions) {
                // Null or empty names are skipped, so a call with no usable names returns true.
                if (!TextUtils.isEmpty(permission)) {
                    int permissionCheckResult = context.checkPermission(
                            permission,
                            android.os.Process.myPid(),
                            android.os.Process.myUid());
                    // The loop continues after a denial so that every denied permission is logged.
                    if (permissionCheckResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        LogUtil2.error(TAG, "permission " + permission + " denied");
                    }
                }
            }
        }
        return allGranted;
    }
}
