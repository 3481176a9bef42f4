/*
 * Implements the UC kernel's URL download hook by choosing one of two download engines from remote
 * Orange configuration and adapting that engine's callbacks onto the kernel's Client. start may
 * refuse the request first, then hands off to downloadWithXcdn or downloadWithTB. Each path builds
 * its own UCClientWrapper around the client and a UCDownloadRecord tagged with the engine name.
 * Engine events drive the wrapper's start, progress, success and failure calls and fill in the
 * record's timing and error fields, and the record is reported when a download ends. A refusal at
 * enqueue time is sent to the SLS tracker instead.
 */
package com.alibaba.lriver.uc;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.MD5Util;
import com.uc.webview.export.WebView;
import com.uc.webview.export.cyclone.update.IUrlDownloader;
import com.youku.phone.xcdnengine.XcdnEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.log.LogFacade;
import me.ele.log.tracking.BizLogRecord;
import me.ele.log.tracking.SlsRecord;
import me.ele.log.tracking.SlsTracker;

public class UCUrlDefaultDownloader implements IUrlDownloader {
    /**
     * Always returns true, even when the request is refused. The outcome reaches the caller only
     * through client callbacks, which may fire before this method returns.
     */
    @Override
    public boolean start(String url, String fileStorePath, final Client client) {
        // UC内核已在使用时,按配置拒绝重复下载
        if (WebView.getCoreType() == 3) {
            // forbidRepeat defaults to "true", so a missing config still refuses the download
            // whenever the core type matches. Here client.onFailed is called directly, not through
            // a wrapper.
            if ("true".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("uc_core", "forbidRepeat", "true"))) {
                client.onFailed("repeat download", new RuntimeException("UCUrlDefaultDownloader error:repeat download"));
                return true;
            }
        }

        // useXcdn also defaults to "true". Any value other than a case-insensitive "true", such as
        // "no", routes to the tb downloader.
        String useXcdn = OrangeConfig.getInstance().getConfig("uc_core", "useXcdn", "true");
        if ("true".equalsIgnoreCase(useXcdn)) {
            downloadWithXcdn(url, fileStorePath, client);
        } else {
            downloadWithTB(url, fileStorePath, client);
        }

        return true;
    }

    /**
     * 使用tb downloader下载
     */
    private void downloadWithTB(String url, String fileStorePath, final Client client) {
        // Builds a one-item request with fileStorePath as the target. The final file path comes
        // back in onDownloadFinish rather than being computed here as the xcdn path does.
        DownloadRequest request = new DownloadRequest();
        ArrayList<Item> items = new ArrayList<Item>(1);
        items.add(new Item(url));
        request.downloadList = items;
        Param param = new Param();
        param.notificationUI = false;
        param.network = 7;
        param.fileStorePath = fileStorePath;
        param.bizId = "ucDownload";
        param.priority = 10;
        request.downloadParam = param;

        // Both objects are captured by the listener callbacks, which may run after this method
        // returns. They are created fresh for each call, so concurrent downloads do not share
        // state.
        final UCDownloadRecord downloadRecord = new UCDownloadRecord("tb");
        final UCClientWrapper clientWrapper = new UCClientWrapper(client);
        // The return value is checked only for -100, which is read as a failure to enqueue. Any
        // other value is just logged below.
        int errorCode = Downloader.getInstance().download(request, new DownloadListener() {
            @Override
            public void onDownloadProgress(int progress) {
                clientWrapper.onProgressChanged(progress);
            }

            @Override
            public void onFinish(boolean success) {

            }

            // startTime is set only by a start state change, so an error that arrives before one
            // leaves startTime unset by this path.
            @Override
            public void onDownloadError(String uri, int errorCode, String msg) {
                clientWrapper.onFailed(msg, new RuntimeException("UrlDownloader error:" + errorCode + "; msg:" + msg));
                downloadRecord.errorCode = errorCode;
                downloadRecord.errorMsg = msg;
                downloadRecord.isSuccess = false;
                downloadRecord.endTime = SystemClock.elapsedRealtime();
                downloadRecord.url = uri;
                downloadRecord.report();
            }

            @Override
            public void onDownloadFinish(String uri, String filePath) {
                // A finish callback is not enough on its own. Success needs the returned path to
                // be non-empty and to exist on disk; otherwise the download is reported as failed
                // with the local code -10000.
                if (isFileExist(filePath)) {
                    File file = new File(filePath);
                    clientWrapper.onSuccess(filePath, file.length(), file.lastModified());
                    downloadRecord.isSuccess = true;
                    downloadRecord.endTime = SystemClock.elapsedRealtime();
                    downloadRecord.url = uri;
                    downloadRecord.report();
                } else {
                    clientWrapper.onFailed("filePath is empty", new RuntimeException("UrlDownloader msg:filePath is empty"));
                    downloadRecord.errorCode = -10000;
                    downloadRecord.errorMsg = "filePath is empty";
                    downloadRecord.isSuccess = false;
                    downloadRecord.endTime = SystemClock.elapsedRealtime();
                    downloadRecord.url = uri;
                    downloadRecord.report();
                }
            }

            @Override
            public void onNetworkLimit(int flowSize, Param param, NetworkLimitCallback callback) {

            }

            @Override
            public void onDownloadStateChange(String url, boolean start) {
                // Only the start transition is forwarded. A stop change is ignored because
                // completion arrives through onDownloadFinish or onDownloadError.
                if (start) {
                    clientWrapper.onStart();
                    downloadRecord.startTime = SystemClock.elapsedRealtime();
                }
            }
        });

        if (errorCode == -100) {
            clientWrapper.onFailed("add task fail", new RuntimeException("UrlDownloader add task fail"));
            BizLogRecord.Builder builder = new BizLogRecord.Builder("RV_UCCORE", "RV_UCCORE")
                    .putTag("url", url)
                    .putTag("type", "tbdownload")
                    .putTag("value", errorCode + "");
            SlsTracker.getInstance().track((SlsRecord) builder.build());
        }
        LogFacade.logLong("cyclone", "cyclone.updateUCCore", Log.INFO, "IUrlDownloader start value:" + errorCode);
    }

    /**
     * 使用xcdn下载
     */
    private void downloadWithXcdn(final String url, final String fileStorePath, final Client client) {
        final UCDownloadRecord downloadRecord = new UCDownloadRecord("xcdn");
        final UCClientWrapper clientWrapper = new UCClientWrapper(client);

        // These four parameters are the same for every xcdn request.
        HashMap<String, String> params = new HashMap<>(4);
        params.put("dwn_prio", "1");
        params.put("use_backup_storage", "1");
        params.put("biz_id", "1");
        params.put("support_http", "1");

        // Unlike the tb path, the destination file is named here. If fileStorePath is empty,
        // filePath is null, and the existence check at the end of the download then fails.
        final String filePath = mkFile(url, fileStorePath);
        XcdnEngine xcdnEngine = new XcdnEngine(BaseApplication.get());
        // Every engine event arrives through onEvent. The record is reported on end events and on
        // any unrecognized event type.
        long errorCode = xcdnEngine.xcdnDownload(url, filePath, params, new XcdnEngine.Callback() {

            @Override
            public void onEvent(long id, int type, int code, String extra) {
                String msg = "on event " + id + " type:" + type + " code:" + code + " extra:" + extra;
                if (type == 7) {//下载开启
                    clientWrapper.onStart();
                    downloadRecord.startTime = SystemClock.elapsedRealtime();
                } else if (type == 9) {//下载进度
                    clientWrapper.onProgressChanged(code);
                } else if (type == 8) {//下载结束
                    // Only end code 32 counts as success, and even then the file must exist on
                    // disk. Any other end code becomes a failure that carries extra as its
                    // message.
                    if (code == 32) {
                        if (isFileExist(filePath)) {
                            File file = new File(filePath);
                            clientWrapper.onSuccess(filePath, file.length(), file.lastModified());
                            downloadRecord.isSuccess = true;
                        } else {
                            clientWrapper.onFailed("filePath is empty", new RuntimeException("XcdnEngine msg:filePath is empty"));
                            downloadRecord.errorCode = -10000;
                            downloadRecord.errorMsg = "filePath is empty";
                            downloadRecord.isSuccess = false;
                        }
                    } else {
                        clientWrapper.onFailed(extra, new RuntimeException("XcdnEngine download error, " + msg));
                        // The event id, not code, is stored as the record's error code, while msg
                        // keeps type, code and extra for diagnosis.
                        downloadRecord.errorCode = id;
                        downloadRecord.errorMsg = msg;
                        downloadRecord.isSuccess = false;
                    }
                    downloadRecord.endTime = SystemClock.elapsedRealtime();
                    downloadRecord.url = url;
                    downloadRecord.report();
                } else {
                    // Any type other than 7, 8 or 9 is treated as a failed download and reported
                    // at once. Each such event reports again, so one download can yield several
                    // failure reports.
                    clientWrapper.onFailed(extra, new RuntimeException("XcdnEngine download error, " + msg));
                    downloadRecord.errorCode = id;
                    downloadRecord.errorMsg = msg;
                    downloadRecord.isSuccess = false;
                    downloadRecord.endTime = SystemClock.elapsedRealtime();
                    downloadRecord.url = url;
                    downloadRecord.report();
                }
            }
        });

        // Values below 1, including 0 and negatives, are treated as a failure to add the task. The
        // same SLS event as the tb path is sent, tagged XcdnEngine.
        if (errorCode < 1) {
            clientWrapper.onFailed("add task fail", new RuntimeException("XcdnEngine add task fail"));
            BizLogRecord.Builder builder = new BizLogRecord.Builder("RV_UCCORE", "RV_UCCORE")
                    .putTag("url", url)
                    .putTag("type", "XcdnEngine")
                    .putTag("value", errorCode + "");
            SlsTracker.getInstance().track((SlsRecord) builder.build());
        }
        LogFacade.logLong("cyclone", "cyclone.updateUCCore", Log.INFO, "XcdnEngine start value:" + errorCode);
    }

    /**
     * Returns null for an empty fileStorePath. Otherwise it creates the directory if needed and
     * joins it with the MD5 of url plus ".so", so "/data/uc" becomes "/data/uc/" followed by the
     * hash and ".so".
     */
    private String mkFile(String url, String fileStorePath) {
        if (TextUtils.isEmpty(fileStorePath)) {
            return null;
        }
        File file = new File(fileStorePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = MD5Util.md5(url) + ".so";
        if (TextUtils.isEmpty(fileName)) {
            fileName = "uccore.so";
        }
        return fileStorePath + File.separator + fileName;
    }

    /**
     * Returns true only for a non-empty path that exists. It does not check whether the path is a
     * regular file or whether the file has any content.
     */
    private boolean isFileExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    @Override
    public void delete() {

    }

    @Override
    public void stop() {
    }
}
