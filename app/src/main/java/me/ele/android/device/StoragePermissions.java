/*
 * Static checks for whether the app may write system settings and read or write external storage,
 * based on the platform version, granted runtime permissions and the external storage mount state.
 * Both storage checks call checkPermissions and then also require the storage state to equal
 * MEDIA_MOUNTED. The settings and permission checks query the platform only from Marshmallow on,
 * and report true below it. Each method first asks AndroidInstantRuntime whether $ipChange handles
 * its key; if so, it returns that dispatch's result instead of running its own body.
 */
package me.ele.android.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.Logger2;

public class StoragePermissions {
    private static transient IpChange $ipChange;
    static final String logTag = "me.ele.android.a.c";

    /**
     * Throws so that the class cannot be instantiated even through reflection, since every member
     * is static.
     */
    private StoragePermissions() {
        throw new AssertionError("no instance");
    }

    /**
     * Throws NullPointerException carrying the given message when reference is null.
     */
    static void checkNotNull(final Object reference, final String message) {
        if (AndroidInstantRuntime.support($ipChange, "77007")) {
            $ipChange.ipc$dispatch("77007", new Object[]{reference, message});
            return;
        }

        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    public static boolean isMarshmallowOrLater() {
        if (AndroidInstantRuntime.support($ipChange, "77001")) {
            return (Boolean) $ipChange.ipc$dispatch("77001", new Object[]{});
        }

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean canWriteSettings(final Context context) {
        if (AndroidInstantRuntime.support($ipChange, "76978")) {
            return (Boolean) $ipChange.ipc$dispatch("76978", new Object[]{context});
        }

        // Checked before the version test, so a null context throws on every platform version,
        // unlike in checkPermissions.
        checkNotNull(context, "context is null");
        // Defaults to true because Settings.System.canWrite exists only from API 23; on API 22 the
        // method returns true without consulting Settings.
        boolean writeable = true;
        if (isMarshmallowOrLater()) {
            writeable = Settings.System.canWrite(context);
        }
        Logger2.error(logTag, "canWrite = "+writeable);
        return writeable;
    }

    public static boolean canWriteExternalStorage(final Context context) {
        if (AndroidInstantRuntime.support($ipChange, "76987")) {
            return (Boolean) $ipChange.ipc$dispatch("76987", new Object[]{context});
        }

        final boolean hasPermission = checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Permission alone is not enough, so a read-only mount or missing media gives false.
        final boolean isMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return hasPermission && isMounted;
    }

    public static boolean canReadExternalStorage(final Context context) {
        if (AndroidInstantRuntime.support($ipChange, "76972")) {
            return (Boolean) $ipChange.ipc$dispatch("76972", new Object[]{context});
        }

        // For example, SDK 16 checks WRITE_EXTERNAL_STORAGE, while SDK 17 and later check
        // READ_EXTERNAL_STORAGE.
        final boolean hasPermission = checkPermissions(context,
                                                       (Build.VERSION.SDK_INT > 16) ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final boolean isMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return hasPermission && isMounted;
    }

    public static boolean checkPermissions(final Context context, final String... permissions) {
        if (AndroidInstantRuntime.support($ipChange, "76991")) {
            return (Boolean) $ipChange.ipc$dispatch("76991", new Object[]{context, permissions});
        }

        // Starts true, so an empty permissions array or any call below Marshmallow returns true,
        // even with a null context.
        boolean hasAllPermissions = true;
        if (isMarshmallowOrLater()) {
            checkNotNull(context, "context is null");

            for (String permission : permissions) {
                // Null or empty names are skipped rather than counted as denied.
                if (!TextUtils.isEmpty(permission)) {
                    int perm = context.checkPermission(
                        permission,
                        android.os.Process.myPid(),
                        android.os.Process.myUid());
                    // The loop does not stop at the first denial, so every denied permission is
                    // logged; two denied out of three gives false and two log lines.
                    if (perm != PackageManager.PERMISSION_GRANTED) {
                        Logger2.error(logTag, "permission " + permission +" denied");
                        hasAllPermissions = false;
                    }
                }
            }
        }

        return hasAllPermissions;
    }
}
