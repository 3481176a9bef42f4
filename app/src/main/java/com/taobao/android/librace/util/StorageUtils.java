package com.taobao.android.librace.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

/**
 * Provides application storage paths
 *
 */
public final class StorageUtils {
    private static transient IpChange $ipChange;
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    private StorageUtils() {
    }

    /**
     * Returns application cache directory.<br />
     * If there is no external SD-card in device or no external storage permission, or because of it's not mounted, or
     * the user does not allow to write to external storage, then non-external storage directory returns.
     *
     * @param context Application context
     * @return Cache {@link File directory}
     */
    public static File getCacheDirectory(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147442")) {
            return (File) ipChange.ipc$dispatch("147442", new Object[]{context});
        }
        return getCacheDirectory(context, true);
    }

    /**
     * Returns application cache directory.<br />
     * If there is no external SD-card in device or no external storage permission, or because of it's not mounted, or
     * the user does not allow to write to external storage, then non-external storage directory returns.
     *
     * @param context         Application context
     * @param preferExternal Whether prefer external location for cache
     * @return Cache {@link File directory}.<br />
     * <b>NOTE:</b> Can be null in some unpredictable cases (if SD card is unmounted and {@link
     * Context#getCacheDir() Context.getCacheDir()} returns null).
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147449")) {
            return (File) ipChange.ipc$dispatch("147449", new Object[]{context, preferExternal});
        }
        File appCacheDir = null;
        // The external cache is used only when preferred, mounted and permitted. A null from it
        // falls back to the internal cache, which can itself be null.
        if (preferExternal && isExternalStorageMounted() && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        return appCacheDir == null ? context.getCacheDir() : appCacheDir;
    }

    public static boolean isExternalStorageMounted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147491")) {
            return ((Boolean) ipChange.ipc$dispatch("147491", new Object[0])).booleanValue();
        }
        // The empty default means a NullPointerException from getExternalStorageState reads as not
        // mounted.
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Returns specified directory in Android/data/[app_package_name] directory on external storage
     */
    public static File getExternalCacheDir(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147464")) {
            return (File) ipChange.ipc$dispatch("147464", new Object[]{context});
        }
        // On API 9 and above the platform call is used. It can return null when storage is
        // unavailable, in which case getCacheDirectory falls back to internal storage.
        if (Build.VERSION.SDK_INT >= 9) {
            return context.getExternalCacheDir();
        }
        File appCacheDir = new File(context.getExternalFilesDir(null) + context.getPackageName() + "/cache");
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }
        return appCacheDir;
    }

    private static boolean hasExternalWritePermission(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147481")) {
            return ((Boolean) ipChange.ipc$dispatch("147481", new Object[]{context})).booleanValue();
        }
        // 0 is PackageManager.PERMISSION_GRANTED.
        return context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION) == 0;
    }

    public static boolean hasExternalStoragePermission(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147475")) {
            return ((Boolean) ipChange.ipc$dispatch("147475", new Object[]{context})).booleanValue();
        }
        // From API 19 the app's own external cache needs no write permission, so the check is
        // skipped.
        if (Build.VERSION.SDK_INT >= 19) {
            return true;
        }
        return hasExternalWritePermission(context);
    }
}
