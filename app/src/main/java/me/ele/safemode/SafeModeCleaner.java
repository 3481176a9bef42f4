/*
 * Deletes app data on disk at three growing levels while sparing a set of kept paths. The
 * singleton builds the kept list once from fixed app files plus comma-separated whitelists read
 * from CrashModel. deleteRecursively skips any file or directory whose absolute path matches that
 * list exactly. clearExternalCache wipes the external data directory, clearAppData adds the
 * internal data directory, and clearAll then also deletes the kept paths themselves, except the
 * monitor preferences file.
 */
package me.ele.safemode;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import me.ele.base.log.LogUtil2;

public class SafeModeCleaner {

  private static final String LOG_TAG = "Clear";

  private static final String USER_INFO_PATH = "shared_prefs/userinfo.xml";
  private static final String SAFEMODE_SP_PATH = "shared_prefs/safemode_sp.xml";
  private static final String MONITOR_PATH = "shared_prefs/safemode_monitor.xml";
  private static final String PRIVACY_PROTOCOL_PATH = "shared_prefs/FILE_PRIVACY_PROTOCOL_VERSION.xml";
  private static final String DEVICE_INFO_PATH = "files/deviceInfo";
  private static final String TOMBSTONE_DIR = "app_tombstone";

  private static SafeModeCleaner sInstance;

  private Context context;

  /**
   * Absolute paths compared by exact string equality in isTargetPath, so a kept entry must match
   * the path that listFiles produces.
   */
  private ArrayList<String> targetPaths = new ArrayList<String>();

  private SafeModeCleaner(Context context) {
    this.context = context;
    // Base is the parent of the files directory, the app's internal data root.
    String basePath = context.getFilesDir().getParentFile().getAbsolutePath();
    targetPaths.add(String.format("%s/%s", basePath, USER_INFO_PATH));
    targetPaths.add(String.format("%s/%s", basePath, TOMBSTONE_DIR));
    targetPaths.add(String.format("%s/%s", basePath, SAFEMODE_SP_PATH));
    targetPaths.add(String.format("%s/%s", basePath, PRIVACY_PROTOCOL_PATH));
    targetPaths.add(String.format("%s/%s", basePath, MONITOR_PATH));
    targetPaths.add(String.format("%s/%s", basePath, DEVICE_INFO_PATH));
    String file = CrashModel.getInstance(context).getWhitelist();
    if (!"".equals(file)) {
      String[] array = file.split(",");
      if (array != null) {
        for (int i = 0; i < array.length; i++) {
          if (TextUtils.isEmpty(array[i])) {
            continue;
          }
          // entries without a directory part are shared_prefs files
          if (array[i].indexOf("/") > 0) {
            targetPaths.add(String.format("%s/%s", basePath, array[i]));
          } else {
            targetPaths.add(String.format("%s/shared_prefs/%s", basePath, array[i]));
          }
        }
      }
    }
    String externalWhitelist = CrashModel.getInstance(context).getExternalWhitelist();

    if (!"".equals(externalWhitelist)) {
      File externalCacheDir = context.getExternalCacheDir();
      if (externalCacheDir != null && externalCacheDir.getParentFile() != null) {
        // External entries resolve against the parent of the external cache directory, the same
        // root clearExternalDir wipes; without external storage none are added.
        basePath = externalCacheDir.getParentFile().getAbsolutePath();
        String[] array = externalWhitelist.split(",");
        if (array != null) {
          for (int i = 0; i < array.length; i++) {
            if (TextUtils.isEmpty(array[i])) {
              continue;
            }
            targetPaths.add(basePath + "/" + array[i]);
          }
        }
      }
    }
  }

  public static SafeModeCleaner getInstance(Context context) {
    if (sInstance == null) {
      synchronized (SafeModeCleaner.class) {
        sInstance = new SafeModeCleaner(context);
      }
    }
    return sInstance;
  }

  private void clearExternalDir() {
    try {
      File externalCacheDir = context.getExternalCacheDir();
      if (externalCacheDir != null && externalCacheDir.getParentFile() != null) {
        File externalDataDir = externalCacheDir.getParentFile();
        deleteRecursively(externalDataDir);
        // Removing the root itself succeeds only when nothing was kept inside it, since
        // File.delete does not remove a non-empty directory.
        externalDataDir.delete();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void clearInternalDir() {
    try {
      File internalDataDir = context.getFilesDir().getParentFile();
      // Unlike the external case, the internal root itself is left in place.
      deleteRecursively(internalDataDir);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void deleteTargetPaths() {
    try {
      for (int i = 0; i < targetPaths.size(); i++) {
        File file = new File(targetPaths.get(i));
        if (file.exists()) {
          // Runs after the wipes, so it removes what they kept. The monitor file is the one target
          // file spared, and for a target directory only its non-target contents go, while the
          // directory itself stays.
          if (file.isFile() && !file.getAbsolutePath().endsWith(MONITOR_PATH)) {
            file.delete();
          } else if (file.isDirectory()) {
            deleteRecursively(file);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 清除外部cache
  public void clearExternalCache() {
    LogUtil2.verbose(LOG_TAG, "clear v1");
    clearExternalDir();
  }

  // 清除App沙盒数据
  public void clearAppData() {
    LogUtil2.verbose(LOG_TAG, "clear v2");
    clearExternalCache();
    clearInternalDir();
  }

  // 清除所有目录数据
  public void clearAll() {
    LogUtil2.verbose(LOG_TAG, "clear v3");
    clearAppData();
    deleteTargetPaths();
  }

  private boolean isTargetPath(String path) {
    return targetPaths.contains(path);
  }

  /**
   * Deletes the contents of a directory, recursing into each subdirectory before removing it; a
   * file passed in directly, or a missing path, is left untouched. A kept subdirectory is skipped
   * whole, contents included.
   */
  private void deleteRecursively(File file) {
    if (file == null) {
      return;
    }
    if (file.exists() && !file.isFile()) {
      // 递归删除文件夹数据
      final File[] files = file.listFiles();
      if (files != null) {
        for (File child : files) {
          if (child.isFile()) {
            if (isTargetPath(child.getAbsolutePath())) {
              LogUtil2.error(LOG_TAG, "keep:" + child.getAbsolutePath());
            } else {
              deleteFile(child);
              LogUtil2.verbose(LOG_TAG, "delete1:" + child.toString());
            }
          } else {
            if (isTargetPath(child.getAbsolutePath())) {
              LogUtil2.error(LOG_TAG, "keep:" + child.getAbsolutePath());
            } else {
              deleteRecursively(child);
              child.delete();
              LogUtil2.verbose(LOG_TAG, "delete2:" + child.toString());
            }
          }
        }
      }
    }
  }

  private static void deleteFile(File file) {
    // Renames to a path with a tmp suffix and deletes that name; if the rename fails, the original
    // file stays in place.
    File to = new File(file.getAbsolutePath() + "tmp");
    file.renameTo(to);
    to.delete();
    LogUtil2.error(LOG_TAG, "delete2:" + file.getAbsolutePath());
  }
}
