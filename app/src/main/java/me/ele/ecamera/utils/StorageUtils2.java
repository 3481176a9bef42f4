package me.ele.ecamera.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import me.ele.base.log.Logger2;

@SuppressLint("SdCardPath")
public final class StorageUtils2 {

  private static final String WRITE_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

  private static final String CACHE_DIR_NAME = "ecamera";

  private StorageUtils2() {
  }

  /**
   * Returns application cache directory on device's file system.<br />
   *
   * @param context application context
   * @return Cache {@link File directory}
   */
  public static File getCacheDirectory(Context context) {
    return getPreferredCacheDirectory(context, false);
  }

  /**
   * Uses the external cache directory if preferred, the card is mounted and the app has the permission;
   * else the internal cache directory, or "[dataDir]/cache/" if Android defines none.
   */
  public static File getPreferredCacheDirectory(Context context, boolean preferExternal) {
    File appCacheDir = null;
    // External storage is tried only when asked for, mounted and writable by permission. If the
    // external directory can't be made it comes back null and the internal cache is used instead.
    if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
      && hasStoragePermission(context)) {
      appCacheDir = getExternalCacheDirectory(context);
    }

    if (appCacheDir == null) {
      appCacheDir = context.getCacheDir();
    }
    if (appCacheDir == null) {
      // This path is built from dataDir but not created here, so the returned File may not exist
      // yet.
      String cacheDirPath = context.getApplicationInfo().dataDir + "/cache/";
      Logger2.info("ecamera", String.format("Can't define system cache directory! '%s' will be used.", cacheDirPath));
      appCacheDir = new File(cacheDirPath);
    }
    return appCacheDir;
  }

  public static File getEcameraCacheDirectory(Context context) {
    File defaultCacheDirectory = getCacheDirectory(context);
    File ecameraCacheDir = new File(defaultCacheDirectory, CACHE_DIR_NAME);

    // mkdir makes only the last level. If it fails, the plain cache directory is returned, so
    // callers can't rely on the "ecamera" name being in the path.
    if (ecameraCacheDir.exists() || ecameraCacheDir.mkdir()) {
      return ecameraCacheDir;
    } else {
      return defaultCacheDirectory;
    }
  }

  /**
   * Returns the given directory on external storage, or the internal cache directory if it can't be used.
   */
  public static File getExternalSubdirectory(Context context, String subDirName) {
    File externalFilesDir = null;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasStoragePermission(context)) {
      externalFilesDir = new File(Environment.getExternalStorageDirectory(), subDirName);
    }
    // Falls back to the internal cache when external storage is unusable or the directory can't be
    // created. mkdirs lets subDirName hold several levels.
    if (externalFilesDir == null || (!externalFilesDir.exists() && !externalFilesDir.mkdirs())) {
      externalFilesDir = context.getCacheDir();
    }
    return externalFilesDir;
  }

  /**
   * Returns application cache directory on SD card <i>("/Android/data/[app_package_name]/cache")</i>,
   * creating it with a ".nomedia" file if needed.
   *
   * @param context Application context
   * @return Cache {@link File directory}, or null if it can't be created.
   */
  private static File getExternalCacheDirectory(Context context) {
    File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
    File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");


    // ".nomedia" is written only when the directory is newly created; an existing directory
    // without it is returned as is. A failed write is logged and ignored.
    if (!appCacheDir.exists()) {
      if (!appCacheDir.mkdirs()) {
        Logger2.info("ecamera", "Unable to create external cache directory");
        return null;
      }
      try {
        new File(appCacheDir, ".nomedia").createNewFile();
      } catch (IOException e) {
        Logger2.verbose("ecamera", "Can't create \".nomedia\" file in application external cache directory");
      }
    }
    return appCacheDir;
  }

  /**
   * checkCallingOrSelfPermission passes if either the calling process or this app holds the
   * permission.
   */
  public static boolean hasStoragePermission(Context context) {
    int perm = context.checkCallingOrSelfPermission(WRITE_STORAGE_PERMISSION);
    return perm == PackageManager.PERMISSION_GRANTED;
  }


}
