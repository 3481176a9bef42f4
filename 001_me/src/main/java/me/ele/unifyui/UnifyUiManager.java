/*
 * Keeps the app-wide skin state: a cache request, an online request and a lazily built
 * forced-render request each deliver per-skin models and style JSON through callbacks, and these
 * are merged into one style object that getStyles and getLocalValue read. When the applied set
 * changes, a local broadcast carries each skin code's version and add, update, noChange or delete
 * status. init loads the cache and fetches a font in the background, while requestData registers
 * for login and logout, web-container, local-broadcast and geohash triggers before loading online
 * data. The gotOnlineData, launching, needCompensate and sentNotification flags decide whether
 * late cache results are applied and whether the first broadcast goes out. setSkinRepository must
 * run before observing resources, per-skin style fetches or forced rendering can do anything.
 */
package me.ele.unifyui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import me.ele.base.BaseApplication;
import me.ele.base.log.Logger2;
import me.ele.base.task.TaskExecutor2;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.address.AddressService;
import me.ele.unifyui.config.UnifyConfig;
import me.ele.unifyui.json.JsonPathUtils;
import me.ele.unifyui.model.SkinLoader;
import me.ele.unifyui.model.SkinResModel;
import me.ele.unifyui.skinrequest.CacheSkinRequest;
import me.ele.unifyui.skinrequest.DefaultSkinRequest;
import me.ele.unifyui.skinrequest.OnlineSkinRequest;
import me.ele.unifyui.skinrequest.SkinRequest;
import me.ele.unifyui.skinrequest.SkinRequest.SkinCallback;
import me.ele.unifyui.tracking.UnifyTracker;

/**
 * 皮肤资源管理器，在 sdk 内管理所有皮肤资源，并提供访问 api
 */
public class UnifyUiManager {
    private static final String LOG_TAG = "ELMUnifyUI";
    /**
     * Eager singleton: the constructor runs when the class is first touched, so UnifyConfig.init
     * and the AddressService lookup happen at that moment and must already be usable.
     */
    private static UnifyUiManager INSTANCE = new UnifyUiManager();

    private AddressService geoHashService;
    private SkinRequest cacheLoader;
    private SkinRequest onlineLoader;
    /**
     * Stays null until the first forceRenderStyle call creates it.
     */
    private SkinRequest localLoader;
    /**
     * Null until setSkinRepository; while null, observeResChanges, getStylesBySkinCode and
     * forceRenderStyle return without doing any work.
     */
    private SkinLoader skinRepository;

    /**
     * 样式结构如下：
     * {
     * nav:{
     * bgColor:'#fff',
     * color:'#333',
     * color2:'#123',
     * }
     * cart:{
     * textColor:'#f02'
     * }
     * }
     */
    private JSONObject styleJson;

    /**
     * Skin code to model for the set applied last; buildChangeIntent compares each newly delivered
     * set against it.
     */
    private Map<String, SkinResModel> skinResMap;
    /**
     * Skin code to style JSON; its values are merged into styleJson.
     */
    private Map<String, JSONObject> onlineJsonMap;

    /**
     * Skin codes that currently have a change observer in skinRepository, kept so they can be
     * unregistered when a new preload set arrives.
     */
    private Set<String> observedKeys;

    /**
     * Becomes true once an online result is applied, after which cache results are dropped. Login,
     * logout and switch-on reset it to false so a cache result may apply again.
     */
    private volatile Boolean gotOnlineData;
    /**
     * Set after the first applyLoadedSkins, whether or not a broadcast was sent; getLocalValue
     * uses it to detect reads that happen before any skin data exists.
     */
    private boolean sentNotification;
    /**
     * Set by getLocalValue when a value was read before the first apply; while launching, a
     * broadcast is sent only in that case, so early readers that got defaults are told to refresh.
     */
    private boolean needCompensate;
    private boolean launching; // 是否正在启动中
    /**
     * Holds the city code recorded at each online load; the geohash listener skips reloading when
     * an incoming value equals it.
     */
    private String lastGeoHash;

    /**
     * Guards registerEvents so listeners and receivers are added only once.
     */
    private boolean eventsRegistered;

    private UnifyUiManager() {
        geoHashService = BaseApplication.getInstance(AddressService.class);
        styleJson = new JSONObject();
        skinResMap = new ArrayMap<>();
        onlineJsonMap = new ArrayMap<>();
        observedKeys = new HashSet<>();
        gotOnlineData = false;
        sentNotification = false;
        needCompensate = false;
        launching = true;
        lastGeoHash = "";
        eventsRegistered = false;
        // Runs before the loaders are built, so configuration is initialised before any request
        // exists.
        UnifyConfig.init();
        cacheLoader = new CacheSkinRequest(new SkinCallback() {
            @Override
            public void onPreload(@NonNull Set<String> skins) {
                // Swaps observers over to the skins this load is about to deliver.
                observeResChanges(skins);
            }

            @Override
            public void onSkinLoaded(@Nullable Map<String, SkinResModel> models,
                                     @Nullable Map<String, JSONObject> jsons) {
                // 如果已经拿到了网络请求结果，则不处理
                if (!gotOnlineData) {
                    // The unlocked check above skips the common case cheaply; the re-check inside
                    // the lock stops a cache result from overwriting an online result that was
                    // applied between the two checks.
                    synchronized (gotOnlineData) {
                        String result = "get skin cache success, data is empty? " + (models == null || models.isEmpty()) +
                                " has gotOnlineData: " + gotOnlineData;
                        Logger2.error(LOG_TAG, result);
                        UnifyTracker.trackStage("loadCache", "success", result);
                        // 双重检查，如果已经拿到了网络请求则不处理
                        if (!gotOnlineData) {
                            // Hands the cached models and JSON to the online loader before they
                            // are applied.
                            onlineLoader.setModels(models, jsons);
                            // 根据 model 和 json 生成样式 json
                            applyLoadedSkins(models, jsons);
                        }
                    }
                }
            }

            @Override
            public void onLoadFinish() {
                Logger2.error(LOG_TAG, "load cache finish");
                // Marks the end of launch; from then on applyLoadedSkins broadcasts only when the
                // skin set actually changed.
                launching = false;
            }
        });

        onlineLoader = new OnlineSkinRequest(new SkinCallback() {

            @Override
            public void onPreload(@NonNull Set<String> skins) {
                // just observe res change
                observeResChanges(skins);
            }

            @Override
            public void onSkinLoaded(@Nullable Map<String, SkinResModel> models,
                                     @Nullable Map<String, JSONObject> jsons) {
                // Online results are applied unconditionally; the flag is then raised inside the
                // same lock so later cache callbacks drop their data.
                synchronized (gotOnlineData) {
                    String result = "get skin online success， data is empty? " + (models == null || models.isEmpty());
                    Logger2.error(LOG_TAG, result);
                    UnifyTracker.trackStage("loadData", "success", result);
                    applyLoadedSkins(models, jsons);
                    gotOnlineData = true;
                }
            }

            @Override
            public void onLoadFinish() {
                Logger2.error(LOG_TAG, "load online data finish");
            }
        });

    }

    /**
     * Replaces every existing observer with one per skin in skins: for example, observed {a,b} and
     * new {b,c} unregisters a and b, then registers b and c. A change reported for a skin triggers
     * forceRenderStyle for that skin code. Nothing happens, and observedKeys stays as it was,
     * while skinRepository is null.
     */
    private void observeResChanges(Set<String> skins) {
        if (skinRepository != null) {
            if (observedKeys != null) {
                for (String s : observedKeys) {
                    Logger2.error(LOG_TAG, "unregisterSkinResObserver: " + s);
                    skinRepository.unregisterSkinResObserver(s);
                }
                observedKeys.clear();
            }
            for (String s : skins) {
                Logger2.error(LOG_TAG, "registerResChangeObserver: " + s);
                observedKeys.add(s);
                skinRepository.registerResChangeObserver(s, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        onResChanged(value);
                    }

                    // Logs, re-renders the changed skin through the forced-render path, then
                    // records the stage.
                    public void onResChanged(String skinCode) {
                        Logger2.error(LOG_TAG, "receive skin res change observe");
                        forceRenderStyle(skinCode);
                        UnifyTracker.trackStage("resChange", skinCode, null);
                    }
                });
            }
        }
    }

    /**
     * Replaces the whole applied skin set with models and jsons and decides whether to broadcast
     * the change.
     */
    private void applyLoadedSkins(Map<String, SkinResModel> models,
                                  Map<String, JSONObject> jsons) {
        // The intent must be built before the maps are cleared below; once the old map is empty,
        // every skin would be reported as added and no deletions would be seen.
        Intent intent = buildChangeIntent(skinResMap, models);
        // clear old data
        if (this.skinResMap != null) {
            skinResMap.clear();
        }
        if (this.onlineJsonMap != null) {
            onlineJsonMap.clear();
        }
        if (this.styleJson != null) {
            styleJson.clear();
        }
        // assign new data
        skinResMap = models;
        onlineJsonMap = jsons;
        // Any reference a caller got earlier from getStyles was the object cleared above, so that
        // reference now reads as empty.
        styleJson = mergeStyles(jsons);
        boolean hasChange = intent.getBooleanExtra("hasChanged", false);
        // when launching, only notify needCompensate, after launching, notify hasChange
        if ((launching && needCompensate) || (!launching && hasChange)) {
            LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
            String result = "send eleme_global_skin_changed for: changed: " + hasChange +
                    " needCompensate: " + needCompensate +
                    " isLaunching: " + launching;
            Logger2.error(LOG_TAG, result);
            UnifyTracker.trackStage("sendNotification", "success", result);
            // Clears the flag so the compensating broadcast is sent at most once per early read.
            needCompensate = false;
        } else {
            String result = "not send eleme_global_skin_changed because not need, changed: " + hasChange +
                    ", needCompensate: " + needCompensate +
                    ", isLaunching: " + launching;
            Logger2.error(LOG_TAG, result);
            UnifyTracker.trackStage("sendNotification", "fail", result);
        }
        // Set even on the no-send path, so reads from here on stop asking for compensation.
        sentNotification = true;
    }

    /**
     * Merges models and jsons into the current state instead of replacing it, then always
     * broadcasts. The intent compares the full current map with models, so current skins absent
     * from models are listed with delete status.
     */
    private void forceApplySkins(Map<String, SkinResModel> models,
                                 Map<String, JSONObject> jsons) {
        Intent intent = buildChangeIntent(skinResMap, models);
        // force add new skin
        if (this.skinResMap == null) {
            this.skinResMap = new HashMap<>();
        }
        skinResMap.putAll(models);

        if (this.onlineJsonMap == null) {
            this.onlineJsonMap = new HashMap<>();
        }
        onlineJsonMap.putAll(jsons);

        if (this.styleJson == null) {
            this.styleJson = new JSONObject();
        }
        // Top-level style keys from the forced skins overwrite existing keys of the same name.
        styleJson.putAll(mergeStyles(jsons));

        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        Logger2.error(LOG_TAG, "force send eleme_global_skin_changed broadcast");
        UnifyTracker.trackStage("sendNotification", "success", "force send eleme_global_skin_changed broadcast");
    }

    /**
     * Shallow merge: top-level keys are copied map by map, and a later map replaces the whole
     * value of a key an earlier map set. Example: {nav:{color:'#333'}} then {nav:{bgColor:'#fff'}}
     * leaves only nav bgColor, with no deep merge. Which map wins depends on the map's iteration
     * order. A null map gives an empty object.
     */
    private JSONObject mergeStyles(Map<String, JSONObject> jsonObjects) {
        JSONObject all = new JSONObject();
        if (jsonObjects != null) {
            for (JSONObject json : jsonObjects.values()) {
                if (json != null) {
                    all.putAll(json);
                }
            }
        }
        return all;
    }

    public static UnifyUiManager getInstance() {
        return INSTANCE;
    }

    /**
     * sdk 初始化入口
     */
    public void init() {
        // The online config listener is registered whether or not the feature is enabled.
        Logger2.error(LOG_TAG, "init");
        UnifyConfig.registerOnlineConfigListener();
        if (UnifyConfig.enabled) {
            UnifyTracker.trackStage("init", "success", null);
            loadCacheData();
            // Runs after the cache load is started, so font work never delays the cache request.
            initAsync();
        } else {
            Logger2.error(LOG_TAG, "init fail, because not enable");
            UnifyTracker.trackStage("init", "fail", "not enable");
            // With the feature disabled, launching ends here, because no cache load will ever call
            // onLoadFinish.
            launching = false;
        }
    }

    /**
     * Moves the font check and download off the caller's thread onto TaskExecutor2.
     */
    public void initAsync() {
        TaskExecutor2.execute(() -> {
            downloadFontIfMissing();
        });
    }

    /**
     * Looks for the extracted font in the app's private font directory; if it is absent, downloads
     * the zip there, extracts it on finish and deletes the archive. Download errors, progress and
     * network limits are ignored by the empty listener methods.
     */
    private void downloadFontIfMissing() {
        // 应用内路径
        File fileDir = BaseApplication.get().getApplicationContext().getDir("font_download", Context.MODE_PRIVATE);
        String path = fileDir.getAbsolutePath();
        File fontFile = new File(path + "/Alibaba-PuHuiTi.ttf");

        // 字体文件已存在，无需下载
        if (fontFile.exists()) {
            return;
        }

        DownloadRequest downloadRequest = new DownloadRequest();
        Item fastItem = new Item("https://static.example/fonts/font.zip");
        fastItem.name = "Alibaba-PuHuiTi.zip";
        downloadRequest.downloadList = new ArrayList<Item>() {{
            add(fastItem);
        }};
        Param param = new Param();
        param.notificationUI = false;
        // Passed through to the downloader unchanged.
        param.network = 7;
        param.fileStorePath = path;
        param.bizId = "puHuiTiTtfDownloader";
        downloadRequest.downloadParam = param;

        Downloader.getInstance().download(downloadRequest, new DownloadListener() {
            @Override
            public void onDownloadError(String s, int i, String s1) { }

            @Override
            public void onDownloadProgress(int i) { }

            @Override
            public void onDownloadFinish(String s, String s1) {
                Logger2.error("me.ele.hd", "---onDownloadFinish--->"+ s);
                UnifyTracker.trackStage("loadTtf", "success", null);

                try {
                    unzipFile(path + "/Alibaba-PuHuiTi.zip", path);
                } catch (IOException e) {
                    // An extraction failure is rethrown unchecked on the downloader's callback
                    // thread.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onDownloadStateChange(String s, boolean b) { }

            @Override
            public void onFinish(boolean b) { }

            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) { }
        });
    }

    /**
     * Extracts every entry of the zip into directory, then deletes the zip. If an IOException
     * escapes the loop, the delete is skipped and the archive stays on disk.
     */
    private void unzipFile(String filePath, String directory) throws IOException {
        // 确保目标目录存在
        File destDir = new File(directory);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // The trailing separator makes the prefix test below match only paths inside the
        // directory, not a sibling such as font_download2.
        String destPath = destDir.getCanonicalPath() + File.separator;

        // 创建ZipInputStream对象，用于读取压缩文件
        try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(filePath))) {
            ZipEntry entry = zipIn.getNextEntry();
            // 遍历ZIP文件中的每一个条目
            while (entry != null) {
                String filePathInZip = directory + File.separator + entry.getName();
                // 跳过指向目标目录之外的条目
                boolean insideDest = new File(filePathInZip).getCanonicalPath().startsWith(destPath);
                if (insideDest && !entry.isDirectory()) {
                    // 如果条目是文件，则写入文件系统
                    writeEntry(zipIn, filePathInZip);
                } else if (insideDest) {
                    // 如果条目是目录，则创建目录
                    File dir = new File(filePathInZip);
                    dir.mkdirs();
                }
                // Closes the current entry so that getNextEntry starts reading at the next entry's
                // header.
                zipIn.closeEntry();
                entry = zipIn.getNextEntry();
            }
        }

        File zipFile = new File(filePath);
        // Removes the archive once extraction has finished.
        zipFile.delete();
    }

    /**
     * Copies the current entry in 4096-byte chunks until read returns -1, which marks the end of
     * that entry rather than the end of the archive. An existing file at filePath is overwritten,
     * and the parent directory must already exist or FileOutputStream throws.
     */
    private void writeEntry(ZipInputStream zipIn, String filePath) throws IOException {
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath))) {
            byte[] bytesIn = new byte[4096];
            int read;
            while ((read = zipIn.read(bytesIn)) != -1) {
                bos.write(bytesIn, 0, read);
            }
        }
    }

    private void registerEvents() {
        if (!eventsRegistered) {
            eventsRegistered = true;
            // Routes LoginEvent and LogoutEvent to the onEvent methods below, following the
            // onEvent naming convention of this EventBus version.
            EventBus.getDefault().register(this);
            WVEventService.getInstance().addEventListener((int eventId,
                                                           WVEventContext context,
                                                           Object[] objects) -> onWvEvent(eventId, context, objects));
            registerLocalBroadcasts();
            listenGeoHash();
        }
    }

    /**
     * Handles only event id 3005 whose first argument is a JSON string; when its event field is
     * the skin-refresh name, online data is reloaded. Parse errors are printed and swallowed, and
     * the method always returns null.
     */
    private WVEventResult onWvEvent(int eventId,
                                    WVEventContext context,
                                    Object[] objects) {
        if (eventId == 3005 && objects[0] instanceof String) {
            String jsonStr = (String) objects[0];
            try {
                String eventName = JSON.parseObject(jsonStr).getString("event");
                if ("eleme_global_skin_refresh".equals(eventName)) {
                    Logger2.error(LOG_TAG, "receive eleme_global_skin_refresh notification from H5");
                    UnifyTracker.trackStage("receiveNotification", "web", null);
                    loadOnlineData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public void loadCacheData() {
        if (UnifyConfig.enabled) {
            if (cacheLoader != null) {
                Logger2.error(LOG_TAG, "loadCacheData begin");
                // Results come back through the cache callback built in the constructor.
                cacheLoader.load();
            } else {
                Logger2.error(LOG_TAG, "loadCacheData fail: have not init");
                UnifyTracker.trackStage("loadCache", "fail", "not init");
            }
        } else {
            Logger2.error(LOG_TAG, "loadCacheData fail, because not enable");
            UnifyTracker.trackStage("loadCache", "fail", "not enable");
        }
    }

    /**
     * 手动加载网络数据
     */
    public void requestData() {
        if (UnifyConfig.enabled) {
            registerEvents();
            loadOnlineData();
        } else {
            Logger2.error(LOG_TAG, "requestData fail, because not enable");
        }
    }

    // 加载网络数据
    private void loadOnlineData() {
        if (UnifyConfig.enabled) {
            if (onlineLoader != null) {
                Logger2.error(LOG_TAG, "loadOnlineData begin");
                // Results arrive through the online callback built in the constructor.
                onlineLoader.load();
                onlineLoader.setModels(skinResMap, onlineJsonMap);
                // Records the city code that the geohash listener compares against; this is the
                // only place it is updated.
                lastGeoHash = geoHashService.getCityCode();
            } else {
                Logger2.error(LOG_TAG, "loadOnlineData fail: have not init");
                UnifyTracker.trackStage("loadData", "fail", "not init");
            }
        } else {
            Logger2.error(LOG_TAG, "loadOnlineData fail, because not enable");
            UnifyTracker.trackStage("loadData", "fail", "not enable");
        }
    }

    /**
     * 设置皮肤资源仓库
     *
     * @param skinRepository 皮肤资源仓库
     */
    public void setSkinRepository(SkinLoader skinRepository) {
        // Gives the repository to each loader; a localLoader that does not exist yet receives it
        // when forceRenderStyle creates it.
        this.skinRepository = skinRepository;
        cacheLoader.fetchMaterials(skinRepository);
        onlineLoader.fetchMaterials(skinRepository);
        if (localLoader != null) {
            localLoader.fetchMaterials(skinRepository);
        }
    }

    /**
     * 获取皮肤样式配置
     *
     * @return 皮肤样式配置，样式格式见上，未启用时为 null
     */
    public JSONObject getStyles() {
        // Returns the live object rather than a copy; the next applyLoadedSkins clears it and
        // swaps in a new one.
        if (!UnifyConfig.enabled) return null;
        return styleJson;
    }

    /**
     * 异步获取指定皮肤的 json 格式的样式，通过 SkinLoader.loadSkinRes 获取
     *
     * @param key      皮肤 code
     * @param callback 获取结果回调
     */
    public void getStylesBySkinCode(String key, ValueCallback<JSONObject> callback) {
        // Invalid arguments return silently, so the callback is never invoked in those cases.
        if (callback == null || TextUtils.isEmpty(key)) return;

        if (skinRepository == null) {
            Logger2.error(LOG_TAG, "getStylesBySkinCode fail: have not init");
            return;
        }
        // The repository request starts on TaskExecutor2; the thread that delivers the callback
        // depends on skinRepository.loadSkinRes.
        TaskExecutor2.execute(() -> fetchStyles(key, callback));
    }

    private void fetchStyles(String key, ValueCallback callback) {
        skinRepository.loadSkinRes(key, model -> deliverSkinResult(callback, model));
    }

    /**
     * Turns the loaded model into style JSON with SkinRequest.readStyles before passing it to the
     * callback.
     */
    private static void deliverSkinResult(ValueCallback callback, SkinResModel model) {
        callback.onReceiveValue(SkinRequest.readStyles(model));
    }

    /**
     * 获取指定独立 key 下的值
     *
     * @param keyPath      独立类 key
     * @param defaultValue 当样式配置中未找到独立 key 的值时，返回默认值
     * @param <T>          返回值类型，Color，String 等
     * @return 样式值
     */
    public <T> T getLocalValue(String keyPath, T defaultValue) {
        // Looks keyPath up in the merged styles through JsonPathUtils and falls back to
        // defaultValue when the path is empty, no styles are loaded or the lookup yields null. The
        // unchecked cast means a stored value of another type fails only where the caller assigns
        // the result.
        if (!UnifyConfig.enabled) return defaultValue;

        // A read before the first apply marks that a compensating broadcast is owed; after the
        // first apply this stays false.
        needCompensate = !sentNotification;
        if (TextUtils.isEmpty(keyPath) || styleJson.isEmpty()) {
            Logger2.error(LOG_TAG, "getLocalPathWithKeyPath: " + keyPath + " defaultValue: " + defaultValue);
            return defaultValue;
        }
        T val = (T) JsonPathUtils.getValueByPath(styleJson, keyPath);
        if (val != null) {
            defaultValue = val;
        }
        Logger2.error(LOG_TAG, "getLocalPathWithKeyPath: " + keyPath + " value: " + defaultValue);
        return defaultValue;
    }

    /**
     * Same lookup as getLocalValue, typed as String.
     */
    public String getLocalPath(String keyPath, String defaultValue) {
        return getLocalValue(keyPath, defaultValue);
    }

    /**
     * Identical to getLocalPath.
     */
    public String getLocalPathOrDefault(String keyPath, String defaultValue) {
        return getLocalValue(keyPath, defaultValue);
    }

    /**
     * A forced render of one fixed skin code.
     */
    public void applyBlackGoldVipSkin() {
        forceRenderStyle("black-gold-vip-skin");
    }

    /**
     * Loads a single skin through the lazily created DefaultSkinRequest and merges the result into
     * the current state with forceApplySkins, which always broadcasts. The repository is handed
     * over only when the loader is created, so later repository changes reach it through
     * setSkinRepository.
     */
    public void forceRenderStyle(String skinCode) {
        Logger2.error(LOG_TAG, "forceRenderStyle begin");

        if (TextUtils.isEmpty(skinCode)) {
            Logger2.error(LOG_TAG, "force load local skin code empty");
            return;
        }

        if (skinRepository == null) {
            Logger2.error(LOG_TAG, "force load local skin fail: have not init");
            return;
        }

        if (localLoader == null) {
            //实例化皮肤请求
            localLoader = new DefaultSkinRequest(new SkinCallback() {
                @Override
                public void onPreload(@NonNull Set<String> skins) {
                    // dummy
                }

                @Override
                public void onSkinLoaded(@Nullable Map<String, SkinResModel> models,
                                         @Nullable Map<String, JSONObject> jsons) {
                    // Shares the lock with the cache and online callbacks, so a forced merge does
                    // not interleave with a full replacement.
                    synchronized (gotOnlineData) {
                        Logger2.error(LOG_TAG, "render skin success, data empty?: " + (models == null || models.isEmpty()));
                        UnifyTracker.trackStage("forceRender", "success", "render skin success, data empty?: " + (models == null || models.isEmpty()));
                        forceApplySkins(models, jsons);
                    }
                }

                @Override
                public void onLoadFinish() {
                    Logger2.error(LOG_TAG, "render skin finish");
                }
            });
            localLoader.fetchMaterials(skinRepository);
        }
        Logger2.error(LOG_TAG, "refresh local style begin");
        ((DefaultSkinRequest) localLoader).setSkinCode(skinCode);
        // The cast on the line above relies on localLoader only ever being assigned a
        // DefaultSkinRequest, as done in this method.
        localLoader.load();
    }

    /**
     * Compares the old and new skin maps by version and writes each skin's status into both the
     * model and the intent. Example: old {a:v1, b:v1} and new {a:v2, c:v1} give a update, c add, b
     * delete, and hasChanged true. Each extra is keyed by skin code and holds a two-entry map with
     * the version and status.
     */
    private Intent buildChangeIntent(Map<String, SkinResModel> oldMap,
                                     Map<String, SkinResModel> newMap) {
        Intent intent = new Intent("eleme_global_skin_changed");
        boolean hasChanged = false;
        if (newMap != null) {
            Iterator it = newMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String skinCode = (String) entry.getKey();
                SkinResModel newModel = (SkinResModel) entry.getValue();
                String newVersion = newModel.version;
                if (oldMap != null && oldMap.containsKey(skinCode)) {
                    SkinResModel oldModel = oldMap.get(skinCode);
                    if (oldModel.version.equals(newVersion)) {
                        newModel.status = "noChange";
                    } else {
                        newModel.status = "update";
                        hasChanged = true;
                    }
                } else {
                    newModel.status = "add";
                    hasChanged = true;
                }
                Map<String, Object> skinMap = new HashMap<>(2);
                skinMap.put("version", newVersion);
                skinMap.put("status", newModel.status);
                // Casting to HashMap selects the Serializable overload of putExtra.
                intent.putExtra(skinCode, (HashMap) skinMap);
            }
            // isSupplement is added only when newMap is non-null.
            intent.putExtra("isSupplement", needCompensate);
        }
        if (oldMap != null) {
            Iterator it = oldMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String skinCode = (String) entry.getKey();
                // Skins present before but missing now are reported with their old version and
                // delete status.
                if (newMap == null || !newMap.containsKey(skinCode)) {
                    Logger2.error(LOG_TAG, "delete skin code: " + skinCode);
                    SkinResModel oldModel = (SkinResModel) entry.getValue();
                    oldModel.status = "delete";
                    hasChanged = true;
                    Map<String, Object> skinMap = new HashMap<>(2);
                    skinMap.put("version", oldModel.version);
                    skinMap.put("status", oldModel.status);
                    intent.putExtra(skinCode, (HashMap) skinMap);
                }
            }
        }
        intent.putExtra("hasChanged", hasChanged);
        return intent;
    }

    /**
     * A skin-refresh broadcast reloads online data, and a local resource-refresh broadcast reloads
     * the cache.
     */
    private void registerLocalBroadcasts() {
        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("eleme_global_skin_refresh");
        broadcastFilter.addAction("eleme_global_skin_local_res_refresh");
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("eleme_global_skin_refresh".equals(intent.getAction())) {
                    Logger2.error(LOG_TAG, "receive eleme_global_skin_refresh notification");
                    UnifyTracker.trackStage("receiveNotification", "eleme_global_skin_refresh", null);
                    loadOnlineData();
                } else if ("eleme_global_skin_local_res_refresh".equals(intent.getAction())) {
                    Logger2.error(LOG_TAG, "receive eleme_global_skin_local_res_refresh notification");
                    UnifyTracker.trackStage("receiveNotification", "eleme_global_skin_local_res_refresh", null);
                    loadCacheData();
                }
            }
        }, broadcastFilter);
    }

    /**
     * Reloads online data whenever the reported geohash differs from lastGeoHash or lastGeoHash is
     * empty.
     */
    private void listenGeoHash() {
        BaseApplication.getInstance(AddressService.class).registerGeoHashListener(BaseApplication.get(),
                new AddressService.GeoHashListener() {
                    @Override
                    public void onGeoHashChange(String geoHash) {
                        Logger2.error(LOG_TAG, "receive geohash change: " + geoHash);
                        UnifyTracker.trackStage("receiveNotification", "geoHashChange", "geoHash: " + geoHash +
                                " previousGeoHash " + lastGeoHash);
                        // An empty lastGeoHash means no online load has recorded a value yet, so
                        // the reload always proceeds.
                        if (!TextUtils.isEmpty(lastGeoHash) && lastGeoHash.equals(geoHash)) {
                            Logger2.error(LOG_TAG, "not loadOnlineData because geohash equals: " + lastGeoHash);
                            return;
                        }
                        loadOnlineData();
                    }
                });
    }

    /**
     * 监听登录事件
     */
    @SuppressWarnings("unused")
    public void onEvent(LoginEvent loginEvent) {
        Logger2.error(LOG_TAG, "receive UserLoginEvent");
        UnifyTracker.trackStage("receiveNotification", "userLogin", null);
        // Reset so a cache result arriving before the new online result may apply again.
        gotOnlineData = false;
        loadOnlineData();
    }

    /**
     * 监听退出登录事件
     */
    @SuppressWarnings("unused")
    public void onEvent(LogoutEvent logoutEvent) {
        Logger2.error(LOG_TAG, "receive UserLogoutEvent");
        UnifyTracker.trackStage("receiveNotification", "userLogout", null);
        // Same reset as on login, so the reload is treated as a fresh start.
        gotOnlineData = false;
        loadOnlineData();
    }

    /**
     * 开关状态变化：开启时加载网络数据，关闭时清空所有皮肤数据
     */
    @SuppressWarnings("unused")
    public void onSwitchChanged(boolean switchStatus) {
        // Switching on registers the listeners, which happens only once, then reloads as if online
        // data had not been received.
        if (switchStatus) {
            Logger2.error(LOG_TAG, "receive switch on event");
            registerEvents();
            UnifyTracker.trackStage("switchOn", "switchOn", null);
            gotOnlineData = false;
            loadOnlineData();
        } else {
            Logger2.error(LOG_TAG, "receive switch off event");
            UnifyTracker.trackStage("switchOff", "switchOff", null);
            // Applying empty maps reports every current skin as deleted, and after launch that
            // broadcast is sent. Setting gotOnlineData afterwards makes any pending cache result
            // be dropped.
            applyLoadedSkins(new HashMap<>(), new HashMap<>());
            gotOnlineData = true;
            // These clear the new empty maps installed by applyLoadedSkins; observers registered
            // in skinRepository are not unregistered here.
            styleJson.clear();
            skinResMap.clear();
            onlineJsonMap.clear();
            observedKeys.clear();
        }
    }

}
