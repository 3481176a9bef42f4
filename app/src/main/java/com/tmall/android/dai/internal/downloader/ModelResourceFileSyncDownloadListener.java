/*
 * Handles a synchronous download of one model resource and leaves the outcome in a result flag
 * that callers read with getResult. When unzip is set, the archive is extracted into the resource
 * directory by FileUtil.unzipCopyToResDir and then deleted. Each expected entry is then matched by
 * file name, ignoring case, and its MD5 is checked; verified files get an access timestamp.
 * Without unzip, the download counts as successful with no checks. The base onDownloadFinish is
 * called only after result has been settled.
 */
package com.tmall.android.dai.internal.downloader;

import com.tmall.android.dai.internal.resource.ModelResourceManager;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Md5;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelResource;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ModelResourceFileSyncDownloadListener extends SyncDownloadListener {

    private static final String TAG = "ModelResourceFileSyncDownloadListener";

    private final DAIModel model;
    private final DAIModelResource resource;
    /**
     * Starts true and is only cleared by failures, so each instance should track a single
     * download.
     */
    private boolean result = true;

    /**
     * 下载完成后是否要解压
     */
    private boolean unzip = false;

    public ModelResourceFileSyncDownloadListener(DAIModel model, DAIModelResource resource, boolean unzip) {
        super("resource", model.getName(),model.getExtendArg1());
        this.model = model;
        this.resource = resource;
        this.unzip = unzip;
    }

    @Override
    public void onDownloadFinish(String resUrl, final String filePath) {
        if (unzip) {
            try {
                // 模型资源文件解压
                File zip = new File(filePath);
                // The returned list is the set of extracted files that later lookups by entry name
                // search.
                List<File> files = FileUtil.unzipCopyToResDir(model, zip, resource);
                FileUtil.deleteFile(zip);

                // A null or empty list means nothing usable was extracted, and code 129 is
                // reported.
                if (files == null || files.isEmpty()) {
                    Analytics.commitFail("Download",
                            "modelResource",
                            String.valueOf(129),
                                         "space=" + getInternalAvailableSpace() + ",zipLen=" + zip.length() + ",zipMD5"
                                 + Md5.md5Hex(zip));
                    result = false;

                } else {
                    // 文件存在，文件名正确，md5校验
                    Map<String, String> md5s = resource.getEntryMd5s();
                    // When the resource lists no entry MD5s, no per-file check is done and any
                    // non-empty extraction passes.
                    if (md5s != null) {
                        for (Map.Entry<String, String> entry : md5s.entrySet()) {
                            String fileName = entry.getKey();
                            String entryMd5 = entry.getValue();
                            File file = getFile(files, fileName);
                            // The scan stops at the first missing entry, so later entries are
                            // neither checked nor timestamped.
                            if (file == null || !file.exists()) {
                                LogUtil.logE(TAG, "File " + fileName + " does not exist");
                                Analytics.commitFail("Download",
                                        "modelResource",
                                        String.valueOf(129),
                                                              "文件'" + fileName + "'不存在,space="
                                                                      + getInternalAvailableSpace() + ",zipMD5"
                                                                      + Md5.md5Hex(zip));
                                result = false;
                                break;
                            }
                            // A hash mismatch deletes the offending file so it cannot be used
                            // later, reports code 133, and stops the scan.
                            if (!Util.isMd5Same(entryMd5, file)) {
                                // 文件不合法
                                LogUtil.logE(TAG, "File " + fileName + " md5 is incorrect");
                                Analytics.commitFail("Download",
                                        "modelResource",
                                        String.valueOf(133),
                                                              "文件'" + fileName + "'不合法,space="
                                                                      + getInternalAvailableSpace() + ",md5="
                                                                      + entryMd5 + ",fileMd5=" + Md5.md5Hex(file));

                                FileUtil.deleteFile(file);
                                result = false;
                                break;
                            } else {
                                // 成功
                                ModelResourceManager.setFileAccess(file.getAbsolutePath(), System.currentTimeMillis());
                            }
                        }
                    }

                }
                Analytics.commitSuccess("Download", "modelResource");
            } catch (Exception e) {
                LogUtil.logE(TAG, e.getMessage(), e);
                Analytics.commitFail("Download",
                        "modelResource",
                        String.valueOf(207),
                        "space=" + getInternalAvailableSpace() + "," + e.getMessage());
            }
        } else {
            // The non-unzip path forces success without inspecting the downloaded file.
            result = true;
        }
        // Runs after every branch above, including the exception path.
        super.onDownloadFinish(resUrl, filePath);
    }

    /**
     * This is a linear scan that compares bare file names with equalsIgnoreCase. If two extracted
     * files share a name in different subdirectories, the first in list order wins; null means no
     * match.
     */
    private File getFile(List<File> files, String filename) {
        for (File file : files) {
            if (file.getName().equalsIgnoreCase(filename)) {
                return file;
            }
        }
        return null;
    }

    @Override
    public void onDownloadError(String resUrl, int errorCode, String errorMsg) {
        super.onDownloadError(resUrl, errorCode, errorMsg);
        // Clearing result here makes getResult report failure for any download error.
        result = false;
        LogUtil.logWAndReport(TAG, "模型资源文件下载失败, errorCode=" + errorCode + ", msg=" + errorMsg + ", url=" + resUrl);
        Analytics.commitFail("Download",
                "modelResource",
                String.valueOf(207),
                "download error,code=" + errorCode + ",msg=" + errorMsg + ",space=" + getInternalAvailableSpace(),true);
    }

    /**
     * This only means something once onDownloadFinish or onDownloadError has run; before that it
     * returns the initial true.
     */
    public boolean getResult() {
        return result;
    }
}
