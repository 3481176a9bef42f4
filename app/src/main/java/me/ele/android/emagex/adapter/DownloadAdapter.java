/*
 * Bridges lmagex resource downloads to the Downloader library. compare starts an asynchronous
 * batch download and forwards each listener event to the caller's DownloadCallback, while load
 * performs a blocking download and returns a DownloadResponse. load merges concurrent requests for
 * the same url through the static pendingDownloads map guarded by downloadLock: the first caller
 * registers a list and starts the download, and later callers add a PendingDownload and wait on
 * their own latch. On success or error the listener fills every waiter's response, counts down its
 * latch and removes the url entry. buildRequest and buildItem translate the lmagex request and its
 * ResModels into the Downloader's DownloadRequest, Param and Item types.
 */
package me.ele.android.emagex.adapter;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;

import me.ele.android.emagex.EventTracker2;
import me.ele.android.emagex.download.MistDownloadFactory;
import me.ele.android.emagex.download.MistDownloadParam;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.loader.ConfigStore;
import me.ele.android.lmagex.loader.ResourceHandler;
import me.ele.android.lmagex.res.download.DownloadCallback;
import me.ele.android.lmagex.res.download.DownloadRequest2;
import me.ele.android.lmagex.res.download.DownloadResponse;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.component.mist.download.DownloadManager2;

public class DownloadAdapter implements ResourceHandler {

    private static final String TAG = "DownloadAdapter";
    /**
     * Keyed by resource url, each list holds the load callers waiting on one download of that url,
     * with the caller that started it first. The entry is removed once a result has been
     * dispatched, so a later load for the same url starts a fresh download.
     */
    private static final Map<String, List<PendingDownload>> pendingDownloads;
    /**
     * Guards pendingDownloads: load holds it from lookup until it has either joined an existing
     * list or registered a new one and handed off the download, and the dispatch methods hold it
     * while fanning results out.
     */
    private static final ReentrantLock downloadLock = new ReentrantLock();

    static {
        // Runs once when the class loads, before any request is built here, so the Downloader uses
        // MistDownloadFactory for these downloads.
        DownloadManager2.getInstance();
        Configuration.downloadFactory = new MistDownloadFactory();
        pendingDownloads = new HashMap<>();
    }

    /**
     * Starts an asynchronous download of all items and returns the task id from
     * Downloader.download, or -1 for a null or empty request. Listener events carry only a url, so
     * each one is mapped back to its ResModel through resModelsByUrl; items sharing a url collapse
     * to the last one put in the map.
     */
    @Override
    public int compare(DownloadRequest2 request, final DownloadCallback callback) {
        if (request == null || request.items == null || request.items.size() == 0) {
            return -1;
        }
        final Map<String, ResModel> resModelsByUrl = new HashMap(request.items.size());
        for (ResModel model : request.items) {
            resModelsByUrl.put(model.url, model);
        }
        final DownloadRequest downloadRequest = buildRequest(request);
        EventTracker2.report(TAG, "DownloadAdapter#asyncDownload");
        return Downloader.getInstance().download(downloadRequest, new DownloadListener() {
            @Override
            public void onNetworkLimit(int mtopNetworkLimitCode, Param downloadParam, NetworkLimitCallback networkLimitCallback) {

            }

            @Override
            public void onDownloadProgress(int percentage) {
                callback.onProgress(percentage);
            }

            @Override
            public void onDownloadStateChange(String url, boolean finished) {
                callback.onComplete(resModelsByUrl.get(url), finished);
            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorMessage) {
                ResModel model = resModelsByUrl.get(url);
                // The error details are stored on the model itself so the callback receiver can
                // read them from the ResModel as well as from the arguments.
                model.downloadErrorCode = errorCode + "";
                model.downloadErrorMessage = errorMessage;
                // The gzip flag is set only when buildRequest chose MistDownloadParam, that is,
                // for a single-item request.
                copyGzipFlag(downloadRequest.downloadParam, model);
                callback.onFailure(model, errorCode, errorMessage);
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                ResModel model = resModelsByUrl.get(url);
                model.filePath = filePath;
                copyGzipFlag(downloadRequest.downloadParam, model);
                callback.onSuccess(model);
            }

            @Override
            public void onFinish(boolean allSuccess) {
                callback.onFinished(allSuccess);
            }
        });
    }

    /**
     * Cancels the Downloader task with the given id; negative ids, such as the -1 that compare
     * returns for an empty request, are ignored.
     */
    @Override
    public void setMaxConcurrency(int taskId) {
        if (taskId < 0) {
            return;
        }
        EventTracker2.report(TAG, "DownloadAdapter#cancelDownload");
        Downloader.getInstance().cancel(taskId);
    }

    /**
     * Per-caller record for load: the latch that caller waits on, the response filled for it, and
     * its own ResModel, which receives filePath or the error fields.
     */
    private static final class PendingDownload {
        private CountDownLatch latch;
        private DownloadResponse result;
        private ResModel resModel;
    }

    /**
     * Adds mistGzipCompress=true to the url of mist, mistb and mist3 resources; for example, a url
     * ending in /a.json becomes one ending in /a.json?mistGzipCompress=true. load calls it before
     * the pendingDownloads lookup, so the map key is the url that is actually downloaded.
     */
    private void appendGzipParam(ResModel resModel) {
        if (TextUtils.equals(resModel.type, "mist")
                || TextUtils.equals(resModel.type, "mistb")
                || TextUtils.equals(resModel.type, "mist3")) {
            Uri uri = Uri.parse(resModel.url);
            uri = uri.buildUpon().appendQueryParameter("mistGzipCompress", "true").build();
            resModel.url = uri.toString();
        }
    }

    /**
     * Blocking download that returns a response listing the caller's ResModel as succeeded or
     * failed, or null when the request or its item list is null. Only the first item's url is used
     * to merge callers and record results, although buildRequest passes every item to the
     * Downloader.
     */
    @Override
    public DownloadResponse load(final DownloadRequest2 request) {
        if (request == null || request.items == null) {
            return null;
        }

        // Taken before reading pendingDownloads so that checking for a url and registering it form
        // one step; two callers for the same url cannot both start a download.
        downloadLock.lock();

        final CountDownLatch latch = new CountDownLatch(1);
        final DownloadResponse response = new DownloadResponse();
        response.successItems = new ArrayList<>();
        response.failedItems = new ArrayList<>();
        final ResModel resModel = request.items.get(0);

        RemoteConfigAdapter remoteConfigAdapter = (RemoteConfigAdapter) LMagexInitializer.getService
                (ConfigStore.class);
        boolean gzipOpen = false;
        if (remoteConfigAdapter != null) {
            // Gzip is requested only when the remote openGzip config is exactly "1"; without a
            // RemoteConfigAdapter it stays off.
            gzipOpen = TextUtils.equals("1", remoteConfigAdapter.getConfig4("openGzip"));
        }
        if (gzipOpen) {
            appendGzipParam(resModel);
        }

        // A download already running for this url: wait for its result instead of starting another
        List<PendingDownload> pendingList = pendingDownloads.get(resModel.url);
        PendingDownload pendingDownload = new PendingDownload();
        pendingDownload.latch = latch;
        pendingDownload.resModel = resModel;
        pendingDownload.result = response;
        if (pendingList != null) {
            pendingList.add(pendingDownload);
            MagexLogger.logInfo(TAG, "download add to record, url is " + resModel.url);
            try {
                // The lock is released before waiting so that the starting caller's dispatch
                // methods can take it and count down this latch; waiting while holding it would
                // keep them blocked.
                downloadLock.unlock();
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The response was filled by dispatchSuccess or dispatchError in the starting caller's
            // listener before this latch was released.
            return pendingDownload.result;
        }

        // This caller starts the download, and its own PendingDownload is the first list entry, so
        // the dispatch methods fill its response together with those of any waiters.
        pendingList = new ArrayList<>();
        pendingList.add(pendingDownload);
        pendingDownloads.put(resModel.url, pendingList);
        MagexLogger.logInfo(TAG, "download to request, url is " + resModel.url);

        final DownloadRequest downloadRequest = buildRequest(request);

        EventTracker2.report(TAG, "DownloadAdapter#syncDownload");

        Downloader.getInstance().download(downloadRequest, new DownloadListener() {
            @Override
            public void onNetworkLimit(int mtopNetworkLimitCode, Param downloadParam, NetworkLimitCallback networkLimitCallback) {

            }

            @Override
            public void onDownloadProgress(int percentage) {
            }

            @Override
            public void onDownloadStateChange(String s, boolean b) {

            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorMessage) {
                resModel.downloadErrorCode = errorCode + "";
                resModel.downloadErrorMessage = errorMessage;
                response.failedItems.add(resModel);
                dispatchError(url, errorCode, errorMessage);
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                MagexLogger.logInfo(TAG, "onDownloadFinish, filePath = " + filePath);
                MagexLogger.logWarn(TAG, "【getSceneConfigModel】onDownloadFinish filePath: " + filePath + ", resModel = "
                        + resModel.hashCode());
                resModel.filePath = filePath;
                response.successItems.add(resModel);
                dispatchSuccess(url, filePath);
            }

            @Override
            public void onFinish(boolean allSuccess) {
                // Releases only the starting caller's latch; the waiters' latches are released in
                // dispatchError or dispatchSuccess.
                latch.countDown();
                MagexLogger.logInfo(TAG, "download finish, url is " + resModel.url);
            }

            // Under the lock, copies the error onto each waiter's own ResModel, adds it to that
            // waiter's failedItems and releases its latch, then removes the entry. The map is
            // looked up by resModel.url, the gzip-adjusted key, not by the url the listener
            // passes.
            private void dispatchError(String url, int errorCode, String errorMessage) {
                downloadLock.lock();

                List<PendingDownload> pendingList = pendingDownloads.get(resModel.url);
                if (pendingList != null) {
                    for (PendingDownload pendingDownload : pendingList) {
                        copyGzipFlag(downloadRequest.downloadParam, pendingDownload.resModel);
                        pendingDownload.resModel.downloadErrorCode = errorCode + "";
                        pendingDownload.resModel.downloadErrorMessage = errorMessage;
                        pendingDownload.result.failedItems.add(pendingDownload.resModel);
                        pendingDownload.latch.countDown();
                    }
                    pendingDownloads.remove(resModel.url);
                    MagexLogger.logDebugPlain(TAG, "dispatched download error, url is " + resModel.url + ", errorCode is "
                            + errorCode + ", msg is " + errorMessage);
                }

                downloadLock.unlock();
            }

            // Same fan-out as dispatchError for success: every waiter's ResModel gets the same
            // filePath and gzip flag and is added to that waiter's successItems.
            private void dispatchSuccess(String url, String filePath) {
                downloadLock.lock();

                List<PendingDownload> pendingList = pendingDownloads.get(resModel.url);
                if (pendingList != null) {
                    for (PendingDownload pendingDownload : pendingList) {
                        MagexLogger.logInfo(TAG, "dispatched download success, filePath = " + filePath);
                        MagexLogger.logWarn(TAG, "【getSceneConfigModel】dispatched download success filePath: " + filePath + ", resModel = "
                                + pendingDownload.resModel.hashCode());
                        pendingDownload.resModel.filePath = filePath;
                        copyGzipFlag(downloadRequest.downloadParam, pendingDownload.resModel);
                        pendingDownload.result.successItems.add(pendingDownload.resModel);
                        pendingDownload.latch.countDown();
                    }
                    pendingDownloads.remove(resModel.url);
                    MagexLogger.logInfo(TAG, "dispatched download success, url is " + resModel.url);
                }

                downloadLock.unlock();
            }
        });

        try {
            // Released only after the url is registered and the download is handed off; a listener
            // callback that fires earlier waits in dispatch until this point.
            downloadLock.unlock();
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Single-item requests get a MistDownloadParam, whose isMist copyGzipFlag reads later, and
     * multi-item requests get a plain Param. Fields are copied from the lmagex param only when one
     * is given; otherwise Param's defaults stay.
     */
    private DownloadRequest buildRequest(DownloadRequest2 lmagexRequest) {
        DownloadRequest request = new DownloadRequest();
        Param webRequest;
        if (lmagexRequest.items.size() == 1) {
            webRequest = new MistDownloadParam();
        } else {
            webRequest = new Param();
        }
        if (lmagexRequest.param != null) {
            webRequest.bizId = lmagexRequest.param.bizId;
            webRequest.priority = lmagexRequest.param.priority;
            webRequest.network = lmagexRequest.param.network;
            webRequest.callbackCondition = lmagexRequest.param.callbackCondition;
            webRequest.callbackType = lmagexRequest.param.callbackType;
            webRequest.askIfNetLimit = lmagexRequest.param.askIfNetLimit;
            webRequest.fileStorePath = lmagexRequest.param.fileStorePath;
            webRequest.downloadStrategy = lmagexRequest.param.downloadStrategy;
            webRequest.title = lmagexRequest.param.title;
            webRequest.description = lmagexRequest.param.description;
            webRequest.fileStorePath = lmagexRequest.param.fileStorePath;
            webRequest.notificationUI = lmagexRequest.param.notificationUI;
            webRequest.notificationVisibility = lmagexRequest.param.notificationVisibility;
            webRequest.foreground = lmagexRequest.param.foreground;
            webRequest.retryTimes = lmagexRequest.param.retryTimes;
            webRequest.useCache = lmagexRequest.param.useCache;
            webRequest.from = lmagexRequest.param.from;
        }
        request.downloadParam = webRequest;
        // When there are no items, downloadList is left unset.
        if (lmagexRequest.items != null && lmagexRequest.items.size() > 0) {
            List<Item> item = new ArrayList<>(lmagexRequest.items.size());
            for (ResModel resModel : lmagexRequest.items) {
                item.add(buildItem(resModel));
            }
            request.downloadList = item;
        }
        return request;
    }

    /**
     * For a plain Param, or a null model, the model is left unchanged.
     */
    private static void copyGzipFlag(Param param, ResModel model) {
        if (model != null && param instanceof MistDownloadParam) {
            model.isResponseGzip = ((MistDownloadParam) param).isMist;
        }
    }

    /**
     * The model's uniqueId becomes the item name.
     */
    private Item buildItem(ResModel resModel) {
        Item item = new Item();
        item.url = resModel.url;
        item.size = resModel.size;
        item.md5 = resModel.md5;
        item.name = resModel.uniqueId;
        return item;
    }

}
