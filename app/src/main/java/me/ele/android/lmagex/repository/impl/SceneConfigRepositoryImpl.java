/*
 * Loads a scene's page configuration and turns it into a PageConfig model. The version comes from
 * a remote key-value config service, and the file comes from a local resource store. A newer file
 * is downloaded in the background, or downloaded in place when no local copy exists. load wraps
 * the work in an RxJava Single on the resource scheduler and stores the result on the LoadTask.
 * getSceneConfigModel holds a per-scene lock while it resolves the version, obtains the file,
 * injects parameters into its text and hands the JSON to parseSceneConfig. parseSceneConfig fills
 * the model section by section through the smaller parse helpers.
 */
package me.ele.android.lmagex.repository.impl;

import android.os.Trace;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.EnvConfig;
import me.ele.android.lmagex.api.Storage2;
import me.ele.android.lmagex.callback.LMagexListenerDispatcher;
import me.ele.android.lmagex.parser.transformer.MistData;
import me.ele.android.lmagex.exception.SceneConfigException;
import me.ele.android.lmagex.expression.ExpressionParser2;
import me.ele.android.lmagex.model.CacheOptions;
import me.ele.android.lmagex.model.EmptyMonitor;
import me.ele.android.lmagex.model.LoadTask;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PerformanceMonitor;
import me.ele.android.lmagex.model.ActionConfig;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.repository.DataRepository;
import me.ele.android.lmagex.repository.impl.tasks.AsyncDownloader;
import me.ele.android.lmagex.res.LocalResManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.WorkSchedulers;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.android.lmagex.utils.UiUtils;

/**
 * Stateless apart from the two static maps, so every instance shares the same per-scene locks;
 * getInstance hands out one shared holder-created instance.
 */
public class SceneConfigRepositoryImpl implements DataRepository<LoadTask, PageConfig> {

    private static final String TAG = "SceneConfigRepository";

    private static final String ONLINE_HOST = "https://h5.shop.example";
    private static final String PRE_HOST = "http://pre-h5.shop.example";
    private static final String DAILY_HOST = "http://daily-h5.shop.example";

    private static final Map<String, Subject<PageConfig>> activeSubjects = new ConcurrentHashMap<>();
    /**
     * Maps scene name to the lock that serializes concurrent getSceneConfigModel calls for that
     * scene, so two callers do not read, download or write the same file at once; entries are
     * removed when a call finishes.
     */
    private static final Map<String, ReentrantLock> sceneLocks = new ConcurrentHashMap<>();

    /**
     * Lazily created through the holder class, which the JVM initializes on first access only.
     */
    public static SceneConfigRepositoryImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns a Single that emits the scene's PageConfig; the LoadTask URL is used as the scene
     * name, and a successful result is cached back onto the task.
     */
    @Override
    public Single<PageConfig> load(@Nullable PageContext2 pageContext, final LoadTask loadTask) {

        LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "start sceneconfig load");

        // 透传好了就不用再加载
        if (loadTask.getDataProvider() != null) {
            // A task that already carries a config is answered immediately, with no thread hop,
            // lock or file access.
            LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "sceneConfig ret 1");
            return Single.just(loadTask.getDataProvider());
        }

        // Starts the read-duration step on the task timer; getSceneConfigModel later ends the
        // same-named step on that monitor once parsing completes.
        loadTask.recordStep("页面配置读取耗时");

        LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "sceneConfig ret 3");
        // The URL is moved to the resource scheduler before mapping, so the lock wait, file read
        // and any synchronous download run there rather than on the subscriber's thread.
        return Single.just(loadTask.getUrl())
                .observeOn(WorkSchedulers.getResourceScheduler())
                .map(new Function<String, PageConfig>() {
                    @Override
                    public PageConfig apply(@NonNull String url) throws Exception {
                        return loadConfig(url);
                    }

                    /**
                     * 加载页面配置
                     */
                    public PageConfig loadConfig(@NonNull String sceneName) throws Exception {
                        try {
                            // The task's extras become the values substituted into the config
                            // text, and the task timer receives the per-phase timings.
                            return getSceneConfigModel(sceneName, loadTask.getParams().getExtras(), loadTask.getTimer());
                        } catch (Throwable e) {
                            // Every failure, including the Throwable-typed ones thrown inside
                            // getSceneConfigModel, reaches subscribers as a SceneConfigException
                            // wrapping the original cause.
                            throw new SceneConfigException(e);
                        }
                    }
                }).doOnSuccess(new Consumer<PageConfig>() {
                    @Override
                    public void accept(PageConfig data) throws Exception {
                        handleSuccess(data);
                    }

                    /**
                     * 页面配置加载成功
                     *
                     * @param data 页面配置信息
                     * @throws Exception 处理出错
                     */
                    public void handleSuccess(PageConfig data) throws Exception {
                        // Storing the config here means a later load with the same task takes the
                        // early-return branch instead of reading the file again.
                        loadTask.setDataProvider(data);
                        LMagexLogger.logStreamInfo(loadTask.getUrl(), loadTask.getSourceTag(), "sceneConfig onNext");
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    /**
                     * 页面配置加载失败
                     *
                     * @param error 失败时的错误
                     * @throws Exception 处理出错
                     */
                    public void handleError(Throwable error) throws Exception {
                        // Only logs; the error still propagates to the subscriber because
                        // doOnError does not consume it.
                        LMagexLogger.logStreamError(loadTask.getUrl(), loadTask.getSourceTag(), "sceneConfig onError", error);
                    }
                });
    }

    /**
     * Convenience overload for callers without a timer; the placeholder monitor gives the start
     * and end calls a target.
     */
    public static PageConfig getSceneConfigModel(String sceneName, Map<String, Object> params) throws Throwable {
        return getSceneConfigModel(sceneName, params, new PerformanceMonitor("Empty Monitor"));
    }

    /**
     * Runs synchronously on the calling thread and returns the parsed config. On the main thread,
     * a missing file or a parse failure yields an empty PageConfig instead of an exception; on
     * other threads, the error is rethrown.
     */
    public static PageConfig getSceneConfigModel(String sceneName, Map<String, Object> params, PerformanceMonitor monitor) throws Throwable {

        Trace.beginSection("getSceneConfigModel");

        PageConfig pageConfig2 = null;
        // The lock is looked up or created per scene name; all work below runs while it is held,
        // and the finally block releases it.
        ReentrantLock lock = sceneLocks.get(sceneName);
        if (lock == null) {
            lock = new ReentrantLock();
            sceneLocks.put(sceneName, lock);
        }
        lock.lock();
        try {

            // 1. 读取 orange 配置
            int version = 0;
            // Step one finds the wanted version: the service's scene_config entry is a JSON object
            // keyed by scene name. With no service, no entry, no scene key or a parse error,
            // version stays 0.
            Storage2 service = LMagexManager.getService(Storage2.class);
            if (service != null) {
                Map<String, String> orangeConfigMap = service.getMap("LMagex_SceneConfig");
                String sceneConfigStr = orangeConfigMap != null ? orangeConfigMap.get("scene_config") : null;
                if (sceneConfigStr != null) {
                    LMagexLogger.warn(TAG, "【getSceneConfigModel】scene orange config: " + sceneConfigStr);
                    try {
                        JSONObject sceneConfig = JSON.parseObject(sceneConfigStr);
                        if (sceneConfig != null) {
                            JSONObject modelConfig = sceneConfig.getJSONObject(sceneName);
                            if (modelConfig != null) {
                                // Any exception here, including one from a malformed document, is
                                // caught below and only logged, leaving version at its previous
                                // value.
                                version = modelConfig.getInteger("version");
                            }
                        }
                    } catch (Exception e) {
                        LMagexLogger.warn(TAG, "【getSceneConfigModel】scene orange config parse error: " + e.getMessage());
                    }
                }
            }

            // 2. 读取本地配置文件
            ResModel resModel = new ResModel("lmagex", sceneName, version);
            // With the latest downgrade strategy, the local store may return an older file when
            // the exact version is absent; fileVersion then records which version was actually
            // read.
            resModel.downgradeStrategy = "latest";
            LMagexLogger.warn(TAG, "【getSceneConfigModel】target scene config, name: " + resModel.name + ", version: " + resModel.version);
            // An AtomicBoolean is used so the synchronous download callback, which needs an
            // effectively final variable, can overwrite the read result.
            AtomicBoolean localRead = new AtomicBoolean(LocalResManager.getInstance().getLocalRes(resModel));
            LMagexLogger.warn(TAG, "【getSceneConfigModel】local scene config, name: " + resModel.name + ", version: " + resModel.fileVersion + ", source: " + resModel.source);

            String sceneConfigHost = getServerHost();

            // The local file counts as usable only when the read succeeded and produced data.
            if (localRead.get() && resModel.fileData != null) {
                // A background refresh starts only when a remote version is known (non-zero) and
                // differs from the file read. Example: remote 5 and local 3 start a download, but
                // this call still parses version 3. Remote 0 or local 5 start nothing.
                if (resModel.version != 0 && resModel.version != resModel.fileVersion) {
                    // 存在本地配置，但不是最新版本，只有远端配置版本号不为 0 且与本地版本号不一致时才执行异步下载
                    // 2.1 异步下载最新的页面配置
                    resModel.downloadStrategy = "async";
                    resModel.url = sceneConfigHost + "/" + sceneName;
                    LMagexLogger.warn(TAG, "【getSceneConfigModel】async download scene config: " + resModel.url);
                    AsyncDownloader.AsyncDownloadResult asyncDownloadResult = new AsyncDownloader.AsyncDownloadResult();
                    // subscribeOn moves the download to the download scheduler, so this method
                    // continues immediately with the local file and does not wait for the result.
                    Observable.just(resModel)
                            .subscribeOn(WorkSchedulers.getDownloadScheduler())
                            .doOnNext(new AsyncDownloader.DownloadResultConsumer(asyncDownloadResult))
                            .subscribe(new Consumer<ResModel>() {
                                @Override
                                public void accept(ResModel resModel2) throws Exception {
                                    onAsyncDownloadDone(asyncDownloadResult, resModel, resModel2);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    onAsyncDownloadError(throwable);
                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {
                                    onAsyncDownloadComplete();
                                }
                            });
                }
            } else {
                // With no usable local file, a download is attempted only off the main thread. On
                // the main thread an empty PageConfig is returned, and the finally block still
                // unlocks.
                boolean mainThread = UiUtils.isMainThread();
                if (mainThread) {
                    // 主线程上不做同步下载，直接返回空配置
                    return new PageConfig();
                } else {
                    // 2.2 同步下载页面配置
                    resModel.url = sceneConfigHost + "/" + sceneName;
                    LMagexLogger.warn(TAG, "【getSceneConfigModel】sync download scene config " + resModel.url);
                    // Building the Observable without subscribeOn makes the download and its
                    // callbacks run on this thread before subscribe returns, so the check below
                    // sees the outcome.
                    resModel.downloadStrategy = "sync";
                    AsyncDownloader.AsyncDownloadResult syncDownloadResult = new AsyncDownloader.AsyncDownloadResult();
                    Observable.just(resModel).doOnNext(new AsyncDownloader.DownloadResultConsumer(syncDownloadResult))
                            .subscribe(new Consumer<ResModel>() {
                                @Override
                                public void accept(ResModel resModel2) throws Exception {
                                    onSyncDownloadDone(syncDownloadResult, resModel, localRead, resModel2);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    onSyncDownloadError(throwable);
                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {
                                    onSyncDownloadComplete();
                                }
                            });
                }
            }

            // Re-evaluated after the download branches: localRead may now hold the result of
            // writing the downloaded file. A file still absent leads to the throw, which the catch
            // below handles by thread.
            if (localRead.get() && resModel.fileData != null) {
                monitor.start("页面配置解析JSON耗时");
            } else {
                throw new Throwable("没有找到 " + sceneName + ".lmagex 文件, 请先内置该配置文件... " + resModel.hashCode());
            }

            monitor.start("页面配置注入数据耗时");
            // Parameters are substituted into the raw file text before JSON parsing, so injected
            // values take part in the parse as text.
            String resolvedConfig = ExpressionParser2.resolve((String) resModel.fileData, params);
            monitor.end("页面配置注入数据耗时");

            monitor.start("页面配置手动解析耗时");
            try {
                // A JSON syntax error is logged and replaced by SceneConfigException, which then
                // goes through the same main-thread check in the outer catch.
                JSONObject jsonObject = JSON.parseObject(resolvedConfig);
                pageConfig2 = parseSceneConfig(jsonObject);
            } catch (JSONException e) {
                LMagexLogger.error(TAG, "【getSceneConfigModel】parse config error: " + e.getMessage());
                throw new SceneConfigException("SceneConfig 解析失败");
            }
            monitor.end("页面配置手动解析耗时");

            monitor.end("页面配置解析JSON耗时");
            monitor.end("页面配置读取耗时");
            // Reached only if parsing produced no object, for example when the resolved text
            // yields a null JSON object.
            if (pageConfig2 == null) {
                throw new SceneConfigException("SceneConfig 解析失败");
            }

            // 加载完成，上报回调
            LMagexListenerDispatcher.getInstance().onResourceLoaded(resModel, String.valueOf(resModel.fileData));
        } catch (Throwable e) {
            // 主线程上不抛出，返回空配置
            boolean mainThread = UiUtils.isMainThread();
            // Off the main thread every failure propagates (loadSceneConfig wraps it in
            // SceneConfigException); on the main thread it is logged and an empty PageConfig is
            // returned instead.
            if (!mainThread) throw e;
            // Only main-thread failures reach this point, because other threads rethrow on the
            // line above.
            LMagexLogger.errorWithThrowable("SceneConfig", "catch error", e);
            pageConfig2 = new PageConfig();
        } finally {
            lock.unlock();
            // The entry is dropped after each call, so the next call for this scene creates a
            // fresh lock.
            sceneLocks.remove(sceneName);
            Trace.endSection();
        }
        return pageConfig2;
    }

    /**
     * Bridges a shared Subject to a single result: the first config or error pushed by the subject
     * completes the Single and is also stored on the request.
     */
    public static class SceneConfigSingle implements SingleOnSubscribe<PageConfig> {

        private final LoadTask request;
        private final Subject<PageConfig> subject;

        public SceneConfigSingle(LoadTask request, Subject<PageConfig> subject) {
            this.request = request;
            this.subject = subject;
        }

        @Override
        public void subscribe(@NonNull final SingleEmitter<PageConfig> emitter) throws Exception {

            // Emissions from the subject arrive on whatever thread pushes them; the emitter checks
            // below make late emissions harmless.
            subject.subscribe(new Consumer<PageConfig>() {
                @Override
                public void accept(PageConfig data) throws Exception {
                    handleSuccess(data);
                }

                /**
                 * 收到页面配置
                 *
                 * @param data 页面配置信息
                 * @throws Exception 处理出错
                 */
                public void handleSuccess(PageConfig data) throws Exception {
                    // After a Single emitter signals once it reports itself disposed, so later
                    // subject emissions, or emissions after the subscriber left, are dropped here.
                    if (emitter.isDisposed()) return;
                    request.setDataProvider(data);
                    emitter.onSuccess(data);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    handleError(throwable);
                }

                /**
                 * 页面配置获取失败
                 *
                 * @param error 失败时的错误
                 * @throws Exception 处理出错
                 */
                public void handleError(Throwable error) throws Exception {
                    if (emitter.isDisposed()) return;
                    emitter.onError(error);
                }
            });
        }
    }

    /**
     * Success is judged by membership in the result's success list, which the
     * DownloadResultConsumer fills before this callback runs; the file path logged is the one
     * recorded on the original model.
     */
    private static void onAsyncDownloadDone(AsyncDownloader.AsyncDownloadResult asyncDownloadResult, ResModel resModel, ResModel resModel2) throws Exception {
        if (asyncDownloadResult.getSuccessList().contains(resModel2)) {
            LMagexLogger.warn(TAG, "【getSceneConfigModel】async download scene config done: " + resModel.filePath);
        } else {
            LMagexLogger.error(TAG, "【getSceneConfigModel】async download scene config error");
        }
    }

    private static void onAsyncDownloadError(Throwable throwable) throws Exception {
        LMagexLogger.error(TAG, "【getSceneConfigModel】async download scene config error: " + throwable.getMessage());
    }

    private static void onAsyncDownloadComplete() throws Exception {
    }

    /**
     * On success, the downloaded model is written to the local store, and the write result
     * replaces localRead. That value decides whether getSceneConfigModel can continue or must
     * throw.
     */
    private static void onSyncDownloadDone(AsyncDownloader.AsyncDownloadResult syncDownloadResult, ResModel resModel, AtomicBoolean localRead, ResModel resModel2) throws Exception {
        if (syncDownloadResult.getSuccessList().contains(resModel2)) {
            LMagexLogger.warn(TAG, "【getSceneConfigModel】sync download scene config done: " + resModel2.filePath + ", resModel = " + resModel.hashCode());
            localRead.set(LocalResManager.getInstance().write(resModel, false));
        } else {
            LMagexLogger.error(TAG, "【getSceneConfigModel】sync download scene config error ");
        }
    }

    private static void onSyncDownloadError(Throwable throwable) throws Exception {
        LMagexLogger.error(TAG, "【getSceneConfigModel】sync download scene config error: " + throwable.getMessage());
    }

    private static void onSyncDownloadComplete() throws Exception {
    }

    /**
     * Maps the environment service's current environment to a host; a missing service or an
     * unmatched environment falls back to the online host.
     */
    private static String getServerHost() {
        EnvConfig service = LMagexManager.getService(EnvConfig.class);
        if (service == null) {
            return ONLINE_HOST;
        }
        if (service.getEnvironment().getEnv() == EnvConfig.Env2.ONLINE.getEnv()) {
            return ONLINE_HOST;
        }
        if (service.getEnvironment().getEnv() == EnvConfig.Env2.PRE.getEnv()) {
            return PRE_HOST;
        }
        if (service.getEnvironment().getEnv() == EnvConfig.Env2.DAILY.getEnv()) {
            return DAILY_HOST;
        }
        return ONLINE_HOST;
    }

    /**
     * Builds PageConfig field by field. Absent sections stay null, absent booleans read as false
     * via getBooleanValue, and absent strings stay null.
     */
    private static PageConfig parseSceneConfig(JSONObject jsonObject) {
        // Every section below is optional; a missing key leaves that field at the PageConfig
        // default.
        PageConfig pageConfig = new PageConfig();
        pageConfig.sceneName = jsonObject.getString("sceneName");
        JSONObject loginStrategyJSON = jsonObject.getJSONObject("loginStrategy");
        if (loginStrategyJSON != null) {
            PageConfig.LoginStrategy loginStrategy = new PageConfig.LoginStrategy();
            loginStrategy.needLogin = loginStrategyJSON.getBooleanValue("needLogin");
            loginStrategy.noLoginStrategy = loginStrategyJSON.getString("noLoginStrategy");
            loginStrategy.onLoginFailStrategy = loginStrategyJSON.getString("onLoginFailStrategy");
            pageConfig.loginStrategy = loginStrategy;
        }

        JSONObject locationStrategyJSON = jsonObject.getJSONObject("locationStrategy");
        if (locationStrategyJSON != null) {
            PageConfig.LocationStrategy locationStrategy = new PageConfig.LocationStrategy();
            locationStrategy.needLocation = locationStrategyJSON.getBooleanValue("needLocation");
            locationStrategy.needRefreshOnChanged = locationStrategyJSON.getBooleanValue("needRefreshOnChanged");
            pageConfig.locationStrategy = locationStrategy;
        }

        JSONObject prefetchJSON = jsonObject.getJSONObject("prefetch");
        if (prefetchJSON != null) {
            PageConfig.PrefetchConfig2 prefetchConfig2 = new PageConfig.PrefetchConfig2();
            prefetchConfig2.key = prefetchJSON.getString("key");
            // Checked with containsKey so an absent expireTime keeps the model's default instead
            // of being overwritten.
            if (prefetchJSON.containsKey("expireTime")) {
                prefetchConfig2.expireTime = prefetchJSON.getFloat("expireTime");
            }
            pageConfig.prefetch = prefetchConfig2;
        }

        // 请求配置
        JSONObject requestJson = jsonObject.getJSONObject("request");
        if (requestJson != null) {
            ActionConfig requestConfig = new ActionConfig();

            JSONObject mainJson = requestJson.getJSONObject("main");
            // A request block without main or partial leaves that slot null, because
            // parseRequestItem returns null for a null object.
            ActionConfig.ActionItem mainRequestItem = parseRequestItem(mainJson);
            requestConfig.main = mainRequestItem;

            JSONObject partialJson = requestJson.getJSONObject("partial");
            ActionConfig.ActionItem partialRequestItem = parseRequestItem(partialJson);
            requestConfig.partial = partialRequestItem;

            pageConfig.request = requestConfig;

            JSONObject subsJson = requestJson.getJSONObject("subs");
            if (subsJson != null) {
                HashMap<String, RefreshItem> subRefreshConfig = new HashMap<>();
                Set<String> keySet = subsJson.keySet();
                // Each key under subs becomes a refresh item for that id; keys whose value reads
                // as a null object are skipped rather than stored.
                for (String composeCardId : keySet) {
                    JSONObject itemJson = subsJson.getJSONObject(composeCardId);
                    if (itemJson == null) {
                        continue;
                    }
                    String componentId = itemJson.getString("componentId");
                    String eventName = itemJson.getString("eventName");
                    JSONObject params = itemJson.getJSONObject("params");
                    RefreshItem refreshItem = RefreshItem.createRefreshCard(componentId);
                    refreshItem.setEventName(eventName);
                    refreshItem.setParams(params);
                    subRefreshConfig.put(composeCardId, refreshItem);
                }
                requestConfig.subs = subRefreshConfig;
            }
        }

        // 数据缓存配置
        JSONObject cacheJSON = jsonObject.getJSONObject("cache");
        // A missing cache section gives a null cache, because parseCacheConfig returns null for
        // null input.
        pageConfig.cache = parseCacheConfig(cacheJSON);

        // 数据缓存配置
        JSONObject subCacheJSON = jsonObject.getJSONObject("subCache");
        if (subCacheJSON != null) {
            Map<String, CacheOptions> subCache = new HashMap<>();
            for (String composeId : subCacheJSON.keySet()) {
                JSONObject data = subCacheJSON.getJSONObject(composeId);
                // A null entry gives a null CacheOptions, which is still stored under its key.
                CacheOptions config = parseCacheConfig(data);
                subCache.put(composeId, config);
            }
            pageConfig.subCache = subCache;
        }

        // 模板配置
        JSONArray templateListJSON = jsonObject.getJSONArray("templateList");
        // An empty or missing array never calls the setter, so the list keeps whatever default
        // PageConfig has; the same rule applies to the two view lists below.
        if (templateListJSON != null && templateListJSON.size() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < templateListJSON.size(); i++) {
                list.add(templateListJSON.getString(i));
            }
            pageConfig.setTemplateList(list);
        }

        // 预加载控件配置
        JSONArray preCreateViewListJSON = jsonObject.getJSONArray("preCreateViewList");
        if (preCreateViewListJSON != null && preCreateViewListJSON.size() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < preCreateViewListJSON.size(); i++) {
                list.add(preCreateViewListJSON.getString(i));
            }
            pageConfig.setPreCreateViewList(list);
        }

        JSONArray preCreateChildContainerViewListJSON = jsonObject.getJSONArray("preCreateChildContainerViewList");
        if (preCreateChildContainerViewListJSON != null && preCreateChildContainerViewListJSON.size() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < preCreateChildContainerViewListJSON.size(); i++) {
                list.add(preCreateChildContainerViewListJSON.getString(i));
            }
            pageConfig.setPreCreateChildContainerViewList(list);
        }

        // UI 配置
        pageConfig.ui = parseUiConfig(jsonObject.getJSONObject("UI"));

        // scroll 配置
        JSONObject scrollJSON = jsonObject.getJSONObject("scroll");
        if (scrollJSON != null) {
            PageConfig.ScrollConfig scrollConfig = new PageConfig.ScrollConfig();
            // Both thresholds are read as nullable Integer values; an absent key yields null.
            scrollConfig.lowerThreshold = scrollJSON.getInteger("lowerThreshold");
            scrollConfig.upperThreshold = scrollJSON.getInteger("upperThreshold");
            pageConfig.scroll = scrollConfig;
        }

        // track 配置
        JSONObject trackJSON = jsonObject.getJSONObject("track");
        if (trackJSON != null) {
            PageConfig.TrackConfig trackConfig = new PageConfig.TrackConfig();
            trackConfig.pageName = trackJSON.getString("page_name");
            trackConfig.spmB = trackJSON.getString("spm_b");
            JSONObject spmParamsJSON = trackJSON.getJSONObject("spm_params");
            // spm_params and spm_global_params are copied key by key with every value read as a
            // string, so nested values arrive in string form.
            if (spmParamsJSON != null) {
                Map<String, String> spmParamsMap = new HashMap<>();
                Set<String> keySet = spmParamsJSON.keySet();
                for (String key : keySet) {
                    spmParamsMap.put(key, spmParamsJSON.getString(key));
                }
                trackConfig.spmParams = spmParamsMap;
            }
            JSONObject spmGlobalParamsJSON = trackJSON.getJSONObject("spm_global_params");
            if (spmGlobalParamsJSON != null) {
                Map<String, String> spmGlobalParamsMap = new HashMap<>();
                Set<String> keySet = spmGlobalParamsJSON.keySet();
                for (String key : keySet) {
                    spmGlobalParamsMap.put(key, spmGlobalParamsJSON.getString(key));
                }
                trackConfig.spmGlobalParams = spmGlobalParamsMap;
            }
            pageConfig.track = trackConfig;
        }

        return pageConfig;
    }

    private static CacheOptions parseCacheConfig(JSONObject cacheJSON) {
        // Returns null for a missing section, and callers store that null as is.
        if (cacheJSON == null) return null;
        CacheOptions cacheConfig = new CacheOptions();
        cacheConfig.bizCode = cacheJSON.getString("bizCode");
        // The three flags read false when absent, because getBooleanValue does not return null.
        cacheConfig.useCache = cacheJSON.getBooleanValue("useCache");
        cacheConfig.useDefault = cacheJSON.getBooleanValue("useDefault");
        cacheConfig.onlyCache = cacheJSON.getBooleanValue("onlyCache");
        JSONObject strategyJSON = cacheJSON.getJSONObject("strategy");
        if (strategyJSON != null) {
            CacheOptions.CacheStrategy strategy = new CacheOptions.CacheStrategy();
            strategy.user = strategyJSON.getBooleanValue("user");
            strategy.city = strategyJSON.getBooleanValue("city");
            strategy.address = strategyJSON.getBooleanValue("address");
            strategy.appversion = strategyJSON.getBooleanValue("appVersion");
            // expireDate, limitSize and cachePolicy are assigned only when present, so
            // CacheStrategy defaults survive for absent keys.
            if (strategyJSON.containsKey("expireDate")) {
                strategy.expireDate = strategyJSON.getLongValue("expireDate");
            }
            if (strategyJSON.containsKey("limitSize")) {
                strategy.limitSize = strategyJSON.getLongValue("limitSize");
            }
            if (strategyJSON.containsKey("cachePolicy")) {
                strategy.cachePolicy = strategyJSON.getString("cachePolicy");
            }
            cacheConfig.strategy = strategy;
        }
        return cacheConfig;
    }

    private static PageConfig.UiConfig parseUiConfig(JSONObject uiJSON) {
        // A missing UI section returns null; otherwise the seven flags at the end always get set,
        // defaulting to false.
        if (uiJSON == null) {
            return null;
        }
        PageConfig.UiConfig uiConfig = new PageConfig.UiConfig();

        JSONObject pullToRefreshJSON = uiJSON.getJSONObject("pullToRefresh");
        if (pullToRefreshJSON != null) {
            PageConfig.PullToRefreshConfig pullToRefreshConfig = new PageConfig.PullToRefreshConfig();
            pullToRefreshConfig.title = pullToRefreshJSON.getString("title");
            pullToRefreshConfig.backgroundColor = pullToRefreshJSON.getString("backgroundColor");
            pullToRefreshConfig.titleColor = pullToRefreshJSON.getString("titleColor");
            pullToRefreshConfig.normalTitle = pullToRefreshJSON.getString("normalTitle");
            pullToRefreshConfig.loosenRefreshTitle = pullToRefreshJSON.getString("loosenRefreshTitle");
            pullToRefreshConfig.refreshingTitle = pullToRefreshJSON.getString("refreshingTitle");
            uiConfig.pullToRefresh = pullToRefreshConfig;
        }

        JSONObject loadMoreJSON = uiJSON.getJSONObject("loadMore");
        if (loadMoreJSON != null) {
            PageConfig.LoadMoreConfig loadMoreConfig = new PageConfig.LoadMoreConfig();
            loadMoreConfig.failTitle = loadMoreJSON.getString("failTitle");
            loadMoreConfig.nomoreTitle = loadMoreJSON.getString("nomoreTitle");
            loadMoreConfig.loadingTitle = loadMoreJSON.getString("loadingTitle");
            loadMoreConfig.titleColor = loadMoreJSON.getString("titleColor");
            uiConfig.loadMore = loadMoreConfig;
        }

        PageConfig.LoadingConfig loadingCache = parseLoadingConfig(uiJSON.getJSONObject("loading"));
        uiConfig.loading = loadingCache;

        JSONObject subLoadingJSON = uiJSON.getJSONObject("subLoading");
        if (subLoadingJSON != null) {
            Map<String, PageConfig.LoadingConfig> subLoadingMap = new HashMap<>();
            Set<String> keySet = subLoadingJSON.keySet();
            for (String key : keySet) {
                // A null sub-loading entry parses to a null LoadingConfig and is still stored
                // under its key.
                PageConfig.LoadingConfig cacheConfig = parseLoadingConfig(subLoadingJSON.getJSONObject(key));
                subLoadingMap.put(key, cacheConfig);
            }
            uiConfig.subLoading = subLoadingMap;
        }

        uiConfig.updateWithNoAnimation = uiJSON.getBooleanValue("updateWithNoAnimation");
        uiConfig.bodyPagingEnable = uiJSON.getBooleanValue("bodyPagingEnable");
        uiConfig.forbidShowLoading = uiJSON.getBooleanValue("forbidShowLoading");
        uiConfig.forbidShowError = uiJSON.getBooleanValue("forbidShowError");
        uiConfig.forbidTabScroll = uiJSON.getBooleanValue("forbidTabScroll");
        uiConfig.forbidRefreshBody = uiJSON.getBooleanValue("forbidRefreshBody");
        uiConfig.openPopupOnlyInCurPage = uiJSON.getBooleanValue("openPopupOnlyInCurPage");

        return uiConfig;
    }

    /**
     * Builds the loading descriptor; the mist block is attached only when present, and its version
     * is read as a nullable Integer.
     */
    private static PageConfig.LoadingConfig parseLoadingConfig(JSONObject loadingJSON) {
        if (loadingJSON == null) {
            return null;
        }
        PageConfig.LoadingConfig loading = new PageConfig.LoadingConfig();
        loading.type = loadingJSON.getString("type");
        JSONObject mistJSON = loadingJSON.getJSONObject("mist");
        if (mistJSON != null) {
            MistData mistResource = new MistData();
            mistResource.name = mistJSON.getString("name");
            mistResource.version = mistJSON.getInteger("version");
            mistResource.md5 = mistJSON.getString("md5");
            mistResource.url = mistJSON.getString("url");
            loading.mist = mistResource;
        }
        return loading;
    }

    /**
     * Maps one request definition; params keeps the JSON object itself rather than a converted
     * map.
     */
    private static ActionConfig.ActionItem parseRequestItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ActionConfig.ActionItem requestConfigItem = new ActionConfig.ActionItem();

        requestConfigItem.type = jsonObject.getString("type");
        requestConfigItem.protocol = jsonObject.getString("protocol");
        requestConfigItem.params = jsonObject.getJSONObject("params");

        return requestConfigItem;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, with
     * thread-safe initialization guaranteed by class loading.
     */
    private static class SingletonHolder {
        public static final SceneConfigRepositoryImpl INSTANCE = new SceneConfigRepositoryImpl();
    }
}
