/*
 * Chooses a directory for image caches. getCacheDirectory uses the app's external cache directory
 * only when asked to, when external storage is mounted and when the permission check passes.
 * Otherwise, or when the external directory comes back null, it falls back to the app's internal
 * cache directory.
 */
package com.taobao.taopai.business.image.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

/**
 * 用于获取图片缓存路径
 */
public final class StorageUtils {
    private static transient IpChange $ipChange;

    private static final String EXTERNAL_STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    static {
        ReportUtil.addClassCallTime(1105332902);
    }

    private StorageUtils() {
    }

    //自动提取SD卡下缓存目录和App专属目录下的缓存目录
    public static File getCacheDirectory(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133173")) {
            return (File) change.ipc$dispatch("133173", new Object[] { context });
        }
        // Defaults to preferring external storage.
        return getCacheDirectory(context, true);
    }

    public static File getCacheDirectory(Context context, boolean preferExternal) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133182")) {
            return (File) change.ipc$dispatch("133182", new Object[] { context, preferExternal });
        }
        File appCacheDir = null;
        // All three conditions must hold; with preferExternal false, the external checks are not
        // evaluated at all.
        if (preferExternal && isExternalStorageMounted() && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        // The external directory can be null, for example when storage is unavailable, so the
        // internal cache directory is used in its place.
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    public static boolean isExternalStorageMounted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133207")) {
            return (Boolean) change.ipc$dispatch("133207", new Object[0]);
        }
        // Starting from an empty string means that a NullPointerException from the platform leaves
        // the state unmatched, and the method returns false.
        String state = "";
        try {
            state = Environment.getExternalStorageState();  //部分机型可能抛出空指针异常
        } catch (NullPointerException ignored) {
        }
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static File getExternalCacheDir(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133191")) {
            return (File) change.ipc$dispatch("133191", new Object[] { context });
        }
        // From API 9 the platform gives the per-app external cache directory directly; older
        // versions build a cache folder by hand and create it if it is absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return context.getExternalCacheDir();
        } else {
            //For Android 2.2 and lower
            File dataDir = new File(new File(context.getExternalFilesDir(null) + context.getPackageName()), "cache");
            if (!dataDir.exists()) {
                dataDir.mkdirs();
            }
            return dataDir;
        }
    }

    private static boolean hasExternalWritePermission(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133203")) {
            return (Boolean) change.ipc$dispatch("133203", new Object[] { context });
        }
        return context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasExternalStoragePermission(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133197")) {
            return (Boolean) change.ipc$dispatch("133197", new Object[] { context });
        }
        // From API 19 the app's own external cache directory needs no storage permission, so the
        // check is skipped and true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return hasExternalWritePermission(context);
    }

}
