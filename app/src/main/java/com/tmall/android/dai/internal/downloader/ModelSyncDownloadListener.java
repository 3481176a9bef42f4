/*
 * Performs the same model verification as ModelDownloadListener, but synchronously on the calling
 * thread. A zip is unzipped in place, deleted and optionally queued for reload. The resulting file
 * or directory is MD5-checked, and the model's path is set only on a match, with each outcome
 * reported to Analytics. The base onDownloadFinish is called last, after verification, whether or
 * not it succeeded. Success is read back from whether the model now has a file path, not from a
 * separate flag.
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
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class ModelSyncDownloadListener extends SyncDownloadListener {

    private static final String tag = "ModelSyncDownloadListener";

    private final DAIModel model;

    public CountDownLatch lock = new CountDownLatch(1);
    public volatile boolean isFinish = false;

    public ModelSyncDownloadListener(DAIModel model) {
        // The base listener gets the type label "model" plus the model's name and extendArg1.
        super("model", model.getName(), model.getExtendArg1());
        this.model = model;
    }

    @Override
    public void onDownloadFinish(String resUrl, final String filePath) {
        try {
            File file = null;
            // A case-sensitive suffix test; a zip path means a Python model that must be extracted
            // next to the archive.
            if (filePath.endsWith(".zip")) {
                // 是zip包，则为python模型需要解压
                file = new File(filePath);
                FileUtil.unzipFile(file, file.getParentFile());
                FileUtil.deleteFile(file);
                file = FileSystem.getPythonModelFilePath(model.getName());
                if (SdkContext.getInstance().getModelReloadEnabled() > 0) {//是否热更新
                    LogUtil.logD(tag, "reload module:" + model.getName());
                    try {
                        // Any Throwable from reload registration is caught here, so a reload
                        // failure cannot abort the MD5 verification that follows.
                        ModelReloadManager.getInstance().addReloadModelName(model.getName());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } else {
                file = new File(filePath);
            }
            // Reached only if getPythonModelFilePath returned null. The path stays unset, so
            // getResult returns false unless the model already had one.
            if (file == null) {
                File f = new File(filePath);
                LogUtil.logW(tag,
                        "get file failure. filePath=" + filePath + ", fileLength=" + f.length());
                Analytics.commitFail("Download",
                        "model",
                        String.valueOf(207),
                        "space=" + getInternalAvailableSpace() + ",file=" + filePath + ",fileLen="
                                + f.length(), true);
            } else if (Util.isMd5SameForDir(model.getFileMd5(), file)
                    || Util.isMd5Same(model.getFileMd5(), file)) {
                // Md5校验
                model.setFilePath(file.getAbsolutePath());
                // Reached only after the model's path has been set to the verified absolute
                // location.
                Analytics.commitSuccess("Download", "model");
            } else {
                Analytics.commitFail("Download",
                        "model",
                        String.valueOf(126),
                        "expect=" + model.getFileMd5() + ",actual=" + Md5.md5Hex(file), true);
            }
        } catch (Exception e) {
            LogUtil.logE(tag, e.getMessage(), e);
            try {
                // The model root path is removed from the message, and any failure while reporting
                // is swallowed so the base callback below still runs.
                Analytics.commitFail("Download",
                        "model",
                        String.valueOf(207),
                        StringUtil.replace(e.getMessage(), SdkContext.getInstance().getConfiguration().getModelFilePath().getAbsolutePath(), "") + ",space=" + getInternalAvailableSpace(), true);
            } catch (Exception e1) {
            }
        }
        // Sits outside the try, so the base is notified on success, on failure and after
        // exceptions alike.
        super.onDownloadFinish(resUrl, filePath);
    }

    @Override
    public void onDownloadError(String resUrl, int errorCode, String errorMsg) {
        // Unlike the asynchronous listener, this adds no logging or reporting of its own.
        super.onDownloadError(resUrl, errorCode, errorMsg);
    }

    public boolean getResult() {
        // True whenever the model holds any path, and this class sets one only on an MD5 match.
        return model.getFilePath() != null;
    }
}
