package me.ele.android.lmagex.mist;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.ApiRequest;
import me.ele.android.lmagex.api.RequestInterceptor;
import me.ele.android.lmagex.callback3.ExtendedPageCallback;
import me.ele.android.lmagex.error.AsyncDownloadException;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.error.LoadIndexMistResException;
import me.ele.android.lmagex.error.LoadPackageException;
import me.ele.android.lmagex.error.SyncDownloadException;
import me.ele.android.lmagex.error.TemplateLoadException;
import me.ele.android.lmagex.error.TemplateLoadFailException;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.TemplateLoadManager;
import me.ele.android.lmagex.repository.impl.tasks.AsyncDownloader;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.KVCacheUtils;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MistPageMonitorUtil;
import me.ele.android.lmagex.utils.TraceUtil2;

public class MistPageResController {
    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "MistPageResController";

    /**
     * Key written next to the scene entries in the persisted JSON, holding the client version that
     * wrote it. parseRemoteResMap and applyRemoteResInfos skip it, and loadLocalResInfos compares
     * it against the running client version.
     */
    private static final String APP_VERSION_KEY = "X_APP_VERSION";

    /**
     * 每个 sceneName 的远端资源信息 (pageId, url, md5 等), 会持久化到本地
     */
    private volatile static JSONObject sceneResInfos = new JSONObject();

    /**
     * In-memory map from scene name to its remote descriptor. updateRemoteResMap replaces it
     * wholesale and updateResBySceneName replaces one entry. getRemoteRes hands out clones, while
     * getRemoteResMap exposes the live map.
     */
    private final static Map<String, TemplateModel2> remoteResMap = new ConcurrentHashMap<>();

    /**
     * 存储预加载子模板任务Disposable对象, 同一场景同一时间只允许有一个预加载子模板任务运行,
     * 不运行时会移除Disposable对象.
     */
    private static final Map<String, Disposable> preloadDisposables = new ConcurrentHashMap<>();

    /**
     * One latch per scene whose load is in progress in loadResBySceneName. It is created by the
     * first caller and counted down and removed in that caller's finally block.
     */
    private static final ConcurrentHashMap<String, CountDownLatch> loadLatches = new ConcurrentHashMap<>();
    /**
     * Guards the check-and-put of a new latch and the later countDown-and-remove pair, so the two
     * cannot interleave between threads loading the same scene.
     */
    private static final Object loadLock = new Object();

    /**
     * Holder idiom: the JVM initialises INSTANCE only when getInstance first touches this class,
     * and class initialisation runs once even under concurrent access.
     */
    private static class SingletonHolder {
        private static final MistPageResController INSTANCE = new MistPageResController();
    }

    public static MistPageResController getInstance() {
        return MistPageResController.SingletonHolder.INSTANCE;
    }

    /**
     * Private so getInstance is the only way to obtain the controller.
     */
    private MistPageResController() {
    }

    /**
     * 从本地读取并更新远程资源信息
     */
    public void loadLocalResInfos() {
        // Restores remoteResMap from the persisted JSON. An empty or missing value means nothing
        // was saved, and the method returns with the in-memory map unchanged.
        String infoJson = KVCacheUtils.getValue("scene_res_infos");
        if (TextUtils.isEmpty(infoJson)) {
            return;
        }
        JSONObject jsonObject = JSON.parseObject(infoJson);
        String cacheAppVersion = jsonObject.getString(APP_VERSION_KEY);
        // The cache is reused only when it was written by the same client version. For example, a
        // cache tagged with client version 9.1 is discarded when the app now reports 9.2, so scene
        // info from the older version is not reused.
        boolean sameVersion = TextUtils.equals(cacheAppVersion, LMagexInitializer.getInitConfig().getClientVersion());
        if (sameVersion) {
            // updateRemoteResMap saves the JSON again, which rewrites the version tag with the
            // current client version.
            updateRemoteResMap(jsonObject);
            MagexLogger.logInfo(TAG, "initLoadLocalResInfos success " + infoJson);
        } else {
            // 版本不一致, 清空本地缓存
            KVCacheUtils.putValue("scene_res_infos", "");
            MagexLogger.logDebugPlain(TAG, "initLoadLocalResInfos fail not sameVersion cacheAppVersion =  " + cacheAppVersion + ", currentAppVersion = " + LMagexInitializer.getInitConfig().getClientVersion());
        }
    }

    /**
     * Sends the scene query synchronously on the calling thread; requestSceneResInfos calls it
     * inside Single.create on the work scheduler. It returns null when no RequestInterceptor
     * service is registered, when retCode is not exactly "SUCCESS", or when the response data is
     * null.
     */
    private ApiResponse queryMtopSceneRes(String sceneCode) {
        RequestInterceptor requestInterceptor = LMagexInitializer.getService(RequestInterceptor.class);
        if (requestInterceptor == null) {
            MagexLogger.logDebugPlain(TAG, "Not found IMtopAdapter impl");
            return null;
        }

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.api = "mtop.alsc.tsfm.non.build.query";
        apiRequest.version = "1.0";
        apiRequest.bizType = "waimai-guide";

        // Request body sent with the query: the gray string, a fixed scene type, the device id,
        // optionally the gray map and scene code, and the app key, all taken from the init config.
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("customizeGrayString", LMagexInitializer.getInitConfig().getCustomizeGrayString());
        requestBody.put("sceneType", "MistPage");
        requestBody.put("deviceId", LMagexInitializer.getInitConfig().getDeviceId());

        // The gray map is sent as a JSON string and left out entirely when the config returns
        // null.
        Map<String, String> customizeMapGray = LMagexInitializer.getInitConfig().getCustomizeMapGray();
        if (customizeMapGray != null) {
            requestBody.put("customizeMapGray", JSON.toJSONString(customizeMapGray));
        }
        requestBody.put("app", LMagexInitializer.getInitConfig().getAppKey());

        // sceneCode is left out when empty; refreshRemoteResInfosWith passes null here, so its
        // request carries no scene code.
        if (!TextUtils.isEmpty(sceneCode)) {
            requestBody.put("sceneCode", sceneCode);
        }

        apiRequest.data = requestBody;

        ApiResponse prepareResult = requestInterceptor.prepareResult(null, apiRequest);

        MagexLogger.logInfo(TAG, prepareResult.toString());

        JSONObject mtopResultJson = prepareResult.getData();
        // Both conditions must hold for the response to be returned. Otherwise the caller receives
        // null and turns it into an error.
        if (!TextUtils.equals(prepareResult.getRetCode(), "SUCCESS") || mtopResultJson == null) {
            return null;
        }
        return prepareResult;
    }

    /**
     * Same refresh without a completion callback.
     */
    public void refreshRemoteResInfos() {
        refreshRemoteResInfosWith(null);
    }

    /**
     * 从远端刷新所有场景的资源信息
     * @param completedRun 刷新完成事件
     */
    public void refreshRemoteResInfosWith(Runnable completedRun) {
        // Runs the query on the work scheduler. On success the cache and downloads are updated and
        // completedRun runs afterwards. On error the failure is only logged and completedRun is
        // not run.
        fetchSceneResInfos(null)
                .subscribeOn(LMagexSchedulers.workScheduler())
                .subscribe(jsonObject -> onRemoteResInfosLoaded(completedRun, jsonObject), MistPageResController::onRemoteResInfosError);
    }

    /**
     * The old map is copied before updateRemoteResMap clears and refills remoteResMap. Without
     * that snapshot, applyRemoteResInfos could not tell which scenes changed version.
     */
    private void onRemoteResInfosLoaded(Runnable completedRun, JSONObject deltaResInfos) throws Exception {
        MagexLogger.logInfo(TAG, "intLoadRemoteResInfos success " + deltaResInfos.toJSONString());
        Map<String, TemplateModel2> oldMap = new HashMap<>();
        oldMap.putAll(remoteResMap);
        updateRemoteResMap(deltaResInfos);
        applyRemoteResInfos(deltaResInfos, oldMap);
        if (completedRun != null) {
            completedRun.run();
        }
    }

    /**
     * Failure of the whole refresh is only logged; no state is touched.
     */
    private static void onRemoteResInfosError(Throwable throwable) throws Exception {
        MagexLogger.logDebugThrowable(TAG, "intLoadRemoteResInfos error", throwable);
    }

    /**
     * Broadcasts one model under the "res" key as a global message through the service manager.
     */
    private void notifyRemoteResUpdated(ResModel remoteResModel) {
        Map<String, Object> data = new HashMap<>();
        data.put("res", remoteResModel);
        LMagexInitializer.getServiceManager().dispatch(Message2.createGlobal("mist-page-remote-res-updated", data));
    }

    /**
     * Sends "mist-page-res-updated" first and then "mist-page-remote-res-updated" for the same
     * model, so listeners of either message hear about a finished download.
     */
    private void notifyResUpdated(ResModel resModel) {
        Map<String, Object> data = new HashMap<>();
        data.put("res", resModel);
        LMagexInitializer.getServiceManager().dispatch(Message2.createGlobal("mist-page-res-updated", data));
        notifyRemoteResUpdated(resModel);
    }

    /**
     * 用提供的场景信息更新远端资源信息, 并异步下载该场景的 mistp 包
     */
    public void loadSceneResAsync(String sceneName, JSONObject deltaSceneInfo) {
        // Unlike the query paths, this input does not pass through filterSceneResInfos.
        // deltaSceneInfo must already be keyed by sceneName and use the stored shape (url, md5,
        // version, type, pageId…). The steps run in order: store the info, parse it, skip when the
        // same version is already local, download, and log. All of it runs on the work scheduler
        // with no main-thread hop.
        Single.just(deltaSceneInfo)
                .subscribeOn(LMagexSchedulers.workScheduler())
                .doOnSuccess(result -> applySceneRes(sceneName, result))
                .map(result -> parseSceneResMap(sceneName, result))
                .map(resMap -> checkLocalPackage(sceneName, resMap))
                .flatMap(new AsyncDownloader(null))
                .subscribe(result -> logDownloadResult(sceneName, result), t -> logDownloadError(sceneName, t));
    }

    /**
     * Stores only the entry under sceneName, both in memory and in the persisted JSON.
     */
    private static void applySceneRes(String sceneName, JSONObject deltaSceneInfo) throws Exception {
        updateResBySceneName(sceneName, deltaSceneInfo);
    }

    /**
     * parseRemoteResMap yields null for null or empty input. The null becomes a
     * SyncDownloadException, which ends the chain in logDownloadError.
     */
    private static Map parseSceneResMap(String sceneName, JSONObject deltaSceneInfo) throws Exception {
        Map<String, TemplateModel2> remoteMap = parseRemoteResMap(deltaSceneInfo);
        if (remoteMap == null) {
            throw new SyncDownloadException("获取 " + sceneName + " 的配置失败，检查变3配置");
        }
        return remoteMap;
    }

    /**
     * Works on a clone of the parsed model. If a local package exists and its fileVersion equals
     * the remote version, the chain is stopped with an LMagexException coded MISTP_ALREADY_EXIST,
     * which logDownloadError logs as info only.
     */
    private static List<ResModel> checkLocalPackage(String sceneName, Map remoteMap) throws Exception {
        TemplateModel2 resModel = (TemplateModel2) remoteMap.get(sceneName);
        if (resModel != null) {
            resModel = resModel.clone();
            boolean hasLocalRes = ResManager.getInstance().getLocalRes(resModel, false);
            // getLocalRes runs first, and fileVersion is compared against version after that call.
            // For example, remote version 5 with local fileVersion 5 skips the download, while
            // local fileVersion 4 goes on to download.
            if (hasLocalRes && resModel.version == resModel.fileVersion) {
                LMagexException exception = new LMagexException("本地已有场景 " + sceneName + " 且版本号为 " + resModel.version + " 的 MistP 包，跳过下载.");
                exception.setErrorCode("MISTP_ALREADY_EXIST");
                throw exception;
            }
        }
        // The downloader takes a list, so the single model is wrapped in a one-element list.
        return Collections.singletonList(resModel);
    }

    /**
     * Only logs. Success means the downloader put at least one model in its success list; that
     * model's own error code is not checked here.
     */
    private static void logDownloadResult(String sceneName, AsyncDownloader.AsyncDownloadResult result) throws Exception {
        List<ResModel> success = result.getSuccessList();
        if (success.size() > 0) {
            MagexLogger.logInfo(TAG, "通过提供的场景信息下载 mistp 包成功, sceneCode = " + sceneName);
        } else {
            MagexLogger.logDebugPlain(TAG, "通过提供的场景信息下载 mistp 包失败, result success 中不存在, sceneCode = " + sceneName);
        }
    }

    /**
     * The MISTP_ALREADY_EXIST short-cut from checkLocalPackage arrives here as an error and is
     * told apart by its error code.
     */
    private static void logDownloadError(String sceneName, Throwable t) throws Exception {
        // 本地已有同版本的包时只记录信息
        if (t instanceof LMagexException && TextUtils.equals(((LMagexException) t).getErrorCode(), "MISTP_ALREADY_EXIST")) {
            MagexLogger.logInfo(TAG, t.getMessage());
        } else {
            MagexLogger.logDebugThrowable(TAG, "通过提供的场景信息下载 mistp 包失败, sceneCode = " + sceneName, t);
        }
    }

    /**
     * 请求指定场景的远端资源信息并下载资源包, 结果在主线程回调
     */
    private void loadResAsync(
            String sceneName,
            Consumer<TemplateModel2> onSuccess,
            Consumer<Throwable> onError) {
        // Queries one scene, stores its entry, downloads its package and switches to the main
        // scheduler. onSuccess and onError therefore run on the main thread and are reached only
        // through onSyncDownloadResult and onSyncDownloadError.
        fetchSceneResInfos(sceneName)
                .subscribeOn(LMagexSchedulers.workScheduler())
                .doOnSuccess(result -> applySceneResInfo(sceneName, result))
                .map(result -> parseSceneResMapSync(sceneName, result))
                .map(resMap -> singleResList(sceneName, resMap))
                .flatMap(new AsyncDownloader(null))
                .observeOn(LMagexSchedulers.mainScheduler())
                .subscribe(result -> onSyncDownloadResult(onError, sceneName, onSuccess, result), t -> onSyncDownloadError(sceneName, onError, t));
    }

    /**
     * The filtered response may hold several scenes; only the requested one is stored.
     */
    private static void applySceneResInfo(String sceneName, JSONObject deltaSceneInfo) throws Exception {
        updateResBySceneName(sceneName, deltaSceneInfo);
    }

    private static Map parseSceneResMapSync(String sceneName, JSONObject deltaSceneInfo) throws Exception {
        Map<String, TemplateModel2> remoteMap = MistPageResController.parseRemoteResMap(deltaSceneInfo);
        if (remoteMap == null) {
            throw new SyncDownloadException("获取 " + sceneName + " 的配置失败，检查变3配置");
        }
        return remoteMap;
    }

    /**
     * A scene missing from the parsed map gives a one-element list holding null.
     */
    private static List<ResModel> singleResList(String sceneName, Map resMap) throws Exception {
        return Collections.singletonList((TemplateModel2) resMap.get(sceneName));
    }

    /**
     * A download counts as successful only if three checks pass in order: the success list is
     * non-empty, its first model has no downloadErrorCode, and getLocalRes then finds the package
     * on disk. Any failed check reports a SyncDownloadException to onError, when one is given, and
     * skips notifyResUpdated. On success, onSuccess runs before the update messages are
     * dispatched.
     */
    private void onSyncDownloadResult(Consumer onError, String sceneName, Consumer onSuccess, AsyncDownloader.AsyncDownloadResult result) throws Exception {
        List<ResModel> success = result.getSuccessList();
        if (success.size() > 0) {
            TemplateModel2 templateModel = (TemplateModel2) success.get(0);
            if (templateModel.downloadErrorCode != null) {
                if (onError != null) {
                    SyncDownloadException e = new SyncDownloadException(templateModel.downloadErrorMessage);
                    e.setErrorCode(templateModel.downloadErrorCode);
                    e.setTemplateModel(templateModel);
                    onError.accept(e);
                }
                return;
            }

            boolean hasLocalRes = ResManager.getInstance().getLocalRes(templateModel, false);
            if (!hasLocalRes) {
                MagexLogger.logDebugPlain(TAG, "同步下载后, 没有找到场景 " + sceneName + " 的下载资源包");
                if (onError != null) {
                    SyncDownloadException e = new SyncDownloadException("同步下载后, 没有找到场景 " + sceneName + " 的下载资源包");
                    e.setTemplateModel(templateModel);
                    onError.accept(e);
                }
                return;
            }

            if (onSuccess != null) {
                onSuccess.accept(templateModel);
            }

            notifyResUpdated(templateModel);
        } else {
            MagexLogger.logDebugPlain(TAG, "同步下载场景 " + sceneName + " 的资源包异常, 下载成功列表为 0 ");
            if (onError != null) {
                onError.accept(new SyncDownloadException("下载成功列表为 0"));
            }
        }
    }

    /**
     * Any stream error, including the query errors from requestSceneResInfos, is wrapped in a new
     * SyncDownloadException before reaching onError.
     */
    private static void onSyncDownloadError(String sceneName, Consumer onError, Throwable t) throws Exception {
        MagexLogger.logDebugThrowable(TAG, "同步下载场景 " + sceneName + " 的资源包异常", t);
        if (onError != null) {
            onError.accept(new SyncDownloadException(t));
        }
    }

    /**
     * 从远端获取最近的 场景的远端资源信息
     */
    private Single<JSONObject> fetchSceneResInfos(String sceneName) {
        // The request is not sent until subscription, and it runs on whatever scheduler the
        // subscriber chooses. The raw page map is then reduced by filterSceneResInfos to the
        // stored per-scene shape.
        return Single.<JSONObject>create(emitter -> requestSceneResInfos(sceneName, emitter))
                .map(resultJson -> filterSceneResInfos(resultJson));
    }

    /**
     * The reply is read at data.data.transformerPageMap. A null response, null data, or an empty
     * or missing page map goes to emitter.onError. An exception thrown here is delivered by
     * Single.create as an error too.
     */
    private void requestSceneResInfos(String sceneName, SingleEmitter emitter) throws Exception {
        TraceUtil2.logEvent("createGetSceneResInfos-" + sceneName);

        // 请求接口
        ApiResponse prepareResult = queryMtopSceneRes(sceneName);

        // 上面已经结束了，flush
        TraceUtil2.flushNow();

        if (prepareResult == null) {
            emitter.onError(new Throwable("response is null or not success"));
            return;
        }

        JSONObject mtopData = prepareResult.getData();
        if (mtopData == null) {
            emitter.onError(new Throwable("response data is null"));
            return;
        }

        JSONObject mtopDataInner = mtopData.getJSONObject("data");
        JSONObject transformerPageMap = mtopDataInner.getJSONObject("transformerPageMap");
        if (transformerPageMap == null || transformerPageMap.isEmpty()) {
            emitter.onError(new Throwable("response transformerPageMap is empty"));
        } else {
            emitter.onSuccess(transformerPageMap);
        }
    }

    /**
     * Decides per scene whether to download or only notify. A scene whose local package already
     * matches the remote version is only announced, and only if the old map lacked it or held
     * another version. Every other scene is queued for download. For example, old version 3 and
     * new version 4 with local fileVersion 4 sends a notification, while local fileVersion 3
     * queues a download.
     */
    private void applyRemoteResInfos(JSONObject deltaResInfos, Map<String, TemplateModel2> oldMap) throws Exception {
        Map<String, TemplateModel2> remoteMap = parseRemoteResMap(deltaResInfos);
        if (remoteMap == null) {
            return;
        }

        final List<ResModel> toDownload = new ArrayList<>();
        for (String key : remoteMap.keySet()) {
            if (TextUtils.equals(key, APP_VERSION_KEY)) {
                continue;
            }

            TemplateModel2 remoteResModel = remoteMap.get(key);
            // The scene name is set on each model so the monitoring calls below can read
            // templateModel2.sceneName.
            remoteResModel.setSceneName(key);

            boolean hasLocalRes = ResManager.getInstance().getLocalRes(remoteResModel, false);
            //新远端结果
            if (hasLocalRes && remoteResModel.version == remoteResModel.fileVersion) {
                TemplateModel2 oldTemplateModel = oldMap.get(key);
                //老远端结果
                if (oldTemplateModel == null || oldTemplateModel.version != remoteResModel.version) {
                    notifyRemoteResUpdated(remoteResModel);
                }
            } else {
                toDownload.add(remoteResModel);
            }
        }

        // Runs after the batch download. Each queued model is matched against the success list
        // with List.contains, so ResModel equality decides the match. Every model produces one
        // monitoring record.
        downloadPackagesAsync(toDownload, new Consumer<AsyncDownloader.AsyncDownloadResult>() {
                    @Override
                    public void accept(AsyncDownloader.AsyncDownloadResult result) throws Exception {
                        List<ResModel> success = result.getSuccessList();
                        for (ResModel resModel : toDownload) {
                            TemplateModel2 templateModel2 = (TemplateModel2) resModel;
                            if (success.contains(resModel)) {
                                LMagexException exception = null;
                                // A model in the success list can still carry a download error
                                // code. It is then reported as a failure to monitoring, but the
                                // update messages are still dispatched.
                                if (templateModel2.downloadErrorCode != null) {
                                    exception = new LMagexException(templateModel2.downloadErrorMessage);
                                    exception.setErrorCode(templateModel2.downloadErrorCode);
                                }
                                MistPageMonitorUtil.commitPackageDownload(templateModel2.sceneName, templateModel2, exception, false);

                                notifyResUpdated(templateModel2);
                            } else {
                                AsyncDownloadException e = new AsyncDownloadException("成功结果列表里没有该模版");
                                MistPageMonitorUtil.commitPackageDownload(templateModel2.sceneName, templateModel2, e, false);
                            }
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // When the whole batch fails, the same throwable is recorded for every
                        // queued model.
                        for (ResModel resModel : toDownload) {
                            TemplateModel2 templateModel2 = (TemplateModel2) resModel;
                            MistPageMonitorUtil.commitPackageDownload(templateModel2.sceneName, templateModel2, throwable, false);
                        }
                    }
                });
    }

    /**
     * 异步下载资源包, 通过 Consumer 回调下载结果
     */
    private void downloadPackagesAsync(
            List<ResModel> toDownload,
            Consumer<AsyncDownloader.AsyncDownloadResult> onSuccess,
            Consumer<Throwable> onError) throws Exception {
        // Uses a new downloader for each call and subscribes on the resource scheduler. There is
        // no observeOn, so the consumers run on whatever thread downloadAll emits on.
        AsyncDownloader asyncDownloader = new AsyncDownloader(null);
        asyncDownloader.downloadAll(toDownload)
                .subscribeOn(LMagexSchedulers.resourceScheduler())
                .subscribe(result -> onDownloadSuccess(onSuccess, result), error -> onDownloadError(onError, error));
    }

    /**
     * The consumers may be null, as downloadPackages passes; the result is still logged.
     */
    private static void onDownloadSuccess(Consumer onSuccess, AsyncDownloader.AsyncDownloadResult result) throws Exception {
        MagexLogger.logInfo(TAG, "MistPage Async download result = " + result.toString());
        if (onSuccess != null) {
            onSuccess.accept(result);
        }
    }

    /**
     * Logs without the throwable and then forwards it when a consumer is given.
     */
    private static void onDownloadError(Consumer onError, Throwable throwable) throws Exception {
        MagexLogger.logDebugPlain(TAG, "MistPage Async download error");
        if (onError != null) {
            onError.accept(throwable);
        }
    }

    /**
     * 直接下载, 无结果监听
     */
    private void downloadPackages(List<ResModel> toDownload) throws Exception {
        // Fire-and-forget variant: the result is only logged by onDownloadSuccess and
        // onDownloadError.
        downloadPackagesAsync(toDownload, null, null);
    }

    /**
     * 过滤远端资源, 只返回 pageInfo 中 pageId, cdnAddress, md5, versionProps 都有效的场景
     */
    private JSONObject filterSceneResInfos(JSONObject sourceJson) {
        // Maps each raw scene entry to the stored shape. For example,
        // {"home":{"pageInfo":{"pageId":"p1","cdnAddress":"u","md5":"m","versionProps":5,"hitGray":true,"withinProportion":false}}}
        // becomes
        // {"home":{"pageId":"p1","url":"u","md5":"m","version":5,"type":"mistp","hitGray":true,"nocode":null}}
        // with no publishId. A scene whose reading throws is skipped without dropping the other
        // scenes.
        JSONObject result = new JSONObject();
        Set<String> sceneNameSet = sourceJson.keySet();
        for (String sceneName : sceneNameSet) {
            try {
                JSONObject sceneInfo = sourceJson.getJSONObject(sceneName);
                if (sceneInfo == null) {
                    continue;
                }
                JSONObject pageInfo = sceneInfo.getJSONObject("pageInfo");
                if (pageInfo == null) {
                    continue;
                }
                JSONObject filterInfo = new JSONObject();
                String pageId = pageInfo.getString("pageId");
                if (TextUtils.isEmpty(pageId)) {
                    continue;
                }
                String cdnAddress = pageInfo.getString("cdnAddress");
                if (TextUtils.isEmpty(cdnAddress)) {
                    continue;
                }
                String md5 = pageInfo.getString("md5");
                if (TextUtils.isEmpty(md5)) {
                    continue;
                }
                // getIntValue gives 0 for a missing value, so a scene without versionProps is
                // dropped the same as one explicitly set to 0.
                int versionProps = pageInfo.getIntValue("versionProps");
                if (versionProps == 0) {
                    continue;
                }
                boolean hitGray = pageInfo.getBooleanValue("hitGray");
                boolean withinProportion = pageInfo.getBooleanValue("withinProportion");

                filterInfo.put("pageId", pageId);
                filterInfo.put("url", cdnAddress);
                filterInfo.put("md5", md5);
                filterInfo.put("version", versionProps);
                filterInfo.put("type", "mistp");
                filterInfo.put("hitGray", hitGray);              //是否命中灰度
                // publishId is kept only when both hitGray and withinProportion are true.
                if (hitGray && withinProportion) {
                    filterInfo.put("publishId", pageInfo.getString("publishId"));
                }

                filterInfo.put("nocode", pageInfo.getJSONObject("nocode"));
                result.put(sceneName, filterInfo);
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null for null input or for an object with no keys, which callers treat as "no data"
     * and use to leave remoteResMap untouched. An object holding only the version key gives an
     * empty, non-null map. Entries that fail to parse are dropped one by one.
     */
    private static Map<String, TemplateModel2> parseRemoteResMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Set<String> sceneNameSet = jsonObject.keySet();
        if (sceneNameSet.size() == 0) {
            return null;
        }

        Map<String, TemplateModel2> remoteResMap = new HashMap<>();
        for (String key : sceneNameSet) {
            if (TextUtils.equals(key, APP_VERSION_KEY)) {
                continue;
            }

            JSONObject pageJson = jsonObject.getJSONObject(key);
            try {
                TemplateModel2 templateModel = parseTemplateModel(key, pageJson);
                remoteResMap.put(key, templateModel);
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
        return remoteResMap;
    }

    /**
     * Missing fields become null, or 0 for version, through fastjson's getters. Every model gets
     * downgradeStrategy "preset". A null pageJson throws here, which parseRemoteResMap catches per
     * entry.
     */
    private static TemplateModel2 parseTemplateModel(String sceneName, JSONObject pageJson) {
        String md5 = pageJson.getString("md5");
        int version = pageJson.getIntValue("version");
        String type = pageJson.getString("type");
        String url = pageJson.getString("url");
        String publishId = pageJson.getString("publishId");
        String pageId = pageJson.getString("pageId");
        boolean hitGray = pageJson.getBooleanValue("hitGray");        //是否命中灰度
        JSONObject nocode = pageJson.getJSONObject("nocode");

        TemplateModel2 templateModel = new TemplateModel2(type, sceneName, version);
        templateModel.downgradeStrategy = "preset";
        templateModel.md5 = md5;
        templateModel.url = url;
        templateModel.publishId = publishId;
        templateModel.hitGray = hitGray;
        templateModel.pageInfoNocode = nocode;
        templateModel.setPageId(pageId);
        return templateModel;
    }

    /**
     * Returns the live shared map, not a copy, under the class lock.
     */
    public synchronized static Map<String, TemplateModel2> getRemoteResMap() {
        return remoteResMap;
    }

    /**
     * Static synchronized, so it shares the class lock with updateResBySceneName and
     * getRemoteResMap. Parsing comes first so that null or empty input returns before clear()
     * touches the map.
     */
    private static synchronized void updateRemoteResMap(JSONObject jsonObject) {
        Map<String, TemplateModel2> tempMap = parseRemoteResMap(jsonObject);
        if (tempMap == null) {
            return;
        }

        remoteResMap.clear();
        remoteResMap.putAll(tempMap);
        saveSceneResInfos(jsonObject);
    }

    /**
     * Replaces the whole persisted JSON with the given object plus the current client version. Any
     * version tag already in the input is overwritten.
     */
    private static void saveSceneResInfos(JSONObject jsonObject) {
        sceneResInfos.clear();
        sceneResInfos.putAll(jsonObject);
        sceneResInfos.put(APP_VERSION_KEY, LMagexInitializer.getInitConfig().getClientVersion());

        KVCacheUtils.putValue("scene_res_infos", sceneResInfos.toJSONString());
    }

    /**
     * Single-scene counterpart of updateRemoteResMap. Other scenes stay in memory and in the
     * persisted JSON, and a missing entry for sceneName is a no-op.
     */
    private static synchronized void updateResBySceneName(String sceneName, JSONObject deltaInfoJsonObject) {
        JSONObject pageJson = deltaInfoJsonObject.getJSONObject(sceneName);
        if (pageJson == null) {
            return;
        }

        TemplateModel2 templateModel = parseTemplateModel(sceneName, pageJson);
        remoteResMap.put(sceneName, templateModel);

        saveSceneResInfo(sceneName, deltaInfoJsonObject);

        MagexLogger.logInfo(TAG, "updateResBySceneName update sceneName is " + sceneName + ", result = " + sceneResInfos.toJSONString());
    }

    /**
     * Merges one scene into sceneResInfos and rewrites the whole JSON to the key-value cache,
     * refreshing the version tag each time.
     */
    private static void saveSceneResInfo(String sceneName, JSONObject deltaInfoJsonObject) {
        JSONObject pageJson = deltaInfoJsonObject.getJSONObject(sceneName);
        if (pageJson == null) {
            return;
        }
        sceneResInfos.put(sceneName, pageJson);
        sceneResInfos.put(APP_VERSION_KEY, LMagexInitializer.getInitConfig().getClientVersion());

        KVCacheUtils.putValue("scene_res_infos", sceneResInfos.toJSONString());
    }

    /**
     * 返回场景远端资源信息的副本
     */
    public TemplateModel2 getRemoteRes(String sceneName) {
        // Callers receive a clone, so the fields that loading code sets on it (loadTime,
        // fileVersion and the like) are set on that clone.
        TemplateModel2 ret = remoteResMap.get(sceneName);
        if (ret != null) {
            return ret.clone();
        }
        return null;
    }

    /**
     * Wraps loadResAsync to measure loadTime from the caller's startTime and record the result
     * with MistPageMonitorUtil, passing true where the background download paths pass false. With
     * a null onSuccess nothing is fetched at all. On success, loadTime is set on the downloaded
     * model; on failure, it is set on the caller's modelTemplate.
     */
    public void loadResAsyncTimed(
            String sceneName,
            TemplateModel2 modelTemplate,
            Consumer<TemplateModel2> onSuccess,
            Consumer<Throwable> onError,
            long startTime) {
        if (onSuccess == null) {
            return;
        }

        loadResAsync(sceneName,
                new Consumer<TemplateModel2>() {
                    @Override
                    public void accept(TemplateModel2 resModel) throws Exception {
                        resModel.loadTime = SystemClock.uptimeMillis() - startTime;
                        MistPageMonitorUtil.commitPackageDownload(sceneName, resModel, null, true);
                        onSuccess.accept(resModel);
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable cause) throws Exception {
                        if (onError != null) {
                            // Keeps an existing SyncDownloadException and wraps anything else, so
                            // the model can be attached before the failure is recorded.
                            SyncDownloadException e = cause instanceof SyncDownloadException ?
                                    (SyncDownloadException) cause : new SyncDownloadException(cause);
                            modelTemplate.loadTime = SystemClock.uptimeMillis() - startTime;
                            e.setTemplateModel(modelTemplate);
                            MistPageMonitorUtil.commitPackageDownload(sceneName, modelTemplate, e, true);
                            onError.accept(e);
                        }
                    }
                });
    }

    /**
     * Returns the scene's model when a local package is found. Otherwise it starts a timed remote
     * fetch that reports through onSuccess or onError and throws TemplateLoadFailException. When
     * the local package is older than the remote descriptor and an async callback is given, it
     * also starts a background upgrade download.
     */
    public TemplateModel2 loadResBySceneName(
            String sceneName,
            Consumer<TemplateModel2> onSuccess,
            Consumer<Throwable> onError,
            Consumer<TemplateModel2> onAsyncSuccess,
            Consumer<Throwable> onAsyncError
    ) throws LMagexException {
        long startTime = SystemClock.uptimeMillis();

        // 同一场景同一时间只有一个线程加载, 其余线程等待其完成
        CountDownLatch latch = loadLatches.get(sceneName);
        boolean waiting = latch != null;
        if (latch == null) {
            synchronized (loadLock) {
                if ((latch = loadLatches.get(sceneName)) == null) {
                    latch = new CountDownLatch(1);
                    loadLatches.put(sceneName, latch);
                } else {
                    waiting = true;
                }
            }
        }

        // A waiter blocks until the owning call's finally block counts the latch down. An
        // interrupt while waiting is rethrown as an unchecked RuntimeException.
        if (waiting && latch.getCount() > 0) {
            try {
                latch.await();
            } catch (InterruptedException interruptedException) {
                throw new RuntimeException(interruptedException);
            }
        }

        boolean isDefaultModel = false;
        // The clone lets this call set loadTime and local file data without touching the cached
        // entry.
        TemplateModel2 modelTemplate = getRemoteRes(sceneName);
        if (modelTemplate == null) {
            // 没有远端信息时使用默认的预置包信息
            modelTemplate = new TemplateModel2("mistp", sceneName, 1);
            modelTemplate.downgradeStrategy = "preset";
            modelTemplate.md5 = "";
            isDefaultModel = true;
        }

        try {
            boolean hasLocalRes = ResManager.getInstance().getLocalRes(modelTemplate);
            MagexLogger.logWarn(TAG, "recordTime loadPackageRes cost " + (SystemClock.uptimeMillis() - startTime));

            if (!hasLocalRes) {
                TraceUtil2.logEvent("loadResBySceneName#executeSyncDownload-" + sceneName);
                // Starts the fetch before throwing. The exception tells the caller the result is
                // not ready, and the callbacks deliver it later. The throw still passes through
                // the catch and finally blocks, so the latch is released.
                loadResAsyncTimed(sceneName, modelTemplate, onSuccess, onError, startTime);
                TraceUtil2.flushNow();
                throw new TemplateLoadFailException("没有找到场景 " + sceneName + " 的预置资源包, 等待同步下载");
            }

            // The upgrade runs only when the local fileVersion differs from the remote version,
            // the model came from remote info, and at least one async callback exists. For
            // example, remote version 7 with local fileVersion 6 returns the version 6 package now
            // and downloads version 7 in the background.
            if (modelTemplate.version != modelTemplate.fileVersion && !isDefaultModel
                    && (onAsyncSuccess != null || onAsyncError != null)) {
                // 本地包版本与远端不一致时, 异步下载新包
                final TemplateModel2 asyncChild = modelTemplate;
                try {
                    downloadPackagesAsync(Collections.singletonList(asyncChild),
                            new Consumer<AsyncDownloader.AsyncDownloadResult>() {
                                @Override
                                public void accept(AsyncDownloader.AsyncDownloadResult result) throws Exception {
                                    // Success is read from asyncChild's own downloadErrorCode, not
                                    // from the result's success list. The outcome is recorded with
                                    // monitoring before the callbacks run.
                                    boolean success = asyncChild.downloadErrorCode == null;
                                    AsyncDownloadException e = null;
                                    if (!success) {
                                        e = new AsyncDownloadException(asyncChild.downloadErrorMessage);
                                        e.setTemplateModel(asyncChild);
                                        e.setErrorCode(asyncChild.downloadErrorCode);
                                    }
                                    MistPageMonitorUtil.commitPackageDownload(sceneName, asyncChild, e, false);
                                    if (success) {
                                        if (onAsyncSuccess != null) {
                                            onAsyncSuccess.accept(asyncChild);
                                        }
                                    } else if (onAsyncError != null) {
                                        onAsyncError.accept(e);
                                    }
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable cause) throws Exception {
                                    if (onAsyncError != null) {
                                        AsyncDownloadException e = cause instanceof AsyncDownloadException ?
                                                (AsyncDownloadException) cause : new AsyncDownloadException(cause);
                                        e.setTemplateModel(asyncChild);
                                        MistPageMonitorUtil.commitPackageDownload(sceneName, asyncChild, e, false);
                                        onAsyncError.accept(e);
                                    }
                                }
                            });
                } catch (Exception e) {
                    // 异步下载失败不影响本次加载
                }
            }

            // Time spent up to here, including waiting on another thread's latch.
            modelTemplate.loadTime = SystemClock.uptimeMillis() - startTime;
        } catch (Throwable t) {
            TemplateLoadException exception = (t instanceof TemplateLoadException) ?
                    (TemplateLoadException) t : new TemplateLoadException(t);
            modelTemplate.loadTime = SystemClock.uptimeMillis() - startTime;
            exception.setTemplateModel(modelTemplate);
            throw t;
        } finally {
            // The latch is released and removed whether the load returned or threw, so waiters
            // never block forever. This is done under loadLock so it cannot interleave with the
            // check-and-put at the start of another call.
            synchronized (loadLock) {
                latch.countDown();
                loadLatches.remove(sceneName);
            }
        }

        return modelTemplate;
    }

    private void bindChildRes(String templateName, TemplateModel2 resModel, Class<? extends ItemController> controllerClass, Consumer<TemplateModel2> onSuccess) throws Throwable {
        // Takes the named child from the package model and stores the requested controller class
        // in its extras before loading.
        TemplateModel2 child = resModel.getChildRes(templateName);
        child.extras.put("CustomItemController", controllerClass);

        TemplateModel2 loaded = TemplateLoadManager.doLoadTemplate(null, child);

        // When a controller class is given and the loaded template is MistTemplateModelImpl, a
        // cached template built for another controller class is evicted. parseData is cleared and
        // the template is loaded again, so the result is built with the requested controller
        // class.
        if (controllerClass != null && loaded.parseData instanceof MistTemplateModelImpl) {
            // 已有 controller class 与当前指定的 class 不相同
            if (((MistTemplateModelImpl) loaded.parseData).getControllerClass() != controllerClass) {
                TemplateLoadManager.removeCache(null, loaded);
            }
            child.clone();
            child.parseData = null;
            loaded = TemplateLoadManager.doLoadTemplate(null, child);
        }

        onSuccess.accept(loaded);
    }

    /**
     * 从场景资源包中加载一个子模板
     *
     * @param sceneName       场景名
     * @param templateName    模板名
     * @param controllerClass 自定义的 ItemController 类
     * @param onSuccess       成功资源加载的回调, 调用时机有两个: 1.本地已有包时同步调用; 2.本地无包时, 下载成功后再调用
     * @param onError         失败资源加载的回调
     */
    public void loadTemplateFromPackage(
            String sceneName,
            String templateName,
            Class<? extends ItemController> controllerClass,
            Consumer<TemplateModel2> onSuccess,
            Consumer<Throwable> onError) {
        // Binds the child template along one of two paths. If loadResBySceneName returns a model,
        // binding happens right away. If it throws after starting a remote fetch, the sync success
        // consumer binds once the download lands. The empty async consumers are non-null, so they
        // still allow the background upgrade download to start. An LMagexException from the load
        // is only logged here.
        try {
            TemplateModel2 resModel = loadResBySceneName(sceneName,
                    /* success  */   new Consumer<TemplateModel2>() {
                        @Override
                        public void accept(TemplateModel2 resModel) throws Exception {
                            try {
                                bindChildRes(templateName, resModel, controllerClass, onSuccess);
                            } catch (Throwable error) {
                                try {// try catch 避免 errorConsumer 自身的错误抛出
                                    onError.accept(error);
                                } catch (Throwable ignore) {
                                    MagexLogger.logDebugThrowable(TAG, "sync completed errorConsumer error", ignore);
                                }
                            }
                        }
                    },
                    /* error */      new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            // Forwards fetch or download failures from the remote path directly to
                            // the caller's onError.
                            onError.accept(error);
                        }
                    },
                    /* asyncSuccess */new Consumer<TemplateModel2>() {
                        @Override
                        public void accept(TemplateModel2 resModel) throws Exception {
                        }
                    },
                    /* errorAsync */ new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                        }
                    });
            if (resModel != null) {
                try {
                    bindChildRes(templateName, resModel, controllerClass, onSuccess);
                } catch (Throwable error) {
                    try { // try catch 避免 errorConsumer 自身的错误抛出
                        onError.accept(error);
                    } catch (Throwable ignore) {
                        MagexLogger.logDebugThrowable(TAG, "errorConsumer error", ignore);
                    }
                }
            }
        } catch (LMagexException e) {
            MagexLogger.logDebugThrowable(TAG, "loadTemplateFromPackage", e);
        }
    }

    /**
     * 加载场景的 Mist 页面模板, 不带回调
     *
     * @param sceneName
     * @return
     */
    public TemplateModel2 loadResBySceneNameSync(String sceneName) throws LMagexException {
        // Passes no page and no callbacks. The wrapper listeners built in
        // loadMistPageTemplateBySceneName are still non-null, so a missing package still starts
        // the timed fetch.
        return loadMistPageTemplateBySceneName(null, sceneName, null, null);
    }

    public TemplateModel2 loadResBySceneNameAsync(
            String sceneName,
            Consumer<TemplateModel2> onSuccess,
            Consumer<Throwable> onError) throws LMagexException {
        return loadMistPageTemplateBySceneName(null, sceneName, onSuccess, onError);
    }

    /**
     * 加载场景的资源包并返回其中的 index 页面模板, 同时预加载其余子模板
     */
    public TemplateModel2 loadMistPageTemplateBySceneName(
            PageContext2 page,
            String sceneName,
            Consumer<TemplateModel2> onSuccess,
            Consumer<Throwable> onError) throws LMagexException {
        // The page layout must implement ExtendedPageCallback; each page notification below casts
        // it the same way.
        if (page != null) {
            ((ExtendedPageCallback) page.getLayout()).onPageReady(page);
        }

        long start = SystemClock.uptimeMillis();
        TemplateModel2 templateModel2;
        try {
            // 加载资源包
            TraceUtil2.logEvent("MistPageResController#LoadMistPackage#" + sceneName);
            // The wrapper listeners hold the page weakly, so they can outlive it without keeping
            // it reachable.
            templateModel2 = loadResBySceneName(sceneName,
                    new LoadSuccessListener(page, onSuccess),
                    new LoadErrorListener(page, onError),
                    new LoadSuccessHandler(page),
                    new LoadErrorHandler(page));
        } catch (Throwable t) {
            if (onSuccess == null && page != null) { // 无成功回调时才需要在这里通知上层
                ((ExtendedPageCallback) page.getLayout()).onLoadFailedWithRetry(page, t, false);
            }
            // TemplateLoadFailException, meaning a fetch is under way, is rethrown as is, and
            // anything else is wrapped in LoadPackageException.
            if (t instanceof TemplateLoadFailException) {
                throw t;
            } else {
                throw new LoadPackageException(t);
            }
        } finally {
            TraceUtil2.flushNow();
        }

        try {
            // 校验是否包含 index 模板
            TraceUtil2.logEvent("MistPageResController#LoadIndexTemplate#" + sceneName);
            // A package without an "index" child cannot render a page, so the remote fetch is
            // started again, the page is told to offer a retry, and the call fails.
            TemplateModel2 indexModelTemplate = templateModel2.getChildRes("index");
            if (indexModelTemplate == null) {
                MagexLogger.logDebugPlain(TAG, "childRes keys = " + templateModel2.getChildResMap().keySet().toString());
                TraceUtil2.logEvent("loadMistPageTemplateBySceneName#executeSyncDownload-" + sceneName);

                loadResAsyncTimed(sceneName, templateModel2, onSuccess, onError, start);

                TraceUtil2.flushNow();

                final LoadPackageException exception = new LoadPackageException("没有找到资源包中的 Mist 页面模版");
                if (page != null) {
                    ((ExtendedPageCallback) page.getLayout()).onLoadFailedWithRetry(page, exception, false);
                }
                throw exception;
            }
            // The last argument is true when the local package version differs from the remote
            // version, meaning an older package is being shown.
            if (page != null) {
                ((ExtendedPageCallback) page.getLayout()).onLayoutFinished(page,
                        templateModel2, false, (templateModel2.fileVersion != templateModel2.version));
            }

            indexModelTemplate.setSceneName(sceneName);
            indexModelTemplate.setPage(true);

            long loadIndexStart = SystemClock.uptimeMillis();
            if (page != null) {
                ((ExtendedPageCallback) page.getLayout()).onPageHidden(page);
            }

            // 加载 index 模板文件
            boolean hasLocalRes = ResManager.getInstance().getLocalRes(indexModelTemplate);
            MagexLogger.logWarn(TAG, "recordTime loadIndex cost " + (SystemClock.uptimeMillis() - loadIndexStart));

            if (!hasLocalRes) {
                TraceUtil2.logEvent("loadMistPageTemplateBySceneName#executeSyncDownload-" + sceneName);

                // loadIndexStart is used here instead of start, so the recorded loadTime excludes
                // the package-loading phase.
                loadResAsyncTimed(sceneName, templateModel2, onSuccess, onError, loadIndexStart);

                TraceUtil2.flushNow();

                final LoadIndexMistResException exception = new LoadIndexMistResException("本地没有找到资源包中的 Mist 页面模版文件");
                if (page != null) {
                    ((ExtendedPageCallback) page.getLayout()).onRenderFailed(page, exception);
                }
                throw exception;
            }

            if (page != null) {
                ((ExtendedPageCallback) page.getLayout()).onResourceLoaded(page, indexModelTemplate);
            }

            // 预加载子模板
            preloadChildTemplates(sceneName, templateModel2);

            return indexModelTemplate;
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * 预加载子模板时, 获取任务的Disposable对象, 保存在 Map 中, {@link #preloadDisposables}
     * 同一场景最多一个子模板预加载任务在运行, 任务结束时会移除Disposable对象.
     * */
    private void preloadChildTemplates(String sceneName, TemplateModel2 templateModel2) {
        // A live entry means a preload for this scene is still running, so the method returns. An
        // entry that is already disposed is treated as finished and replaced.
        Disposable disposable = preloadDisposables.get(sceneName);
        if (disposable == null) {
            // do nothing.
        } else if (disposable.isDisposed()) {
            preloadDisposables.remove(sceneName);
        } else {
            return;
        }

        final Map childResMap = templateModel2.getChildResMap();
        final long startTime = SystemClock.uptimeMillis();
        // Every child except "index" is loaded one after another on singleTaskScheduler inside
        // flatMap. toList waits for all of them, and either terminal callback removes this scene's
        // entry. The Disposable is stored right after subscribing.
        disposable = Observable
                .fromIterable(templateModel2.getChildResMap().keySet())
                .filter(MistPageResController::isChildTemplate)
                .flatMap(key -> preloadChildTemplate(childResMap, key))
                .subscribeOn(LMagexSchedulers.singleTaskScheduler()) // 后台启动
                .toList()
                .subscribe(
                        list -> onPreloadSuccess(sceneName, startTime, list),
                        error -> onPreloadError(sceneName, startTime, error));
        preloadDisposables.put(sceneName, disposable);
    }

    private static boolean isChildTemplate(String templateName) throws Exception {
        return !TextUtils.equals(templateName, "index");
    }

    /**
     * doLoadTemplate runs synchronously inside flatMap. If it throws, the whole list fails and
     * onPreloadError runs; the loaded template is re-emitted as a one-item Observable.
     */
    private static ObservableSource<TemplateModel2> preloadChildTemplate(Map childResMap, String templateName) throws Exception {
        final TemplateModel2 templateModel2 = (TemplateModel2) childResMap.get(templateName);
        final long start = SystemClock.uptimeMillis();
        MagexLogger.logInfo(TAG, "recordTime start preload child template = " + templateModel2.name);
        TemplateModel2 child = TemplateLoadManager.doLoadTemplate(null, templateModel2);
        MagexLogger.logInfo(TAG, "recordTime end preload child template = " + child.name + " cost " + (SystemClock.uptimeMillis() - start));
        return Observable.just(child);
    }

    /**
     * Clearing the entry lets the next page load start a new preload for the scene.
     */
    private static void onPreloadSuccess(String sceneName, long startTime, List list) throws Exception {
        preloadDisposables.remove(sceneName);
        MagexLogger.logInfo(TAG, "recordTime preload child templateList success size = " + list.size() + " cost " + (SystemClock.uptimeMillis() - startTime));
    }

    /**
     * A failed preload also clears the entry, so a later load can retry it.
     */
    private static void onPreloadError(String sceneName, long startTime, Throwable error) throws Exception {
        preloadDisposables.remove(sceneName);
        MagexLogger.logInfo(TAG, "recordTime preload child templateList fail cost " + (SystemClock.uptimeMillis() - startTime));
    }

    /**
     * Sync success wrapper used by loadMistPageTemplateBySceneName. It holds the page through a
     * WeakReference, so a pending download does not keep the page reachable. Once the page is
     * collected, or if it was built with a null page, accept does nothing, not even
     * successConsumer.
     */
    public static class LoadSuccessListener implements Consumer<TemplateModel2> {
        private final WeakReference<PageContext2> listenerRef;
        private final Consumer<TemplateModel2> successConsumer;

        private LoadSuccessListener(PageContext2 listener, Consumer<TemplateModel2> successConsumer) {
            listenerRef = new WeakReference<>(listener);
            this.successConsumer = successConsumer;
        }

        /**
         * The caller's consumer runs first, then the layout gets onLayoutFinished flagged true for
         * a result that arrived after a download.
         */
        @Override
        public final void accept(TemplateModel2 resModel) throws Exception {
            PageContext2 listener = listenerRef.get();
            if (listener == null) return;
            if (successConsumer != null) {
                successConsumer.accept(resModel);
            }

            ((ExtendedPageCallback) listener.getLayout()).onLayoutFinished(listener, resModel, true, false);
        }
    }

    /**
     * Sync error wrapper. Like the success wrapper, it does nothing once the page reference is
     * empty and otherwise runs the caller's consumer before the layout callback.
     */
    public static class LoadErrorListener implements Consumer<Throwable> {
        private final WeakReference<PageContext2> listenerRef;
        private final Consumer<Throwable> errorConsumer;

        private LoadErrorListener(PageContext2 listener, Consumer<Throwable> errorConsumer) {
            listenerRef = new WeakReference<>(listener);
            this.errorConsumer = errorConsumer;
        }

        /**
         * Reports onLoadFailedWithRetry with true here, whereas the immediate failure path in
         * loadMistPageTemplateBySceneName passes false.
         */
        @Override
        public final void accept(Throwable error) throws Exception {
            PageContext2 listener = listenerRef.get();
            if (listener == null) return;
            if (errorConsumer != null) {
                errorConsumer.accept(error);
            }
            ((ExtendedPageCallback) listener.getLayout()).onLoadFailedWithRetry(listener, error, true);
        }
    }

    /**
     * Async success handler for the background upgrade. It only tells the page that resources were
     * loaded, and only while the page is still reachable.
     */
    public static class LoadSuccessHandler implements Consumer<TemplateModel2> {
        private final WeakReference<PageContext2> listenerRef;

        private LoadSuccessHandler(PageContext2 listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public final void accept(TemplateModel2 resModel) throws Exception {
            PageContext2 listener = listenerRef.get();
            if (listener == null) return;
            ((ExtendedPageCallback) listener.getLayout()).onResourceLoaded(listener, resModel);
        }

    }

    /**
     * Async error handler for the background upgrade. It reports onLoadFailed, without the retry
     * variant, while the page is still reachable.
     */
    public static class LoadErrorHandler implements Consumer<Throwable> {
        private final WeakReference<PageContext2> listenerRef;

        private LoadErrorHandler(PageContext2 listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public final void accept(Throwable error) throws Exception {
            PageContext2 listener = listenerRef.get();
            if (listener == null) return;
            ((ExtendedPageCallback) listener.getLayout()).onLoadFailed(listener, error);
        }
    }
}
