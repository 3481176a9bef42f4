/*
 * Loads and parses a page's scene configuration into a PageConfig. load returns a config already
 * stored on the page state; otherwise it reads the scene on the computation scheduler, stores the
 * result back on the state and logs any error. getSceneConfigModelWithTiming holds a per-scene
 * lock while it gets the raw file, either from a MistP template bundle or as a standalone
 * versioned resource. It then passes request parameters into the text and parses the JSON through
 * a tree of private parse helpers. On the main thread, failures give an empty PageConfig instead
 * of an exception; off it, they propagate to the caller.
 */
package me.ele.android.lmagex.repository.impl;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.loader.ConfigStore;
import me.ele.android.lmagex.loader.EnvProvider;
import me.ele.android.lmagex.callback2.CallbackDispatcher;
import me.ele.android.lmagex.error.SceneConfigError;
import me.ele.android.lmagex.expression.ExpressionParser2;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.model.ActionConfig;
import me.ele.android.lmagex.model.CacheOptions;
import me.ele.android.lmagex.model.CornerRadius;
import me.ele.android.lmagex.model.EmptyMonitor;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.parser.transformer.MistData;
import me.ele.android.lmagex.repository.Repository;
import me.ele.android.lmagex.repository.impl.tasks.AsyncDownloader;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.TraceUtil2;

/**
 * Repository keyed by a PageStateModel that produces a PageConfig; callers reach the single
 * instance through getInstance, while the loading and parsing helpers are static.
 */
public class SceneConfigRepository implements Repository<PageStateModel, PageConfig> {

    private static final String TAG = "SceneConfigRepository";

    /**
     * Base hosts for standalone config downloads; getConfigDomain picks one by environment and the
     * file URL is built as host plus "/" plus scene name.
     */
    private static final String ONLINE_HOST = "https://h5.shop.example";

    private static final String PRE_HOST = "http://pre-h5.shop.example";

    private static final String DAILY_HOST = "http://daily-h5.shop.example";

    private static final Map<String, Subject<PageConfig>> subjectsByScene = new ConcurrentHashMap();

    /**
     * Per-scene-name locks used by getSceneConfigModelWithTiming; an entry is created on demand
     * before locking and removed again after each unlock in that method's finally block.
     */
    private static final Map<String, ReentrantLock> locksByScene = new ConcurrentHashMap<>();

    /**
     * Lazy holder: the JVM creates INSTANCE during class initialisation of this holder, which
     * happens on the first getInstance call and only once.
     */
    private static class SingletonHolder {
        public static final SceneConfigRepository INSTANCE = new SceneConfigRepository();
    }

    public static SceneConfigRepository getInstance() {

        return SingletonHolder.INSTANCE;
    }

    /**
     * The scene config of the page that the state names; same as load.
     */
    public Single<PageConfig> loadSceneConfig(@Nullable PageContext2 pageContext, PageStateModel state) {
        return load(pageContext, state);
    }

    /**
     * Resolves the config for a page state; a config that an earlier successful load stored
     * through setPageListener is returned at once, so the second call for the same state does no
     * file access or parsing.
     */
    @Override
    public Single<PageConfig> load(@Nullable final PageContext2 pageContext, final PageStateModel state) {
        MagexLogger.logStream(state.getPageName(), state.getPageType(), "start sceneconfig load");
        if (state.getPageListener() != null) {
            MagexLogger.logStream(state.getPageName(), state.getPageType(), "sceneConfig ret 1");
            Single<PageConfig> single = Single.just(state.getPageListener());
            return single;
        } else {
            // Starts the read-timing step; the same step name is closed by the last endTask in
            // getSceneConfigModelWithTiming once parsing has finished.
            state.recordStep("页面配置读取耗时");
            MagexLogger.logStream(state.getPageName(), state.getPageType(), "sceneConfig ret 3");
            // The page id is used as the scene name. Because the map runs on the computation
            // scheduler, getSceneConfigModelWithTiming is off the main looper here, so its
            // empty-config fallbacks do not apply: errors propagate, and a missing local file
            // triggers a synchronous download. isLoading selects the MistP source.
            return Single.just(pageContext.getPageId2())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new Function<String, PageConfig>() {
                        @Override
                        public PageConfig apply(@io.reactivex.annotations.NonNull String s) throws Exception {
                            // Any throwable, including a SceneConfigError already thrown inside,
                            // is wrapped in a new SceneConfigError so subscribers see one error
                            // type.
                            try {
                                return getSceneConfigModelWithTiming(pageContext.isLoading(), s, state.getRequest().getParams(), state.getTimer(), null, null);
                            } catch (Throwable throwable) {
                                throw new SceneConfigError(throwable);
                            }
                        }
                    })
                    .doOnSuccess(new Consumer<PageConfig>() {
                        @Override
                        public void accept(PageConfig config) throws Exception {
                            // Storing the config on the state makes a later load call for this
                            // state take the early-return branch.
                            state.setPageListener(config);
                            MagexLogger.logStream(state.getPageName(), state.getPageType(), "sceneConfig onNext");
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MagexLogger.logStreamThrowable(state.getPageName(), state.getPageType(), "sceneConfig onError", throwable);
                        }
                    });
        }
    }

    /**
     * Same as getSceneConfigModelWithTiming, with EmptyMonitor.EMPTY passed as the monitor in
     * place of a caller-supplied timer.
     */
    public static PageConfig getSceneConfigModel(boolean fromMistP, String sceneName, Map<String, Object> param, Consumer<TemplateModel2> mistPSuccess, Consumer<Throwable> mistPError) throws Throwable {
        return getSceneConfigModelWithTiming(fromMistP, sceneName, param, EmptyMonitor.EMPTY, mistPSuccess, mistPError);
    }

    /**
     * Holds the scene's lock while it gets the raw resource, injects param into its text, parses
     * the JSON and notifies CallbackDispatcher. fromMistP chooses the MistP bundle, and the two
     * consumers are forwarded only on that path. Off the main looper any failure is rethrown. On
     * the main looper a failure, or a standalone file that is missing locally, returns a new empty
     * PageConfig instead.
     */
    public static PageConfig getSceneConfigModelWithTiming(boolean fromMistP, String sceneName, Map<String, Object> param, TaskMonitor monitor, Consumer<TemplateModel2> mistPSuccess, Consumer<Throwable> mistPError) throws Throwable {
        TraceUtil2.log("getSceneConfigModel");
        // One lock per scene name so the same scene is not loaded concurrently
        ReentrantLock reentrantLock = locksByScene.get(sceneName);
        if (reentrantLock == null) {
            reentrantLock = new ReentrantLock();
            locksByScene.put(sceneName, reentrantLock);
        }
        TraceUtil2.logEvent("reentrantLock#lock");
        // The lock is taken before the try, so the finally block only ever unlocks a lock this
        // thread holds.
        reentrantLock.lock();
        TraceUtil2.flushNow();
        try {
            ResModel resModel;
            if (fromMistP) {
                TraceUtil2.logEvent("getLMagexResByMistP");
                resModel = loadResFromMistP(sceneName, mistPSuccess, mistPError);
                TraceUtil2.flushNow();
            } else {
                TraceUtil2.logEvent("getLMagexResByAloneFile");
                resModel = loadResFromAloneFile(sceneName);
                TraceUtil2.flushNow();
                // loadResFromAloneFile returns null only when the file is missing locally and this
                // is the main looper, where it refuses to download; an empty config is returned so
                // the UI thread never blocks on the network.
                if (resModel == null && MainThreads.isOnMainLooper()) {
                    return new PageConfig();
                }
            }
            // Two timing tasks are opened together: the outer one covers injection plus manual
            // parsing, and the inner injection task and the manual-parse task run in sequence
            // inside it.
            monitor.startTask("页面配置解析JSON耗时");
            monitor.startTask("页面配置注入数据耗时");
            TraceUtil2.logEvent("ExpressionParser#inject");
            // The raw file text is cast to String, so fileData must hold text here; the string
            // returned by injectValues, not the raw file, is what gets parsed.
            String json = me.ele.android.lmagex.expression.ExpressionParser.injectValues((String) resModel.fileData, param);
            TraceUtil2.flushNow();
            monitor.endTask("页面配置注入数据耗时");
            monitor.startTask("页面配置手动解析耗时");
            PageConfig pageConfig;
            try {
                TraceUtil2.logEvent("parseSceneConfigModel");
                pageConfig = parseSceneConfig(JSON.parseObject(json));
                TraceUtil2.flushNow();
            } catch (JSONException e2) {
                MagexLogger.logDebugPlain(TAG, "【getSceneConfigModel】parse config error: " + e2.getMessage());
                throw new SceneConfigError("SceneConfig 解析失败");
            }
            monitor.endTask("页面配置手动解析耗时");
            monitor.endTask("页面配置解析JSON耗时");
            // Closes the read-timing step that load opened with recordStep.
            monitor.endTask("页面配置读取耗时");
            if (pageConfig == null) {
                throw new SceneConfigError("SceneConfig 解析失败");
            }
            // Listeners are told about the resource and its text only after a parse succeeds.
            CallbackDispatcher.getInstance().onResourceLoaded(resModel, String.valueOf(resModel.fileData));
            return pageConfig;
        } catch (Throwable throwable) {
            if (MainThreads.isOnMainLooper()) {
                MagexLogger.logDebugThrowable("SceneConfig", "catch error", throwable);
                return new PageConfig();
            } else {
                throw throwable;
            }
        } finally {
            // Runs on every path, including the early empty-config return; the lock is released
            // first and then its map entry is dropped, so the next load of this scene creates a
            // fresh lock.
            reentrantLock.unlock();
            locksByScene.remove(sceneName);
            TraceUtil2.flush();
        }
    }

    /**
     * Asks MistPageResController for the scene's bundle with two pairs of callbacks and takes the
     * child resource named after the scene. Throws SceneConfigError when there is no such child or
     * when ResManager cannot load it locally; otherwise returns the loaded model.
     */
    private static ResModel loadResFromMistP(String sceneName, Consumer<TemplateModel2> mistPSuccess, Consumer<Throwable> mistPError) throws Throwable {
        TemplateModel2 model2;
        TraceUtil2.logEvent("loadResBySceneName");
        model2 = MistPageResController.getInstance().loadResBySceneName(sceneName, new Consumer<TemplateModel2>() {
            @Override
            public void accept(TemplateModel2 model) throws Exception {
                // The null checks let getSceneConfigModel be called without MistP callbacks.
                if (mistPSuccess != null) {
                    mistPSuccess.accept(model);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (mistPError != null) {
                    mistPError.accept(throwable);
                }
            }
        }, new Consumer<TemplateModel2>() {
            // The second callback pair is deliberately empty; only the first pair reaches the
            // caller.
            @Override
            public void accept(TemplateModel2 templateModel2) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }).getChildRes(sceneName);
        if (model2 == null) {
            throw new SceneConfigError("MistP 中没有 " + sceneName + " 的 lmagex 文件");
        }
        if (!ResManager.getInstance().getLocalRes(model2)) {
            throw new SceneConfigError("MistP 中的 " + sceneName + " lmagex 文件加载失败");
        } else {
            TraceUtil2.flushNow();
            return model2;
        }
    }

    /**
     * Gets the standalone file for a scene. The wanted version comes from remote config, and the
     * local copy is tried first. Example: the wanted version is 5 and the local fileVersion is 3,
     * so the local copy is returned now and version 5 is downloaded in the background. With no
     * local copy, the main looper returns null; other threads download synchronously and reload
     * from disk. A result without fileData throws.
     */
    private static ResModel loadResFromAloneFile(String sceneName) throws Throwable {
        TraceUtil2.logEvent("getLMagexResByAloneFile#检查LMagex配置版本");
        int version = checkSceneConfigVersion(sceneName);
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("getLMagexResByAloneFile#通过版本尝试查询本地配置文件");
        ResModel resModel = new ResModel("lmagex", sceneName, version);
        // The version-mismatch check below assumes getLocalRes can fill in a local file whose
        // fileVersion differs from the requested version.
        resModel.downgradeStrategy = "latest";
        MagexLogger.logWarn(TAG, "【getSceneConfigModel】target scene config, name: " + resModel.name + ", version: " + resModel.version);
        // Held in an AtomicBoolean so the synchronous download callback, a lambda that needs an
        // effectively final variable, can replace the result.
        AtomicBoolean loadLocalSuccess = new AtomicBoolean(ResManager.getInstance().getLocalRes(resModel));
        MagexLogger.logWarn(TAG, "【getSceneConfigModel】local scene config, name: " + resModel.name + ", version: " + resModel.fileVersion + ", source: " + resModel.source);
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("getLMagexResByAloneFile#getConfigDomain");
        String domain = getConfigDomain();
        TraceUtil2.flushNow();
        if (loadLocalSuccess.get() && resModel.fileData != null) {
            TraceUtil2.logEvent("getLMagexResByAloneFile#本地有配置文件（含降级），如果降级，则触发异步下载");
            // A wanted version of 0 means remote config named none (see checkSceneConfigVersion),
            // so no refresh is started. A non-zero mismatch starts a background download on the io
            // scheduler, and this call still returns the local copy without waiting.
            if (resModel.version != 0 && resModel.version != resModel.fileVersion) {
                resModel.downloadStrategy = "async";
                resModel.url = domain + "/" + sceneName;
                MagexLogger.logWarn(TAG, "【getSceneConfigModel】async download scene config: " + resModel.url);
                AsyncDownloader.AsyncDownloadResult downloadResult = new AsyncDownloader.AsyncDownloadResult();
                // The subscription is not kept; the background download's outcome is only logged
                // through the callbacks below.
                Observable.just(resModel)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnNext(new AsyncDownloader.DownloadResultConsumer(downloadResult))
                        .subscribe(downloaded -> onAsyncDownloadDone(downloadResult, resModel, downloaded),
                                throwable -> onAsyncDownloadError(throwable),
                                () -> onAsyncDownloadFinished());
            }
            TraceUtil2.flushNow();
        } else {
            TraceUtil2.logEvent("getLMagexResByAloneFile#本地没有配置文件，触发配置文件同步下载");
            // No local file on the main looper: return null without downloading, and the caller
            // turns that into an empty config.
            if (MainThreads.isOnMainLooper()) {
                return null;
            } else {
                resModel.url = domain + "/" + sceneName;
                MagexLogger.logWarn(TAG, "【getSceneConfigModel】sync download scene config " + resModel.url);
                resModel.downloadStrategy = "sync";

                AsyncDownloader.AsyncDownloadResult downloadResult = new AsyncDownloader.AsyncDownloadResult();
                // The chain has no scheduler, so doOnNext and the success callback run on this
                // thread before subscribe returns; the check below therefore sees the flag that
                // onSyncDownloadDone set.
                Observable.just(resModel)
                        .doOnNext(new AsyncDownloader.DownloadResultConsumer(downloadResult))
                        .subscribe(downloaded -> onSyncDownloadDone(downloadResult, resModel, loadLocalSuccess, downloaded),
                                throwable -> onSyncDownloadError(throwable),
                                () -> onSyncDownloadFinished());
                TraceUtil2.flushNow();
            }
        }

        // A single final check covers both branches. The hash code in the message matches the one
        // logged after a synchronous download, so the two log lines can be linked to the same
        // model.
        if (loadLocalSuccess.get() && resModel.fileData != null) {
            return resModel;
        } else {
            throw new Throwable("没有找到 " + sceneName + ".lmagex 文件, 请先内置该配置文件... " + resModel.hashCode());
        }
    }

    private static void onAsyncDownloadError(Throwable throwable) throws Exception {
        MagexLogger.logDebugPlain(TAG, "【getSceneConfigModel】async download scene config error: " + throwable.getMessage());
    }

    /**
     * Success is judged by whether the emitted model is in the result's success list, which
     * DownloadResultConsumer fills in during doOnNext; either way only a log line is written.
     */
    private static void onAsyncDownloadDone(AsyncDownloader.AsyncDownloadResult downloadResult, ResModel resModel, ResModel downloaded) throws Exception {
        if (downloadResult.getSuccessList().contains(downloaded)) {
            MagexLogger.logWarn(TAG, "【getSceneConfigModel】async download scene config done: " + resModel.filePath);
        } else {
            MagexLogger.logDebugPlain(TAG, "【getSceneConfigModel】async download scene config error");
        }
    }

    private static void onAsyncDownloadFinished() throws Exception {

    }

    private static void onSyncDownloadError(Throwable throwable) throws Exception {
        MagexLogger.logDebugPlain(TAG, "【getSceneConfigModel】sync download scene config error: " + throwable.getMessage());
    }

    /**
     * After a successful synchronous download, the file is read from disk into resModel so that
     * its fileData is filled. loadDiskRes's result replaces the flag, so a read failure still ends
     * in the missing-file throw.
     */
    private static void onSyncDownloadDone(AsyncDownloader.AsyncDownloadResult downloadResult, ResModel resModel, AtomicBoolean loadLocalSuccess, ResModel downloaded) throws Exception {
        if (downloadResult.getSuccessList().contains(downloaded)) {
            MagexLogger.logWarn(TAG, "【getSceneConfigModel】sync download scene config done: " + downloaded.filePath + ", resModel = " + resModel.hashCode());
            loadLocalSuccess.set(ResManager.getInstance().loadDiskRes(resModel, false));
        } else {
            MagexLogger.logDebugPlain(TAG, "【getSceneConfigModel】sync download scene config error ");
        }
    }

    private static void onSyncDownloadFinished() throws Exception {

    }

    /**
     * Reads the wanted version from the "scene_config" entry of the "LMagex_SceneConfig" group, a
     * JSON object keyed by scene name. Example: {"home":{"version":3}} gives 3 for "home". A
     * missing service, group, entry or scene gives 0. A parse error also gives 0, as does a scene
     * object without "version", whose null fails on unboxing inside the try.
     */
    private static int checkSceneConfigVersion(String sceneName) {
        ConfigStore configService = LMagexInitializer.getService(ConfigStore.class);
        if (configService != null) {
            int version = 0;
            Map<String, String> group = configService.getConfigGroup("LMagex_SceneConfig");
            String json = group != null ? group.get("scene_config") : null;
            if (json != null) {
                MagexLogger.logWarn(TAG, "【getSceneConfigModel】scene orange config: " + json);

                try {
                    JSONObject data = JSON.parseObject(json);
                    if (data != null) {
                        JSONObject item = data.getJSONObject(sceneName);
                        if (item != null) {
                            version = item.getInteger("version");
                        }
                    }
                } catch (Exception e) {
                    MagexLogger.logWarn(TAG, "【getSceneConfigModel】scene orange config parse error: " + e.getMessage());
                }
            }
            return version;
        } else {
            return 0;
        }
    }

    /**
     * Compares the environment's integer code with the ONLINE, PRE and DAILY codes in turn; a
     * missing EnvProvider or any other code falls back to the online host.
     */
    private static String getConfigDomain() {
        EnvProvider envService = LMagexInitializer.getService(EnvProvider.class);
        if (envService == null) {
            return ONLINE_HOST;
        }
        if (envService.getEnvironment().getEnv() == EnvProvider.Environment2.ONLINE.getEnv()) {
            return ONLINE_HOST;
        } else if (envService.getEnvironment().getEnv() == EnvProvider.Environment2.PRE.getEnv()) {
            return PRE_HOST;
        } else if (envService.getEnvironment().getEnv() == EnvProvider.Environment2.DAILY.getEnv()) {
            return DAILY_HOST;
        } else {
            return ONLINE_HOST;
        }
    }

    /**
     * Builds a PageConfig from the top-level keys. Each nested section is parsed only when its key
     * holds an object, so absent sections leave the matching fields at their PageConfig defaults.
     * Boolean keys read with getBooleanValue become false when missing.
     */
    private static PageConfig parseSceneConfig(JSONObject data) {
        PageConfig config = new PageConfig();
        config.sceneName = data.getString("sceneName");

        JSONObject loginJson = data.getJSONObject("loginStrategy");
        if (loginJson != null) {
            PageConfig.LoginStrategy strategy = new PageConfig.LoginStrategy();
            strategy.needLogin = loginJson.getBooleanValue("needLogin");
            strategy.noLoginStrategy = loginJson.getString("noLoginStrategy");
            strategy.onLoginFailStrategy = loginJson.getString("onLoginFailStrategy");
            config.loginStrategy = strategy;
        }

        JSONObject locationJson = data.getJSONObject("locationStrategy");
        if (locationJson != null) {
            PageConfig.LocationStrategy strategy = new PageConfig.LocationStrategy();
            strategy.needLocation = locationJson.getBooleanValue("needLocation");
            strategy.needRefreshOnChanged = locationJson.getBooleanValue("needRefreshOnChanged");
            config.locationStrategy = strategy;
        }

        JSONObject prefetchJson = data.getJSONObject("prefetch");
        if (prefetchJson != null) {
            PageConfig.PrefetchConfig2 config2 = new PageConfig.PrefetchConfig2();
            config2.key = prefetchJson.getString("key");
            // expireTime is set only when the key is present, so an absent key keeps PageConfig's
            // default instead of 0.
            if (prefetchJson.containsKey("expireTime")) {
                config2.expireTime = prefetchJson.getFloat("expireTime");
            }
            config.prefetch = config2;
        }

        JSONObject requestJson = data.getJSONObject("request");
        if (requestJson != null) {
            ActionConfig request = new ActionConfig();
            // main and partial each become null when their object is absent; each customs key maps
            // to its own parsed target.
            request.main = parseRequestTarget(requestJson.getJSONObject("main"));
            request.partial = parseRequestTarget(requestJson.getJSONObject("partial"));
            JSONObject customsJson = requestJson.getJSONObject("customs");
            if (customsJson != null) {
                Map<String, ActionConfig.ActionItem> customs = new HashMap<>();
                for (String key : customsJson.keySet()) {
                    customs.put(key, parseRequestTarget(customsJson.getJSONObject(key)));
                }
                request.customs = customs;
            }
            config.request = request;

            JSONObject subsJson = requestJson.getJSONObject("subs");
            if (subsJson != null) {
                final HashMap<String, RefreshItem> subs = new HashMap<>();
                for (String key : subsJson.keySet()) {
                    JSONObject subsJson2 = subsJson.getJSONObject(key);
                    if (subsJson2 != null) {
                        String componentId = subsJson2.getString("componentId");
                        String eventName = subsJson2.getString("eventName");
                        JSONObject params = subsJson2.getJSONObject("params");
                        RefreshItem refreshItem = RefreshItem.createRefreshCard(componentId);
                        refreshItem.setEventName(eventName);
                        refreshItem.setParams(params);
                    }
                }
                request.subs = subs;
            }
        }

        // cache is null when absent; subCache parses one CacheOptions per key with the same rules.
        config.cache = parseCacheConfig(data.getJSONObject("cache"));

        JSONObject subCacheJson = data.getJSONObject("subCache");
        if (subCacheJson != null) {
            Map<String, CacheOptions> subCache = new HashMap<>();
            for (String key : subCacheJson.keySet()) {
                subCache.put(key, parseCacheConfig(subCacheJson.getJSONObject(key)));
            }
            config.subCache = subCache;
        }

        // An empty or missing array leaves the template list at its default instead of setting an
        // empty list; the two pre-create view lists below follow the same rule.
        JSONArray templateList = data.getJSONArray("templateList");
        if (templateList != null && templateList.size() > 0) {
            List<String> temps = new ArrayList<>();
            for (int i = 0; i < templateList.size(); i++) {
                temps.add(templateList.getString(i));
            }
            config.setTemplateList(temps);
        }

        // The preload maps are kept as raw JSON objects, without per-entry parsing.
        config.setPreloadTemplateMap(data.getJSONObject("preloadTemplateMap"));
        config.preloadViewMap = data.getJSONObject("preloadViewsMap");

        JSONArray preCreateViewList = data.getJSONArray("preCreateViewList");
        if (preCreateViewList != null && preCreateViewList.size() > 0) {
            List<String> viewList = new ArrayList<>();
            for (int i = 0; i < preCreateViewList.size(); i++) {
                viewList.add(preCreateViewList.getString(i));
            }
            config.setPreCreateViewList(viewList);

        }
        JSONArray preCreateChildContainerViewList = data.getJSONArray("preCreateChildContainerViewList");
        if (preCreateChildContainerViewList != null && preCreateChildContainerViewList.size() > 0) {
            List<String> viewList = new ArrayList<>();
            for (int i = 0; i < preCreateChildContainerViewList.size(); i++) {
                viewList.add(preCreateChildContainerViewList.getString(i));
            }
            config.setPreCreateChildContainerViewList(viewList);

        }
        // The UI section is read from the upper-case "UI" key.
        config.ui = parseUiConfig(data.getJSONObject("UI"));

        JSONObject scrollJson = data.getJSONObject("scroll");
        if (scrollJson != null) {
            PageConfig.ScrollConfig scrollConfig = new PageConfig.ScrollConfig();
            scrollConfig.lowerThreshold = scrollJson.getInteger("lowerThreshold");
            scrollConfig.upperThreshold = scrollJson.getInteger("upperThreshold");
            config.scroll = scrollConfig;
        }

        JSONObject trackJson = data.getJSONObject("track");
        if (trackJson != null) {
            PageConfig.TrackConfig trackConfig = new PageConfig.TrackConfig();
            // Tracking keys use snake_case in the file; getString turns non-string values in the
            // spm maps into strings.
            trackConfig.pageName = trackJson.getString("page_name");
            trackConfig.spmB = trackJson.getString("spm_b");
            JSONObject spmParamsJson = trackJson.getJSONObject("spm_params");
            if (spmParamsJson != null) {
                Map<String, String> spmParams = new HashMap<>();
                for (String key : spmParamsJson.keySet()) {
                    spmParams.put(key, spmParamsJson.getString(key));
                }
                trackConfig.spmParams = spmParams;
            }
            JSONObject spmGlobalParamsJson = trackJson.getJSONObject("spm_global_params");
            if (spmGlobalParamsJson != null) {
                Map<String, String> spmGlobalParams = new HashMap<>();
                for (String key : spmGlobalParamsJson.keySet()) {
                    spmGlobalParams.put(key, spmGlobalParamsJson.getString(key));
                }
                trackConfig.spmGlobalParams = spmGlobalParams;
            }
            config.track = trackConfig;
        }

        // The mistnext section is kept as a raw JSON object.
        config.mistnext = data.getJSONObject("mistnext");

        return config;
    }

    /**
     * Returns null for an absent section. loadInMainThread defaults to true when its key is
     * missing, while the other flags default to false. Example: {"useCache":true} gives
     * loadInMainThread true, useCache true, and useDefault and onlyCache false. Strategy fields
     * with a containsKey check keep their CacheStrategy defaults when missing; the file key
     * "appVersion" fills the field appversion.
     */
    private static CacheOptions parseCacheConfig(JSONObject cacheJson) {
        if (cacheJson == null) {
            return null;
        }

        CacheOptions cache = new CacheOptions();
        if (cacheJson.containsKey("loadInMainThread")) {
            cache.loadInMainThread = cacheJson.getBooleanValue("loadInMainThread");
        } else {
            cache.loadInMainThread = true;
        }
        cache.bizCode = cacheJson.getString("bizCode");
        cache.useCache = cacheJson.getBooleanValue("useCache");
        cache.useDefault = cacheJson.getBooleanValue("useDefault");
        cache.onlyCache = cacheJson.getBooleanValue("onlyCache");

        JSONObject strategyJson = cacheJson.getJSONObject("strategy");
        if (strategyJson != null) {
            CacheOptions.CacheStrategy strategy = new CacheOptions.CacheStrategy();
            strategy.user = strategyJson.getBooleanValue("user");
            strategy.city = strategyJson.getBooleanValue("city");
            strategy.address = strategyJson.getBooleanValue("address");
            strategy.appversion = strategyJson.getBooleanValue("appVersion");
            if (strategyJson.containsKey("expireDate")) {
                strategy.expireDate = strategyJson.getDoubleValue("expireDate");
            }
            if (strategyJson.containsKey("limitSize")) {
                strategy.limitSize = strategyJson.getLongValue("limitSize");
            }
            if (strategyJson.containsKey("cachePolicy")) {
                strategy.cachePolicy = strategyJson.getString("cachePolicy");
            }
            cache.strategy = strategy;
        }

        return cache;
    }

    /**
     * Returns null for an absent style. An invalid or missing colour string is ignored and the
     * default stays. cornerRadius may be an integer string, a number or a per-corner object.
     * Examples: "8" sets all four corners to 8; 7.9 becomes 7 through intValue; {"top-left":4}
     * sets top-left to 4 and the other corners to 0. Any other value leaves a fresh CornerRadius.
     */
    public static PageConfig.BodyConfig parseBackgroundStyle(JSONObject bgStyleJson) {
        if (bgStyleJson == null) {
            return null;
        }

        PageConfig.BodyConfig config = new PageConfig.BodyConfig();
        String colorName = bgStyleJson.getString("backgroundColor");

        try {
            config.backgroundColor = Color.parseColor(colorName);
        } catch (Throwable ignored) {
        }

        CornerRadius radius = new CornerRadius();
        Object value = bgStyleJson.get("cornerRadius");
        if (value instanceof String) {
            try {
                int rv = Integer.valueOf(value.toString());
                radius.setTopLeft(rv);
                radius.setTopRight(rv);
                radius.setBottomLeft(rv);
                radius.setBottomRight(rv);
            } catch (Throwable ignored) {
            }
        } else if (value instanceof Number) {
            int rv = ((Number) value).intValue();
            radius.setTopLeft(rv);
            radius.setTopRight(rv);
            radius.setBottomLeft(rv);
            radius.setBottomRight(rv);
        } else if (value instanceof JSONObject) {
            JSONObject radiusJson = (JSONObject) value;
            int topLeftValue = radiusJson.getIntValue("top-left");
            int topRightValue = radiusJson.getIntValue("top-right");
            int bottomLeftValue = radiusJson.getIntValue("bottom-left");
            int bottomRightValue = radiusJson.getIntValue("bottom-right");
            radius.setTopLeft(topLeftValue);
            radius.setTopRight(topRightValue);
            radius.setBottomLeft(bottomLeftValue);
            radius.setBottomRight(bottomRightValue);
        }

        config.cornerRadius = radius;
        return config;
    }

    /**
     * Copies the text and colour strings as given and converts margins and trigger threshold from
     * dp to px, with missing values passed as 0. subPullToRefresh is parsed by recursion, one
     * config per key; a key whose value is null gets a null entry.
     */
    public static PageConfig.PullToRefreshConfig parsePullToRefreshConfig(JSONObject json) {
        if (json == null) {
            return null;
        }
        PageConfig.PullToRefreshConfig pullToRefreshConfig = new PageConfig.PullToRefreshConfig();
        pullToRefreshConfig.title = json.getString("title");
        pullToRefreshConfig.backgroundColor = json.getString("backgroundColor");
        pullToRefreshConfig.titleColor = json.getString("titleColor");
        pullToRefreshConfig.normalTitle = json.getString("normalTitle");
        pullToRefreshConfig.loosenRefreshTitle = json.getString("loosenRefreshTitle");
        pullToRefreshConfig.refreshingTitle = json.getString("refreshingTitle");
        pullToRefreshConfig.leftMargin = MainThreads.dpToPx(json.getIntValue("leftMargin"));
        pullToRefreshConfig.rightMargin = MainThreads.dpToPx(json.getIntValue("rightMargin"));
        pullToRefreshConfig.trigerThreshold = MainThreads.dpToPx(json.getIntValue("trigerThreshold"));
        pullToRefreshConfig.handleByEventAction = json.getBooleanValue("handleByEventAction");
        JSONObject subPullToRefreshJson = json.getJSONObject("subPullToRefresh");
        if (subPullToRefreshJson == null) {
            return pullToRefreshConfig;
        }
        pullToRefreshConfig.subPullToRefresh = new HashMap<>();
        for (String key : subPullToRefreshJson.keySet()) {
            pullToRefreshConfig.subPullToRefresh.put(key, parsePullToRefreshConfig(subPullToRefreshJson.getJSONObject(key)));
        }
        return pullToRefreshConfig;
    }

    /**
     * Like the pull-to-refresh parser, but type is normalised: anything other than "normal" or
     * "nomorePullUp", including a missing value, becomes "normal"; for example "fancy" becomes
     * "normal". subLoadMore is parsed by recursion per key.
     */
    private static PageConfig.LoadMoreConfig parseLoadMoreConfig(JSONObject json) {
        if (json == null) {
            return null;
        }
        PageConfig.LoadMoreConfig loadMoreConfig = new PageConfig.LoadMoreConfig();
        loadMoreConfig.failTitle = json.getString("failTitle");
        loadMoreConfig.nomoreTitle = json.getString("nomoreTitle");
        loadMoreConfig.loadingTitle = json.getString("loadingTitle");
        loadMoreConfig.titleColor = json.getString("titleColor");
        loadMoreConfig.backgroundColor = json.getString("backgroundColor");
        loadMoreConfig.leftMargin = MainThreads.dpToPx(json.getIntValue("leftMargin"));
        loadMoreConfig.rightMargin = MainThreads.dpToPx(json.getIntValue("rightMargin"));
        String type = json.getString("type");
        if (!TextUtils.equals(type, "normal") && !TextUtils.equals(type, "nomorePullUp")){
            type = "normal";
        }
        loadMoreConfig.nomorePullTrigerThreshold = MainThreads.dpToPx(json.getIntValue("nomorePullTrigerThreshold"));
        loadMoreConfig.type = type;
        JSONObject subLoadMoreJson = json.getJSONObject("subLoadMore");
        if (subLoadMoreJson == null) {
            return loadMoreConfig;
        }
        loadMoreConfig.subLoadMore = new HashMap<>();
        for (String key : subLoadMoreJson.keySet()) {
            loadMoreConfig.subLoadMore.put(key, parseLoadMoreConfig(subLoadMoreJson.getJSONObject(key)));
        }
        return loadMoreConfig;
    }

    /**
     * Parses the body style, pull-to-refresh, load-more and loading sections with their own
     * helpers. errorPage becomes a map with a "backgroundColor" string and an "items" map of
     * TitleInfo; the items map is present even when the file has no items. bodyPagingMode and
     * bodyPagingOffset are set only when their keys exist, and the offset is converted from dp to
     * px.
     */
    private static PageConfig.UiConfig parseUiConfig(JSONObject uiJson) {
        if (uiJson == null) {
            return null;
        }
        PageConfig.UiConfig uiConfig = new PageConfig.UiConfig();
        uiConfig.body = parseBackgroundStyle(uiJson.getJSONObject("body"));
        uiConfig.pullToRefresh = parsePullToRefreshConfig(uiJson.getJSONObject("pullToRefresh"));
        uiConfig.loadMore = parseLoadMoreConfig(uiJson.getJSONObject("loadMore"));
        uiConfig.loading = parseLoadingConfig(uiJson.getJSONObject("loading"));

        JSONObject subLoadingJson = uiJson.getJSONObject("subLoading");
        if (subLoadingJson != null) {
            Map<String, PageConfig.LoadingConfig> subLoading = new HashMap<>();
            for (String key : subLoadingJson.keySet()) {
                subLoading.put(key, parseLoadingConfig(subLoadingJson.getJSONObject(key)));
            }
            uiConfig.subLoading = subLoading;
        }

        JSONObject errorInfo = uiJson.getJSONObject("errorPage");
        if (errorInfo != null) {
            Map<String, Object> error = new HashMap<>();
            error.put("backgroundColor", errorInfo.getString("backgroundColor"));

            JSONObject itemsJson = errorInfo.getJSONObject("items");
            Map<String, PageConfig.TitleInfo> items = new HashMap<>();
            if (itemsJson != null) {
                for (String key : itemsJson.keySet()) {
                    JSONObject itemJson = itemsJson.getJSONObject(key);
                    PageConfig.TitleInfo titleInfo = new PageConfig.TitleInfo();
                    titleInfo.title = itemJson.getString("title");
                    titleInfo.subTitle = itemJson.getString("subTitle");
                    titleInfo.actionTitle = itemJson.getString("actionTitle");
                    items.put(key, titleInfo);
                }
            }
            error.put("items", items);
            uiConfig.errorPage = error;
        }

        uiConfig.updateWithNoAnimation = uiJson.getBooleanValue("updateWithNoAnimation");
        uiConfig.bodyPagingEnable = uiJson.getBooleanValue("bodyPagingEnable");

        if (uiJson.containsKey("bodyPagingMode")) {
            uiConfig.bodyPagingMode = uiJson.getString("bodyPagingMode");
        }
        if (uiJson.containsKey("bodyPagingOffset")) {
            uiConfig.bodyPagingOffset = MainThreads.dpToPx(uiJson.getInteger("bodyPagingOffset"));
        }

        uiConfig.forbidShowLoading = uiJson.getBooleanValue("forbidShowLoading");
        uiConfig.forbidShowError = uiJson.getBooleanValue("forbidShowError");
        uiConfig.forbidTabScroll = uiJson.getBooleanValue("forbidTabScroll");
        uiConfig.forbidRefreshBody = uiJson.getBooleanValue("forbidRefreshBody");
        uiConfig.openPopupOnlyInCurPage = uiJson.getBooleanValue("openPopupOnlyInCurPage");

        return uiConfig;
    }

    /**
     * Returns null for an absent section; otherwise it sets the type string and, when a "mist"
     * object is present, a MistData with its name, version, md5 and url.
     */
    private static PageConfig.LoadingConfig parseLoadingConfig(JSONObject loadingJson) {
        if (loadingJson == null) {
            return null;
        }

        PageConfig.LoadingConfig loading = new PageConfig.LoadingConfig();
        loading.type = loadingJson.getString("type");

        JSONObject mistJson = loadingJson.getJSONObject("mist");
        if (mistJson != null) {
            MistData data = new MistData();
            data.name = mistJson.getString("name");
            data.version = mistJson.getInteger("version");
            data.md5 = mistJson.getString("md5");
            data.url = mistJson.getString("url");
            loading.mist = data;
        }

        return loading;
    }

    /**
     * Returns null for an absent target so that the request fields stay null; params is kept as a
     * raw JSON object.
     */
    private static ActionConfig.ActionItem parseRequestTarget(JSONObject targetJson) {
        if (targetJson == null) {
            return null;
        }

        ActionConfig.ActionItem item = new ActionConfig.ActionItem();
        item.type = targetJson.getString("type");
        item.protocol = targetJson.getString("protocol");
        item.params = targetJson.getJSONObject("params");

        return item;
    }

    /**
     * Bridges a shared Subject into a Single: each subscription to the Single subscribes to the
     * subject and passes on its item or error. Like load's doOnSuccess, a delivered config is also
     * stored on the request state.
     */
    public static class SubjectSingleOnSubscribe implements SingleOnSubscribe<PageConfig> {

        private final PageStateModel sceneRequest;
        private final Subject<PageConfig> subject;

        public SubjectSingleOnSubscribe(PageStateModel sceneRequest, Subject<PageConfig> subject) {
            this.sceneRequest = sceneRequest;
            this.subject = subject;
        }

        @Override
        public void subscribe(@io.reactivex.annotations.NonNull final SingleEmitter<PageConfig> emitter) throws Exception {
            subject.subscribe(new Consumer<PageConfig>() {
                @Override
                public void accept(PageConfig pageConfig) throws Exception {
                    // Nothing is stored or emitted once the Single's subscriber has disposed, so a
                    // late config does not overwrite the state on its behalf.
                    if (emitter.isDisposed()) {
                        return;
                    }
                    sceneRequest.setPageListener(pageConfig);
                    emitter.onSuccess(pageConfig);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    emitter.onError(throwable);
                }
            });
        }
    }
}
