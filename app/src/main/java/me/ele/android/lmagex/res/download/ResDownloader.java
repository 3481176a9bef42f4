/*
 * Wraps the Downloader2 given in ResConfig and records results in ResInfoManager. Both enqueue and
 * downloadSync set the request's fileStorePath to ResInitialize.getDownloadDirectory before
 * delegating, overwriting any path the caller set. Asynchronous downloads go through
 * DelegatingCallback, which forwards every event and stores each successful ResModel.
 * handleRemotePush runs one synchronous download per pushed item. Every call into ResInitialize
 * throws IllegalArgumentException if init has not run.
 */
package me.ele.android.lmagex.res.download;

import java.util.List;

import me.ele.android.lmagex.res.ResInitialize;
import me.ele.android.lmagex.res.adapter.Downloader2;
import me.ele.android.lmagex.res.db.ResInfoManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.res.util.ResLog;

public class ResDownloader implements Downloader2 {
    private static final String TAG = "ResDownloader";

    /**
     * The holder class is loaded on the first getInstance call, and the JVM runs class
     * initialization once even under concurrent calls, so exactly one instance is built.
     */
    private static class SingletonHolder {
        private final static ResDownloader INSTANCE = new ResDownloader();
    }

    public static ResDownloader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ResDownloader() {
    }

    @Override
    public int enqueue(final DownloadRequest2 req, final DownloadCallback callback) {
        // Returns -1 without starting anything when the configured downloader, the request or the
        // callback is null; otherwise the result comes from the configured downloader.
        if (ResInitialize.getDownloader() == null || req == null || callback == null) {
            return -1;
        }
        // A missing param is replaced with defaults so that fileStorePath can be set on it.
        if (req.param == null) {
            req.param = new DownloadRequest2.DownloadParam();
        }
        req.param.fileStorePath = ResInitialize.getDownloadDirectory();
        DelegatingCallback downloadCallback = new DelegatingCallback(callback);
        return ResInitialize.getDownloader().enqueue(req, downloadCallback);
    }

    @Override
    public DownloadResponse downloadSync(DownloadRequest2 req) {
        // The first URL is read before the null checks so the warning below can include it; it
        // stays null when req is null.
        String url = null;
        if (req != null) {
            url = req.getFirstUrl();
        }
        if (ResInitialize.getDownloader() == null || req == null) {
            ResLog.warn(TAG, "ResInitialize.downloader() = " + ResInitialize.getDownloader() + ", downloadRequest url =  " + url);
            return null;
        }
        if (req.param == null) {
            req.param = new DownloadRequest2.DownloadParam();
        }
        req.param.fileStorePath = ResInitialize.getDownloadDirectory();
        DownloadResponse downloadResponse = ResInitialize.getDownloader().downloadSync(req);
        // A null response from the configured downloader is logged and returned as null, so
        // callers must handle null both here and for a null request.
        if (downloadResponse == null) {
            ResLog.warn(TAG, "downloadResponse is null" + " downloadRequest is " + url);
            return null;
        }

        ResInfoManager.getInstance().putDownloadResInfos(downloadResponse.failedItems);
        return downloadResponse;
    }

    @Override
    public void setConcurrency(int maxConcurrency) {
        if (ResInitialize.getDownloader() == null) {
            return;
        }
        ResInitialize.getDownloader().setConcurrency(maxConcurrency);
    }

    public void handleRemotePush(final List<RemotePushItem> remotePushConfig) {
        if (remotePushConfig == null || remotePushConfig.size() == 0) {
            ResLog.warn(TAG, "【remotePushDownload】remotePushConfig is empty");
            return;
        }
        // Downloads run one after another on the calling thread, each blocking until done; the
        // item's url becomes the request's bizId.
        for (RemotePushItem item : remotePushConfig) {
            DownloadRequest2 downloadRequest = new DownloadRequest2();
            downloadRequest.items = item.items;
            downloadRequest.param.bizId = item.url;
            downloadRequest.param.priority = item.priority;
            DownloadResponse downloadResponse = downloadSync(downloadRequest);
            // The response, possibly null, is written back onto the item, so the caller reads
            // results from the list it passed in.
            item.response = downloadResponse;
        }
    }

    public static class RemotePushItem {
        public List<ResModel> items;
        public DownloadResponse response;
        public String url;
        public String bizName;
        public static int DEFAULT_PRIORITY = 10;
        public static int PRIORITY_LOW_CONFIG = 20;
        public static int PRIORITY_HIGHEST = 0;
        public int priority = DEFAULT_PRIORITY;
    }

    public static class DelegatingCallback implements DownloadCallback {
        public DownloadCallback delegate;

        public DelegatingCallback(final DownloadCallback callback) {
            delegate = callback;
        }

        @Override
        public void onProgress(final int progress) {
            if (delegate != null) {
                delegate.onProgress(progress);
            }
        }

        @Override
        public void onFailure(final ResModel resModel, final int errorCode, final String msg) {
            if (delegate != null) {
                delegate.onFailure(resModel, errorCode, msg);
            }
        }

        /**
         * Forwards first, then records the model in ResInfoManager even when delegate is null; if
         * the delegate throws, the recording is skipped.
         */
        @Override
        public void onSuccess(final ResModel path) {
            if (delegate != null) {
                delegate.onSuccess(path);
            }
            ResInfoManager.getInstance().putDownloadResInfo(path);
        }

        @Override
        public void onComplete(ResModel path, boolean success) {
            if (delegate != null) {
                delegate.onComplete(path, success);
            }
        }

        @Override
        public void onFinished(final boolean successful) {
            if (delegate != null) {
                delegate.onFinished(successful);
            }
        }

        @Override
        public void onStateChanged(int state, DownloadRequest2.DownloadParam param, DownloadStatus status) {
            if (delegate != null) {
                delegate.onStateChanged(state, param, status);
            }
        }
    }
}
