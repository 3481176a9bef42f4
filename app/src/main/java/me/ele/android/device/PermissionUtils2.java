/*
 * Static permission and storage checks. hasPermissions returns true below Marshmallow, where
 * permissions are granted at install, and on newer releases logs each denied permission. The two
 * storage checks combine it with external storage being mounted. canWriteSettings asks
 * Settings.System.canWrite from Marshmallow on and logs its answer.
 */
package me.ele.android.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

public class PermissionUtils2 {
    static final String TAG = PermissionUtils2.class.getName();

    private PermissionUtils2() {
        // Throwing here stops instantiation even through reflection.
        throw new AssertionError("no instance");
    }

    static void checkNotNull(Object arg, String message) {
        if (arg == null) {
            throw new NullPointerException(message);
        }
    }

    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean canWriteSettings(Context context) {
        boolean canWrite = true;
        // A null context throws NullPointerException with this message on every release, before
        // the version check.
        checkNotNull(context, "context is null");
        if (isMarshmallow()) {
            canWrite = Settings.System.canWrite(context);
        }
        Log.e(TAG, "canWrite = " + canWrite);
        return canWrite;
    }

    public static boolean hasExternalWriteStorage(Context context) {
        boolean writePermission = hasPermissions(context, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE});
        boolean mediaMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // True only when the permission is granted and external storage is mounted read-write.
        return (writePermission && mediaMounted) ? true : false;
    }

    public static boolean hasExternalReadStorage(Context context) {
        boolean readPermission = hasPermissions(context, new String[] {
                (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) ?
                        Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE });
        boolean mediaMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return (readPermission && mediaMounted) ? true : false;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        boolean granted = true;
        if (isMarshmallow()) {
            // The context is null-checked only from Marshmallow on, so below it a null context
            // still returns true.
            checkNotNull(context, "context is null");
            // every denied permission is logged, not only the first one
            for (String permission : permissions) {
                if (!TextUtils.isEmpty(permission) && context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "permission " + permission + " denied");
                    granted = false;
                }
            }
        }
        return granted;
    }
}
