package me.ele.android.lmagex.res.b;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.android.lmagex.res.ResInitialize;
import me.ele.android.lmagex.res.a.DownloadApi;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.res.db.ResModelCache;
import me.ele.android.lmagex.res.download.DownloadCallback;
import me.ele.android.lmagex.res.download.DownloadResponse;
import me.ele.android.lmagex.res.download.DownloadStatus;
import me.ele.android.lmagex.res.util.ResLog;

public class DownloadManager2 implements DownloadApi {
    static {
        ReportUtil.addClassCallTime(1093855146);
        ReportUtil.addClassCallTime(-1585008342);
    }

    private static final String TAG = DownloadManager2.class.getSimpleName();

    /**
     * A lazy singleton: InstanceHolder is loaded only on the first call, and class initialization
     * guarantees INSTANCE is built once even when threads race.
     */
    public static DownloadManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static {
            ReportUtil.addClassCallTime(803863677);
        }

        private static final DownloadManager2 INSTANCE = new DownloadManager2();
    }

    private DownloadManager2() {
    }

    @Override
    public int download(DownloadRequest2 request, DownloadListener2 listener) {
        // Returns -1 without touching the listener; otherwise the return value is whatever the
        // downloader's enqueue returns.
        if (ResInitialize.getDownloader() == null || request == null || listener == null) {
            return -1;
        }
        if (request.param == null) {
            request.param = new DownloadRequest2.DownloadParam();
        }
        // Set unconditionally, so any path the caller put in the param is replaced by the shared
        // download directory.
        request.param.fileStorePath = ResInitialize.getDownloadDirectory();
        // Callbacks flow downloader, CallbackAdapter, ListenerProxy, caller, so on success the
        // caller's onSuccess runs before the model is cached.
        ListenerProxy proxy = new ListenerProxy(listener);
        return ResInitialize.getDownloader().enqueue(toDownloaderRequest(request), new CallbackAdapter(proxy));
    }

    @Override
    public DownloadResult downloadResult(DownloadRequest2 request) {
        // A missing downloader, a null request and a null response from the downloader all give
        // the same null, so callers cannot tell these cases apart.
        if (ResInitialize.getDownloader() == null || request == null) {
            return null;
        }
        if (request.param == null) {
            request.param = new DownloadRequest2.DownloadParam();
        }
        request.param.fileStorePath = ResInitialize.getDownloadDirectory();
        // Blocks the calling thread until the downloader returns.
        DownloadResponse response = ResInitialize.getDownloader().downloadSync(toDownloaderRequest(request));
        if (response == null) return null;
        DownloadResult result = new DownloadResult();
        result.successList = response.successItems;
        result.failureList = response.failedItems;
        // This path caches the failed models; successful ones reach the cache only on the queued
        // path, through ListenerProxy.onSuccess.
        ResModelCache.getInstance().putResModels(result.failureList);
        return result;
    }

    @Override
    public void setMaxConcurrent(int max) {
        // Silently ignored when no downloader is registered, so the limit is not remembered for a
        // downloader registered later.
        if (ResInitialize.getDownloader() == null) return;
        ResInitialize.getDownloader().setConcurrency(max);
    }

    public void remotePush(List<RemotePushConfig> pushConfigList) {
        // A null list and an empty list are treated alike: logged and skipped.
        if (pushConfigList == null || pushConfigList.size() == 0) {
            ResLog.debug(TAG, "【remotePushDownload】remotePushConfig is empty");
            return;
        }

        for (RemotePushConfig config : pushConfigList) {
            DownloadRequest2 request = new DownloadRequest2();
            request.urls = config.requests;
            // The config's url travels as the request tag, while its models become the URLs to
            // fetch.
            request.param.tag = config.url;
            request.param.priority = config.priority;
            // Each config waits for the previous one to finish, so the whole call takes as long as
            // every download combined; a null result is stored as is.
            DownloadResult result = downloadResult(request);
            config.result = result;
        }
    }

    public static class RemotePushConfig {
        static {
            ReportUtil.addClassCallTime(-861194820);
        }

        public static int PRIORITY_NONE = 0;
        public static int PRIORITY_NORMAL = 10;
        public static int PRIORITY_LOW = 20;

        public String url;
        public List<ResModel> requests;
        /**
         * Every config starts at PRIORITY_NORMAL (10) unless the caller changes it before
         * remotePush.
         */
        public int priority = PRIORITY_NORMAL;
        /**
         * Stays null until remotePush runs, and stays null afterwards if downloadResult returned
         * null for this config.
         */
        public DownloadResult result;
    }

    public static class ListenerProxy implements DownloadListener2 {

        static {
            ReportUtil.addClassCallTime(1561799805);
            ReportUtil.addClassCallTime(-568129145);
        }

        /**
         * May be null; each callback checks it before forwarding, so a proxy without a target
         * still caches successful models.
         */
        public DownloadListener2 target;

        public ListenerProxy(DownloadListener2 target) {
            this.target = target;
        }

        @Override
        public void onProgress(int progress) {
            if (target != null) {
                target.onProgress(progress);
            }
        }

        @Override
        public void onError(ResModel model, int code, String msg) {
            if (target != null) {
                target.onError(model, code, msg);
            }
        }

        @Override
        public void onSuccess(ResModel model) {
            if (target != null) {
                target.onSuccess(model);
            }
            // Runs whether or not a target exists, and only after the target has handled the
            // success.
            ResModelCache.getInstance().putResModel(model);
        }

        @Override
        public void onFinished(ResModel model, boolean isFromCache) {
            if (target != null) {
                target.onFinished(model, isFromCache);
            }
        }

        @Override
        public void onResult(boolean isSuccess) {
            if (target != null) {
                target.onResult(isSuccess);
            }
        }

        @Override
        public void onComplete(int code, DownloadRequest2.DownloadParam param, ResultCallback callback) {
            if (target != null) {
                target.onComplete(code, param, callback);
            }
        }
    }

    /**
     * The downloader takes its own request type: the same models and settings under its names.
     */
    private static me.ele.android.lmagex.res.download.DownloadRequest2 toDownloaderRequest(DownloadRequest2 request) {
        me.ele.android.lmagex.res.download.DownloadRequest2 out = new me.ele.android.lmagex.res.download.DownloadRequest2();
        out.items = request.urls;
        DownloadRequest2.DownloadParam in = request.param;
        out.param.priority = in.priority;
        out.param.network = in.network;
        out.param.callbackCondition = in.callbackCondition;
        out.param.callbackType = in.callbackType;
        out.param.resumable = in.resumable;
        out.param.silent = in.silent;
        out.param.cancelled = in.cancelled;
        out.param.fileStorePath = in.fileStorePath;
        out.param.fileName = in.fileName;
        out.param.maxRetries = in.maxRetry;
        out.param.tag = in.tag;
        out.param.description = in.description;
        return out;
    }

    /**
     * Hands the downloader's callbacks on to a listener of this API. The downloader reports each
     * finished model with its success, which this API's onFinished takes as not from the cache.
     */
    static class CallbackAdapter implements DownloadCallback {
        /**
         * download always passes a ListenerProxy here, so this class does no null check of its
         * own.
         */
        private final DownloadListener2 target;

        CallbackAdapter(DownloadListener2 target) {
            this.target = target;
        }

        @Override
        public void onProgress(int progress) {
            target.onProgress(progress);
        }

        @Override
        public void onFailure(ResModel resModel, int errorCode, String msg) {
            target.onError(resModel, errorCode, msg);
        }

        @Override
        public void onSuccess(ResModel resModel) {
            target.onSuccess(resModel);
        }

        @Override
        public void onComplete(ResModel resModel, boolean success) {
            // The per-model success flag is dropped; the listener has already learned the outcome
            // from onSuccess or onError.
            target.onFinished(resModel, false);
        }

        @Override
        public void onFinished(boolean successful) {
            // This flag covers the request as a whole, whereas onFinished reports one model at a
            // time.
            target.onResult(successful);
        }

        @Override
        public void onStateChanged(int state, me.ele.android.lmagex.res.download.DownloadRequest2.DownloadParam param, DownloadStatus status) {
            // This API has no state notice: its listeners hear of a model only when it is done.
        }
    }
}
