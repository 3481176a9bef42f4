/*
 * Verifies a finished model download on a background thread and records the verified location on
 * the model. Zip archives are treated as Python models: they are extracted in place, the archive
 * is deleted, and the model may be queued for hot reload. The expected MD5 is then checked against
 * the resulting directory or file, and the model's path is set only when it matches. Every outcome
 * is reported to Analytics under "Download"/"model". Failure details include the free internal
 * space, and a download error never touches the model.
 */
package com.tmall.android.dai.internal.downloader;

import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.compute.ModelReloadManager;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Md5;
import com.tmall.android.dai.internal.util.StringUtil;
import com.tmall.android.dai.internal.util.TaskExecutor;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;

import java.io.File;

/**
 * 监听model下载的监听器
 */
public class ModelDownloadListener extends DownloadMonitorListener {
    /**
     * Per-instance log tag, used by every log call in this class.
     */
    private String TAG = "ModelDownloadListener";
    private DAIModel model;
    public ModelDownloadListener (DAIModel model) {
        // The base listener gets the type label "model" plus the model's name and extendArg1; the
        // model itself is kept for verification.
        super("model", model.getName(),model.getExtendArg1());
        this.model = model;
    }

    @Override
    public void onDownloadFinish(String resUrl, final String filePath) {
        // The base is notified on the calling thread before verification starts, so it does not
        // wait for the unzip or MD5 result.
        super.onDownloadFinish(resUrl, filePath);
        // 开启后台线程
        TaskExecutor.executeBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = null;
                    // The suffix test is case-sensitive, so a path ending in ".ZIP" takes the
                    // plain-file branch.
                    if (filePath.endsWith(".zip")) {
                        // 是zip包，则为python模型需要解压
                        file = new File(filePath);
                        // The archive is extracted into its own parent directory and then deleted,
                        // so only the extracted content stays on disk.
                        FileUtil.unzipFile(file, file.getParentFile());
                        FileUtil.deleteFile(file);
                        // From here on, file points at the location FileSystem gives for this
                        // model name, so the MD5 check runs on extracted content rather than on
                        // the archive.
                        file = FileSystem.getPythonModelFilePath(model.getName());
                        // The reload queueing happens before and independently of the MD5 check
                        // below.
                        if (SdkContext.getInstance().getModelReloadEnabled() > 0) {//是否热更新
                            LogUtil.logD(TAG, "reload module:" + model.getName());
                            ModelReloadManager.getInstance().addReloadModelName(model.getName());
                        }
                    } else {
                        file = new File(filePath);
                    }
                    // new File never yields null, so only a null from getPythonModelFilePath
                    // reaches this branch.
                    if (file == null) {
                        File f = new File(filePath);
                        LogUtil.logW(TAG, "get file failure. filePath=" + filePath + ", fileLength=" + f.length());
                        Analytics.commitFail("Download",
                                "model",
                                String.valueOf(207),
                                                      "space=" + getInternalAvailableSpace() + ",file=" + filePath +",fileLen=" + f.length(),true);
                        // Returning here skips the MD5 check and leaves the model's path
                        // unchanged.
                        return;
                    }

                    // Md5校验
                    if (Util.isMd5SameForDir(model.getFileMd5(), file)
                            || Util.isMd5Same(model.getFileMd5(), file)) {
                        // Both the directory-wide check and the single-file check were tried.
                        // Setting the path is the only success marker; a mismatch leaves it as it
                        // was and reports code 126 with the expected and actual hashes.
                        model.setFilePath(file.getAbsolutePath());
                        Analytics.commitSuccess("Download", "model");
                    } else {
                        Analytics.commitFail("Download",
                                "model",
                                String.valueOf(126),
                                             "expect=" + model.getFileMd5() + ",actual=" + Md5.md5Hex(file),true);
                    }
                } catch (Exception e) {
                    // This catch covers the unzip, delete, path lookup and MD5 steps alike.
                    LogUtil.logE(TAG, e.getMessage(), e);
                    try {
                        // The model root path is stripped from the message before reporting. The
                        // inner try swallows any exception raised while building this report, so
                        // nothing escapes the background runnable.
                        Analytics.commitFail("Download",
                                "model",
                                String.valueOf(207),
                                                      StringUtil.replace(e.getMessage(),
                                                                         SdkContext.getInstance()
                                                                                   .getConfiguration()
                                                                                   .getModelFilePath()
                                                                                   .getAbsolutePath(),
                                                                         "")
                                      + ",space=" + getInternalAvailableSpace(),true);
                    } catch (Exception e1) {
                    }
                }
            }
        });
    }

    @Override
    public void onDownloadError(String resUrl, int errorCode, String errorMsg) {
        super.onDownloadError(resUrl, errorCode, errorMsg);
        LogUtil.logWAndReport(TAG, "模型下载失败, errorCode=" + errorCode + ", msg=" + errorMsg + ", url=" + resUrl);
        // Download errors are reported with code 207 along with the available space; the model is
        // not modified.
        Analytics.commitFail("Download",
                "model",
                String.valueOf(207),
                "download error, errorCode=" + errorCode + ", msg=" + errorMsg + ", availableSpace="
                        + getInternalAvailableSpace(),
                true);
    }
}
