/*
 * Downloads a resource by URL into the app-private "home_resource" directory, names it from the
 * URL's MD5, and reuses it on later calls, optionally unpacking a zip in place. download7 checks
 * the cache first; a hit is handed to the callback on a new thread, while a miss goes to the
 * shared Downloader, whose listener then unzips and reports. unzipAndRename and renameFile turn an
 * archive into a directory of the same name, so an unpacked cache entry is recognised by being a
 * directory.
 */
package me.ele.homepage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.util.Md5Util;

import java.io.File;

import me.ele.base.BaseApplication;

public class ResDownloader {

  private static final String TAG = "ResDownloader";
  private ResDownloader() {
  }

  public static ResDownloader getInstance() {
    return InstanceHolder.instance;
  }

  static class InstanceHolder {
    private static final ResDownloader instance = new ResDownloader();
  }

  public interface DownloadCallback {
    void onSuccess(File file);

    void onFailure();
  }

  /**
   * The callback runs on a new thread, not on the caller's thread.
   */
  private void notifyCachedSuccess(final String url, final DownloadCallback callback, final File file) {
    Log.i(TAG, "download success with cache, original url=" + url);
    new Thread("ResDownloader") {
      @Override
      public void run() {
        callback.onSuccess(file);
      }
    }.start();
  }

  private File unzipAndRename(File file) {
    File ret = null;
    try {
      // The archive is extracted into a "temp" folder beside it, the archive is deleted, and the
      // folder takes the archive's name, so home_resource/temp becomes home_resource/res_<md5>.
      String tempPath = file.getParent() + File.separator + "temp" + File.separator;
      boolean unzipRet = ZipExtractor.unzipFile(file.getAbsolutePath(), tempPath);

      if (unzipRet) {
        String orignalName = file.getName();
        file.delete();
        File unzipFile = new File(tempPath);
        File renameFile = renameFile(unzipFile, orignalName);
        ret = renameFile;
      }
    } catch (Throwable e) {
      Log.e(TAG, "unzipAndRename error", e);
    }
    // Stays null if extraction fails, the rename fails or anything throws.
    return ret;
  }

  public void download7(final String url, final DownloadCallback callback, final boolean unzip) {

    if (TextUtils.isEmpty(url) || callback == null) {
      Log.e(TAG, "download fail, params invalid, url=" + url);
      return;
    }

    // The cache name depends only on the URL, so the same URL with unzip true or false shares one
    // entry.
    final String name = "res_" + Md5Util.getTextMd5(url);
    final File cacheFile = new File(getStoreDir(), name);
    if (cacheFile.exists()) {
      if (unzip) {
        // A directory here is an archive already unpacked by an earlier call.
        if (cacheFile.isDirectory()) {
          notifyCachedSuccess(url, callback, cacheFile);
        } else {
          Log.i(TAG, "cache exist, start unzip");
          new Thread(TAG) {
            @Override
            public void run() {
              File unzipRet = unzipAndRename(cacheFile);
              if (unzipRet != null) {
                Log.i(TAG, "cache unzip success");
                callback.onSuccess(unzipRet);
              } else {
                // When the broken cache file is gone or deleted, download7 runs again, finds no
                // cache and fetches from the network; if it cannot be removed, a retry would meet
                // the same file, so it fails instead.
                if (!cacheFile.exists() || cacheFile.delete()) {
                  Log.e(TAG, "cache unzip fail, start download");
                  download7(url, callback, unzip);
                } else {
                  Log.e(TAG, "cache unzip fail, terminate");
                  callback.onFailure();
                }
              }
            }
          }.start();
        }
      } else {
        notifyCachedSuccess(url, callback, cacheFile);
      }
      return;
    }

    final Item item = new Item();
    item.url = url;
    item.name = name;

    DownloadRequest downloadRequest = new DownloadRequest();
    downloadRequest.downloadParam.bizId = "eleme_home";
    downloadRequest.downloadParam.fileStorePath = getStoreDir();
    downloadRequest.downloadParam.callbackCondition = 0;
    downloadRequest.downloadList.add(item);

    Log.i(TAG, "start download, url=" + url);

    Downloader.getInstance().download(downloadRequest, new DefaultDownloadListener() {
      @Override
      public void onFinish(boolean result) {
        Log.i(TAG, "download onFinish: success=" + result + ", needUnzip=" + unzip);
        if (result) {
          if (unzip) {
            // The file is looked up under item.name in the store directory, the same path checked
            // as cache above, so the next call finds it.
            File unzipRet = unzipAndRename(new File(getStoreDir(), item.name));
            if (unzipRet != null) {
              Log.e(TAG, "download file unzip success");
              callback.onSuccess(unzipRet);
            } else {
              Log.e(TAG, "download file unzip fail, terminate");
              callback.onFailure();
            }
          } else {
            callback.onSuccess(new File(getStoreDir(), item.name));
          }
        } else {
          callback.onFailure();
        }
      }

      @Override
      public void onDownloadError(String oldList, int code, String msg) {
        Log.e(TAG, "download onDownloadError: " + code + ", " + msg);
        callback.onFailure();
      }
    });
  }

  private String getStoreDir() {
    return BaseApplication.get().getDir("home_resource", Context.MODE_PRIVATE).getAbsolutePath();
  }

  /**
   * Renames within the same parent, replacing an existing target; returns null if that target
   * cannot be deleted or the rename fails, and returns the file unchanged when it already has that
   * name.
   */
  public File renameFile(File file, final String destFileName) {
    File destFile = new File(file.getParent(), destFileName);
    if (!destFile.equals(file)) {
      if (destFile.exists()) {
        if (destFile.delete()) {
          Log.i(TAG, "Delete old " + destFileName + " file");
        } else {
          return null;
        }
      }
      if (file.renameTo(destFile)) {
        Log.i(TAG, "Rename file to " + destFileName);
      } else {
        return null;
      }
    }
    return destFile;
  }
}
