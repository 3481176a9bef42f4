package com.taobao.android.pissarro.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Provides application storage paths
 */
public final class StorageUtils {

    /**
     * Same string as Manifest.permission.WRITE_EXTERNAL_STORAGE.
     */
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    private StorageUtils() {
    }

    /**
     * Returns application cache directory. Cache directory will be created on SD card
     * <i>("/Android/data/[app_package_name]/cache")</i> if card is mounted and app has appropriate permission. Else -
     * Android defines cache directory on device's file system.
     *
     * @param context Application context
     * @return Cache directory. <b>Can't be null</b>.
     */
    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    /**
     * Returns application cache directory. Cache directory will be created on SD card
     * <i>("/Android/data/[app_package_name]/cache")</i> (if card is mounted and app has appropriate permission) or
     * on device's file system depending incoming parameters.
     *
     * @param context         Application context
     * @param preferExternal  Whether prefer external location for cache
     * @return Cache {@link File directory}.<br />
     * <b>NOTE:</b> Can be null in some unpredictable cases (if SD card is unmounted and
     * {@link android.content.Context#getCacheDir() Context.getCacheDir()} returns null).
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = null;
        // External storage is tried only when it is preferred, mounted and writable. Otherwise
        // internal storage is used.
        if (preferExternal && isExternalStorageMounted() && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        // Also covers getExternalCacheDir returning null when external storage is unavailable.
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    /**
     * Returns true if <b>external storage</b> is currently mounted (see {@link Environment#MEDIA_MOUNTED}).
     *
     * @return true if <b>external storage</b> is currently mounted, and false otherwise.
     */
    public static boolean isExternalStorageMounted() {
        String dir = "";
        // Environment.getExternalStorageState() may throw a NullPointerException on some devices
        try {
            dir = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            // Do nothing
        }
        // The literal is the value of Environment.MEDIA_MOUNTED. If the state lookup throws, this
        // returns false.
        return "mounted".equals(dir);
    }

    public static File getExternalCacheDir(Context context) {
        if (Build.VERSION.SDK_INT >= 9) {
            return context.getExternalCacheDir();
        }
        // Below API 9 the external cache dir is constructed by hand
        File dataDir = new File(context.getExternalFilesDir(null) + context.getPackageName() + "/cache");
        if (!dataDir.exists()) {
            // The result of mkdirs() is not checked, so the returned directory may not exist.
            dataDir.mkdirs();
        }
        return dataDir;
    }

    /**
     * Check external storage permission
     *
     * @return true on Android 4.4 and above, else whether the write permission is granted
     */
    public static boolean hasExternalStoragePermission(Context context) {
        // From KitKat on, the app-specific external directories need no permission to write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return hasExternalWritePermission(context);
    }

    private static boolean hasExternalWritePermission(Context context) {
        // Outside an IPC call, this checks the app's own permissions.
        return context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
