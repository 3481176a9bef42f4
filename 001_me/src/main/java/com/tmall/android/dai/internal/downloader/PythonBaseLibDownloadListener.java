/*
 * Handles the download of the Python core library archive. Success is reported right away, then a
 * background task unpacks the archive into the Python root directory and deletes it. The task
 * checks the core library directory against the expected MD5, then either sets up the Python
 * loader or marks it unavailable in SdkContext. A download error also marks the loader unavailable
 * and reports the failure.
 */
package com.tmall.android.dai.internal.downloader;

import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.config.Config;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.TaskExecutor;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.internal.utlink.PythonLoader;

import java.io.File;

public class PythonBaseLibDownloadListener extends DownloadMonitorListener {
    private String TAG = "PythonBaseLibDownloadListener";
    private Config.PythonLib lib;

    public PythonBaseLibDownloadListener(Config.PythonLib lib) {
        // Registered as type "python_lib", keyed by the package name, with an empty extend
        // argument.
        super("python_lib", lib.packageName,"");
        this.lib = lib;
    }

    @Override
    public void onDownloadFinish(String resUrl, final String filePath) {
        super.onDownloadFinish(resUrl, filePath);
        // This counts as success as soon as the bytes arrive, before unpacking or verification.
        Analytics.commitSuccess("Download", "python");
        TaskExecutor.executeBackground(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                File toDir = FileSystem.getPythonRootDir();
                try {
                    FileUtil.unzipFile(file, toDir);
                    FileUtil.deleteFile(file);
                    File coreLibDir = FileSystem.getPythonCorelibRoot();
                    // The whole core library directory must hash to lib.md5, and only then is the
                    // Python loader set up.
                    boolean md5SameForDir = Util.isMd5SameForDir(lib.md5,
                            coreLibDir);
                    LogUtil.logDAndReport(TAG, "python_core_lib 解压" + (md5SameForDir ? "成功": "失败"));
                    if (md5SameForDir) {
                        PythonLoader.setupPythonLoaded();
                    } else {
                        SdkContext.getInstance().setPythonLoader(false);
                    }
                } catch (Exception e) {
                    // An exception here is only printed, and the loader flag in SdkContext keeps
                    // its previous value.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDownloadError(String resUrl, int errorCode, String errorMsg) {
        super.onDownloadError(resUrl, errorCode, errorMsg);
        LogUtil.logWAndReport(TAG, "python_core_lib文件下载失败, errorCode=" + errorCode + ", msg=" + errorMsg + ", url=" + resUrl);
        SdkContext.getInstance().setPythonLoader(false);
        Analytics.commitFail("Download",
                "python",
                String.valueOf(207),
                "download error,code=" + errorCode + ",msg=" + errorMsg + ",space=" + getInternalAvailableSpace(), true);
    }
}
