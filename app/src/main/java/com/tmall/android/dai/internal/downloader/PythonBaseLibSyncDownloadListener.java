/*
 * Handles completion of the core Python library download. On success it unpacks the archive into
 * the Python root, deletes the archive, and checks the extracted core library directory against
 * the expected MD5. It records the outcome for callers that read getResult after waiting on the
 * inherited latch. On error it logs and reports a failure that includes free space, and leaves the
 * result false.
 */
package com.tmall.android.dai.internal.downloader;

import com.tmall.android.dai.internal.config.Config;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Util;

import java.io.File;

/**
 * python_core_lib下载监听
 */
public class PythonBaseLibSyncDownloadListener extends SyncDownloadListener {

  private String TAG = "PythonBaseLibDownloadListener";

  private Config.PythonLib lib;

  /**
   * Written on the download thread before the latch is released. It stays false if extraction or
   * the MD5 check fails or throws.
   */
  private boolean result = false;

  public PythonBaseLibSyncDownloadListener(Config.PythonLib lib) {
    super("python_lib", lib.packageName, "");
    this.lib = lib;
  }

  @Override
  public void onDownloadFinish(String url, String downloadPath) {

    Analytics.commitSuccess("Download", "python");

    File libFile = new File(downloadPath);
    File pyPathFile = FileSystem.getPythonRootDir();

    try {
      FileUtil.unzipFile(libFile, pyPathFile);
      FileUtil.deleteFile(libFile);

      File pyBaseLibDir = FileSystem.getPythonCorelibRoot();
      boolean isMd5Same = Util.isMd5SameForDir(lib.md5, pyBaseLibDir);

      result = false;

      LogUtil.logDAndReport(TAG, "python_core_lib 解压" + (isMd5Same ? "成功" : "失败"));

      // 解压完成且md5校验通过才标记下载状态为true
      result = isMd5Same;

    } catch (Exception p) {
      p.printStackTrace();
    }

    // Runs last so the latch is counted down only after result is set, and CountDownLatch ensures
    // the waiting thread then sees the final value.
    super.onDownloadFinish(url, downloadPath);
  }

  @Override
  public void onDownloadError(String s, int errorCode, String errorMsg) {
    LogUtil.logWAndReport(TAG, "python_core_lib" + "文件下载失败, errorCode="
        + errorCode + ", msg=" + errorMsg + ", url=" + s);

    result = false;

    Analytics.commitFail("Download", "python",
        String.valueOf(207),
        "download error,code=" + errorCode + ",msg=" + errorMsg + ",space=" + getInternalAvailableSpace(), true);

    super.onDownloadError(s, errorCode, errorMsg);

  }

  public boolean getResult() {
    return result;
  }
}
