/*
 * Builds single-file requests for the Downloader singleton and turns its callbacks into one
 * boolean result for a DownloadFinishListener. The two public entry points differ only in whether
 * md5 validation is requested; download6 refuses an empty md5 before any request is made. Both go
 * through doDownload, which hands the request to a DownloadStarter, so package callers can swap
 * how the request is started. The first call in the process also logs a one-time marker event,
 * guarded by a static flag.
 */
package me.ele.dynamic.download3;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.LogUtil2;
import me.ele.dynamic.callback.DownloadFinishListener;

public class DownloadUtils {
    private static final String TAG = "DownLoadUtils";
    private static final String PLUGIN_TAG = "plugin-manager." + TAG;
    /**
     * Process-wide flag that stays set after the first download call, until resetFirstCallerFlag
     * clears it.
     */
    private static final AtomicBoolean firstCallerReported = new AtomicBoolean();
    /**
     * The default starter sends the request to the Downloader singleton.
     */
    private static final DownloadStarter defaultStarter = DownloadUtils::startDownload;

    private static void startDownload(DownloadRequest downloadRequest, DownloadListener listener) {
        Downloader.getInstance().download(downloadRequest, listener);
    }

    /**
     * Downloads without md5 validation.
     * use {@link DownloadUtils#download6(String, String, String, String, DownloadFinishListener)} instead
     */
    @Deprecated
    public static void download5(String url, String name, String fileStorePath, DownloadFinishListener finishListener) {
        downloadWithStarter(url, name, fileStorePath, finishListener, defaultStarter);
    }

    /**
     * Downloads and validates the file against md5; an empty md5 finishes as failed without downloading.
     */
    public static void download6(String url, String name, String fileStorePath, String md5, DownloadFinishListener finishListener) {
        downloadIfValid(url, name, fileStorePath, md5, finishListener, defaultStarter);
    }

    /**
     * Downloads without md5 validation.
     */
    static void downloadWithStarter(String url, String name, String fileStorePath, DownloadFinishListener finishListener,
            DownloadStarter starter) {
        // A null md5 with validation off means the item is stored without checking its content.
        doDownload(url, name, fileStorePath, null, false, finishListener, starter);
    }

    static void downloadIfValid(String url, String name, String fileStorePath, String md5, DownloadFinishListener finishListener,
            DownloadStarter starter) {
        // without md5 the file cannot be validated, so finish as failed
        if (isNullOrEmpty(md5)) {
            finishListener.downLoadFinish(false);
            return;
        }
        doDownload(url, name, fileStorePath, md5, true, finishListener, starter);
    }

    /**
     * Packs one Item into a request, sets fixed Param values and wires a listener that reports the
     * result to finishListener at most once.
     */
    private static void doDownload(String url, String name, String fileStorePath, String md5, boolean fileValidityCheck,
            final DownloadFinishListener finishListener, DownloadStarter starter) {

        LogUtil2.error(TAG, "start download " + url + "  " + name + "  " + fileStorePath);

        List<Item> itemList = new ArrayList<Item>();
        Item item = new Item();
        item.url = url;
        item.name = name;
        item.md5 = md5;
        itemList.add(item);

        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.downloadList = itemList;

        Param downLoadParam = new Param();
        downLoadParam.notificationUI = false;
        // These values are fixed for every request: no notification UI, network 7, priority 10,
        // and the bizId "QigsawInfoDownload".
        downLoadParam.network = 7;
        downLoadParam.fileStorePath = fileStorePath;
        downLoadParam.bizId = "QigsawInfoDownload";
        downLoadParam.priority = 10;
        downLoadParam.fileValidityCheck = fileValidityCheck;
        downloadRequest.downloadParam = downLoadParam;

        // Shared by the listener and the catch block, so whichever path finishes first is the only
        // one that calls finishListener.
        final AtomicBoolean finished = new AtomicBoolean(false);
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onFinish(boolean allTaskSuccess) {
                // Only the first onFinish is forwarded, so a repeated callback cannot report a
                // second result.
                if (finished.compareAndSet(false, true)) {
                    finishListener.downLoadFinish(allTaskSuccess);
                    LogUtil2.info(TAG, "onFinish  " + allTaskSuccess);
                }
            }

            @Override
            public void onDownloadProgress(int total) {
            }

            @Override
            public void onDownloadError(String name, int errorCode, String errorMsg) {
                LogUtil2.error(TAG, "onDownloadError " + name + "    " + errorMsg);
            }

            @Override
            public void onDownloadStateChange(String name, boolean state) {
            }

            @Override
            public void onDownloadFinish(String name, String fileStorePath) {
                LogUtil2.info(TAG, "onDownloadFinish  " + name + "  " + fileStorePath);
            }

            @Override
            public void onNetworkLimit(int networkType, Param param, NetworkLimitCallback callback) {
            }
        };

        try {
            // The marker is logged before the start, so a request that fails to start still counts
            // as the first caller.
            reportFirstCaller();
            starter.start(downloadRequest, listener);
        } catch (Throwable e) {
            Log.e(TAG, "start download failed", e);
            // If starting throws, the caller is told false, unless the listener has already
            // reported a result.
            if (finished.compareAndSet(false, true)) {
                finishListener.downLoadFinish(false);
            }
        }
    }

    /**
     * 埋点：记录第一次调用 DownloadUtils 的时间戳。仅第一次命中有效；任何埋点失败被吞吃，不影响下载。
     */
    private static void reportFirstCaller() {
        // compareAndSet lets exactly one thread claim the report. Because the flag is set before
        // the message is built, a failure while logging still counts as reported.
        if (!firstCallerReported.compareAndSet(false, true)) {
            return;
        }
        try {
            String message = buildFirstCallerMessage(SystemClock.elapsedRealtimeNanos(), android.os.Process.myPid(),
                    currentProcessName());
            LogUtil2.info(TAG, message);
        } catch (Throwable ignored) {
            // 埋点失败不得影响下载
        }
    }

    private static String currentProcessName() {
        // Application.getProcessName exists only from API 28 (P). Older devices, and an empty or
        // null name, give "UNKNOWN".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = android.app.Application.getProcessName();
            return isNullOrEmpty(name) ? "UNKNOWN" : name;
        }
        return "UNKNOWN";
    }

    /**
     * 仅组装消息。
     */
    static String buildFirstCallerMessage(long elapsedRealtimeNanos, int pid, String processName) {
        // Example: for (123, 42, "app") the message ends with "processName=app,
        // processStartId=app#42".
        return "event=firstBusinessDownloaderCaller"
                + ", source=" + PLUGIN_TAG
                + ", elapsedRealtimeNanos=" + elapsedRealtimeNanos
                + ", pid=" + pid
                + ", processName=" + processName
                + ", processStartId=" + processName + "#" + pid;
    }

    /** 重置第一次调用标记。 */
    static void resetFirstCallerFlag() {
        firstCallerReported.set(false);
    }

    /** 返回第一次调用标记。 */
    static int firstCallerFlag() {
        // Returns 1 once the report has been claimed, even if writing the log line failed.
        return firstCallerReported.get() ? 1 : 0;
    }

    private static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
    /**
     * Starts a built request with the listener. doDownload catches any Throwable thrown here and
     * reports it as a failed download.
     */
    interface DownloadStarter {
        void start(DownloadRequest downloadRequest, DownloadListener listener);
    }

}
