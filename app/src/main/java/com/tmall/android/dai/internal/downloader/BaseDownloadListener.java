/*
 * Implements every downloader callback by logging the event's arguments together with this
 * listener's toString, and takes no other action. Subclasses can override single callbacks and
 * call super to keep the log line. It also offers a helper that formats the free internal storage
 * space for display.
 */
package com.tmall.android.dai.internal.downloader;

import android.text.format.Formatter;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.StatFsHelper;

import java.io.File;

public class BaseDownloadListener implements DownloadListener {
  /**
   * Log tag shared by every callback in this class.
   */
  private String TAG = "BaseDownloadListener";

  @Override
  public void onDownloadProgress(int progress) {
    LogUtil.logD(TAG, "onDownloadProgress, progress=" + progress + ", " + this);
  }

  @Override
  public void onDownloadError(String url, int errorCode, String msg) {
    LogUtil.logW(
        TAG,
        "onDownloadError, url=" + url + ", errorCode=" + errorCode + ", msg=" + msg + ", " + this);
  }

  @Override
  public void onDownloadFinish(String url, String filePath) {
    // File.length() gives 0 if the file is absent, so a missing file logs as fileSize=0.
    File file = new File(filePath);
    LogUtil.logD(
        TAG,
        "onDownloadFinish, url="
            + url
            + ", filePath="
            + filePath
            + ", fileSize="
            + file.length()
            + ", "
            + this);
  }

  @Override
  public void onDownloadStateChange(String url, boolean isDownloading) {
    LogUtil.logD(
        TAG,
        "onDownloadStateChange, url=" + url + ", isDownloading=" + isDownloading + ", " + this);
  }

  @Override
  public void onFinish(boolean allSuccess) {
    LogUtil.logD(TAG, "onFinish, allSuccess=" + allSuccess + ", " + this);
  }

  /**
   * Logs only; the supplied networkLimitCallback is never called here.
   */
  @Override
  public void onNetworkLimit(
      int netType, Param downloadParam, NetworkLimitCallback networkLimitCallback) {
    LogUtil.logD(
        TAG,
        "onNetworkLimit, netType="
            + netType
            + ", downloadParam="
            + downloadParam
            + ", networkLimitCallback="
            + networkLimitCallback
            + ", "
            + this);
  }

  /**
   * Asks StatFsHelper for free internal bytes and formats them as a human-readable size string;
   * any exception is logged and an empty string is returned.
   */
  public String getInternalAvailableSpace() {
    String size = "";
    try {
      long availableSize =
          StatFsHelper.getInstance().getAvailableStorageSpace(StatFsHelper.StorageType.INTERNAL);
      size = Formatter.formatFileSize(SdkContext.getInstance().getContext(), availableSize);
    } catch (Exception e) {
      LogUtil.logE(TAG, e.getMessage(), e);
    }
    return size;
  }
}
