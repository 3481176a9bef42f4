/*
 * Resolves directories for cached and external files, falling back to the app's internal storage
 * rather than failing. getCacheDirectory tries the external app cache first, then
 * Context.getCacheDir, then a path built from the data directory. getCacheDir and getAppCacheDir
 * build on it, and getAppCacheDir adds an "ecamera" subfolder. External locations are used only
 * when storage is mounted and hasStoragePermission reports the write permission as granted.
 */
package me.ele.ecamera.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;

/**
 * Provides application storage paths
 */
@SuppressLint("SdCardPath")
public final class CacheDirUtils {
    private static transient IpChange $ipChange;

    /**
     * Log tag, also used as the name of the subdirectory that getAppCacheDir creates inside the
     * cache directory.
     */
    private static final String TAG = "ecamera";

    private static final String WRITE_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    static {
        ReportUtil.addClassCallTime(-740277887);
    }

    private CacheDirUtils() {
    }

    public static File getCacheDir(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119492")) {
            return (File) change.ipc$dispatch("119492", new Object[]{context});
        }
        return getCacheDirectory(context, false);
    }

    public static File getCacheDirectory(Context context, boolean preferExternal) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119496")) {
            return (File) change.ipc$dispatch("119496", new Object[]{context, preferExternal});
        }
        File appCacheDir = null;
        // All three conditions must hold before external storage is tried; a false preferExternal,
        // unmounted media or a missing permission goes straight to the internal cache.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        // Last resort when getCacheDir yields null: a path under ApplicationInfo.dataDir, returned
        // without creating the directory on disk.
        if (appCacheDir == null) {
            String cacheDirPath = context.getApplicationInfo().dataDir + "/cache/";
            Log.w(TAG, String.format("Can't define system cache directory! '%s' will be used.", cacheDirPath));
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    public static File getAppCacheDir(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119505")) {
            return (File) change.ipc$dispatch("119505", new Object[]{context});
        }
        File cacheDir = getCacheDir(context);

        File appDir = new File(cacheDir, TAG);
        // mkdir creates only the last level, so if the cache directory itself does not exist the
        // call fails and the plain cache directory is returned instead of the subfolder.
        if (appDir.exists() || appDir.mkdir()) {
            return appDir;
        }

        return cacheDir;
    }

    public static File getExternalDir(Context context, String dirName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119508")) {
            return (File) change.ipc$dispatch("119508", new Object[]{context, dirName});
        }
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasStoragePermission(context)) {
            // dirName is resolved against the root of external storage, not an app-specific
            // folder, and mkdirs below creates any missing parents.
            file = new File(Environment.getExternalStorageDirectory(), dirName);
        }
        if (file != null && (file.exists() || file.mkdirs())) {
            return file;
        }
        // Fallback for unmounted storage, a missing permission, or a directory that could not be
        // created.
        return context.getCacheDir();
    }

    private static File getExternalCacheDir(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119502")) {
            return (File) change.ipc$dispatch("119502", new Object[]{context});
        }
        // Builds <external storage>/Android/data/<package name>/cache by hand from the package
        // name rather than asking Context for it.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.w(TAG, "Unable to create external cache directory");
                return null;
            }
            try {
                // .nomedia is the Android marker that keeps media scanning out of this folder; it
                // is written only when the directory is newly created, and a failed write does not
                // stop the directory from being returned.
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i(TAG, "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    public static boolean hasStoragePermission(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119511")) {
            return (Boolean) change.ipc$dispatch("119511", new Object[]{context});
        }
        // checkCallingOrSelfPermission also counts the permission as held when the calling process
        // of an IPC holds it.
        return context.checkCallingOrSelfPermission(WRITE_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

}
