/*
 * Keeps one merged table of skin styles and tells the app by local broadcast when the active skins
 * change. Skin data arrives through three SkinRequest loaders: a cache loader started by init, an
 * online loader started by requestData and re-run on refresh broadcasts, web events, login, logout
 * and geohash changes, and a one-skin loader used by forceRenderStyle. Each loader reports through
 * a SkinStore: update hands over new skin maps, retain names the skin codes whose resources should
 * be observed, and apply marks the end of a load. Cache results count only until online data has
 * been applied, and a compensating broadcast is sent when styles were read before any data
 * existed. A background step also downloads and unpacks a font archive once.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.service.account.wrapper.UserLoginEvent;
import me.ele.service.account.wrapper.UserLogoutEvent;
import me.ele.service.address.AddressService;
import me.ele.unifyui.config.UnifyUiSwitch;
import me.ele.unifyui.json.JsonPathUtils;
import me.ele.unifyui.model.SkinResModel;
import me.ele.unifyui.model.SkinResProvider;
import me.ele.unifyui.skin.CacheSkinRequest;
import me.ele.unifyui.skin.DefaultSkinRequest;
import me.ele.unifyui.skin.OnlineSkinRequest;
import me.ele.unifyui.skin.SkinRequest;
import me.ele.unifyui.stats.UnifyUiTracker;

public class SkinManager {
    /**
     * When AndroidInstantRuntime.support accepts this object for a method's id string, that
     * method's arguments go to ipc$dispatch and its own body is skipped; the same pattern guards
     * every method and callback below.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "ELMUnifyUI";
    /**
     * Created eagerly when the class loads, so the constructor (and UnifyUiSwitch.loadLocalConfig)
     * runs on first access to SkinManager.
     */
    private static SkinManager INSTANCE = new SkinManager();
    private AddressService geoHashService = BaseApplication.getInstance(AddressService.class);
    // key lv2
    private JSONObject mergedStyles = new JSONObject();
    /**
     * Skin models from the last applied load, keyed by skin code; buildChangeIntent compares them
     * with each new load to tag add, update, noChange or delete.
     */
    private Map<String/* skinCode */, SkinResModel> skinResModels = new ArrayMap<>();
    /**
     * Per-skin style JSON from the last applied load; mergeStyles flattens its values into
     * mergedStyles.
     */
    private Map<String/* skinCode */, JSONObject/* key lv2 json */> skinJsonData = new ArrayMap<>();
    /**
     * Skin codes currently registered with skinResProvider, kept so updateResObservers can remove
     * them all before registering a new set.
     */
    private Set<String> observedSkinCodes = new HashSet<>();
    /**
     * Becomes true once online data has been applied, after which cache deliveries are ignored;
     * login, logout and switch-on set it back to false so a cache delivery may apply again. The
     * store callbacks also synchronize on it.
     */
    private volatile Boolean gotOnlineData = false;
    // 标示是否已经刷新过一次皮肤数据
    private boolean hasApplied = false;
    // 针对首次更新皮肤变化时，需要补偿一次包含所有皮肤数据变化的通知
    private boolean needCompensate = false;
    /**
     * True until the cache loader reports apply(), or until init finds the feature disabled; while
     * true, applySkinData broadcasts only for compensation.
     */
    private boolean isLaunching = true;
    /**
     * Loader for locally cached skin data, started by loadCacheData.
     */
    private SkinRequest cacheLoader;
    /**
     * Loader for network skin data, started by loadOnlineData; it is cast to OnlineSkinRequest to
     * read its geohash.
     */
    private SkinRequest onlineLoader;
    /**
     * Created on the first forceRenderStyle call and reused afterwards, so it stays null until
     * then.
     */
    private SkinRequest localLoader;
    /**
     * Must be set through setSkinResProvider before resource observation, per-skin style queries
     * or forced rendering can work; each of those returns early while it is null.
     */
    private SkinResProvider skinResProvider;
    /**
     * Geohash reported by the online loader at the last online load; a geohash callback with the
     * same non-empty value skips the reload.
     */
    private String previousGeoHash = "";
    /**
     * Guards registerEvents so the bus, web, broadcast and geohash listeners are added only once
     * per instance.
     */
    private boolean eventsRegistered = false;

    /**
     * Builds the cache and online loaders; the local loader is built later on demand, and no
     * loader runs until init or requestData calls it.
     */
    private SkinManager() {
        // 初始化灰度开关
        UnifyUiSwitch.loadLocalConfig();
        // 使用缓存的皮肤数据
        cacheLoader = new CacheSkinRequest(new SkinRequest.SkinStore() {
            // Store for cache results; they are applied only while no online data has been applied
            // yet.
            private static transient IpChange $ipChange;

            @Override
            public void update(@Nullable Map<String/* skinCode */, SkinResModel> newSkinResModels, @Nullable Map<String/* skinCode */, JSONObject/* key lv2 json */> newSkinJsonData) {
                IpChange ipChange2 = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange2, "140983")) {
                    // Fast unsynchronized check, repeated inside the lock at the inner check so an
                    // online result applied meanwhile is not overwritten by older cache data.
                    if (!SkinManager.this.gotOnlineData.booleanValue()) {
                        synchronized (SkinManager.this.gotOnlineData) {
                            String str = "get skin cache success, data is empty? " + ((newSkinResModels == null || newSkinResModels.isEmpty()) ? true : false) + " has gotOnlineData: " + String.valueOf(SkinManager.this.gotOnlineData);
                            LogUtil2.error(SkinManager.TAG, str);
                            UnifyUiTracker.trackStage("loadCache", "success", str);
                            if (!SkinManager.this.gotOnlineData.booleanValue()) {
                                // Hands the cache maps to the online loader before applying them,
                                // so it has the cached skins available when it runs.
                                SkinManager.this.onlineLoader.setResources(newSkinResModels, newSkinJsonData);
                                SkinManager.this.applySkinData(newSkinResModels, newSkinJsonData);
                            }
                        }
                        return;
                    }
                    return;
                }
                ipChange2.ipc$dispatch("140983", new Object[]{this, newSkinResModels, newSkinJsonData});
            }

            @Override
            public void retain(@NonNull Set<String> skinCodes) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "140980")) {
                    ipChange2.ipc$dispatch("140980", new Object[]{this, skinCodes});
                    return;
                }
                SkinManager.this.updateResObservers(skinCodes);
            }

            @Override
            public void apply() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "140995")) {
                    ipChange2.ipc$dispatch("140995", new Object[]{this});
                    return;
                }
                LogUtil2.error(SkinManager.TAG, "load cache finish");
                SkinManager.this.isLaunching = false;
            }
        });

        // 使用线上请求的皮肤数据
        onlineLoader = new OnlineSkinRequest(new SkinRequest.SkinStore() {
            private static transient IpChange $ipChange;

            // Store for network results; these always replace the current data, and the flag set
            // after applying makes later cache deliveries be ignored.
            @Override
            public void update(@Nullable Map<String/* skinCode */, SkinResModel> newSkinResModels, @Nullable Map<String/* skinCode */, JSONObject/* key lv2 json */> newSkinJsonData) {
                IpChange ipChange2 = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange2, "141378")) {
                    synchronized (SkinManager.this.gotOnlineData) {
                        String str = "get skin online success， data is empty? " + ((newSkinResModels == null || newSkinResModels.isEmpty()) ? true : false);
                        LogUtil2.error(SkinManager.TAG, str);
                        UnifyUiTracker.trackStage("loadData", "success", str);
                        SkinManager.this.applySkinData(newSkinResModels, newSkinJsonData);
                        // Set after applySkinData so the change intent is built against whatever
                        // the cache had applied.
                        SkinManager.this.gotOnlineData = true;
                    }
                    return;
                }
                ipChange2.ipc$dispatch("141378", new Object[]{this, newSkinResModels, newSkinJsonData});
            }

            @Override
            public void retain(@NonNull Set<String> skinCodes) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "141375")) {
                    ipChange2.ipc$dispatch("141375", new Object[]{this, skinCodes});
                    return;
                }
                SkinManager.this.updateResObservers(skinCodes);
            }

            @Override
            public void apply() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "141386")) {
                    ipChange2.ipc$dispatch("141386", new Object[]{this});
                    return;
                }
                LogUtil2.error(SkinManager.TAG, "load online data finish");
            }
        });
    }

    /**
     * Replaces the observed resource set: every code registered before is removed from the
     * provider, then each code in skinCodes is registered with fetchSkinPath. With no provider set
     * nothing happens and observedSkinCodes keeps its old contents.
     */
    private void updateResObservers(Set<String> skinCodes) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140941")) {
            ipChange2.ipc$dispatch("140941", new Object[]{this, skinCodes});
        } else if (this.skinResProvider != null) {
            Set<String> set = this.observedSkinCodes;
            if (set != null) {
                for (String skinCode : set) {
                    LogUtil2.error(TAG, "unregisterSkinResObserver: " + skinCode);
                    this.skinResProvider.removeSkin(skinCode);
                }
                // Cleared before the new codes are added so the set holds exactly the codes of the
                // latest retain call.
                this.observedSkinCodes.clear();
            }
            for (final String skinCode2 : skinCodes) {
                LogUtil2.error(TAG, "registerResChangeObserver: " + skinCode2);
                this.observedSkinCodes.add(skinCode2);
                // The provider answers through this callback, possibly more than once; each value
                // it delivers is cast to String and used as the skin code for a forced render.
                this.skinResProvider.fetchSkinPath(skinCode2, new ValueCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onReceiveValue(Object value) {
                        onSkinResChanged((String) value);
                    }

                    public void onSkinResChanged(String resPath) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "140733")) {
                            ipChange2.ipc$dispatch("140733", new Object[]{this, resPath});
                            return;
                        }
                        LogUtil2.error(SkinManager.TAG, "receive skin res change observe");
                        // Goes through forceRenderStyle, so the changed skin is merged into the
                        // current styles and broadcast without waiting for an online load.
                        SkinManager.this.forceRenderStyle(resPath);
                        UnifyUiTracker.trackStage("resChange", resPath, null);
                    }
                });
            }
        }
    }

    /**
     * Replaces all current skin data with a new load and decides whether to broadcast
     * eleme_global_skin_changed. The intent must be built first, because it compares the old
     * models with the new ones before the old maps are cleared.
     */
    private void applySkinData(Map<String/* skinCode */, SkinResModel> newSkinResModels, Map<String/* skinCode */, JSONObject/* key lv2 json */> newSkinJsonData) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140866")) {
            ipChange2.ipc$dispatch("140866", new Object[]{this, newSkinResModels, newSkinJsonData});
            return;
        }
        Intent intent = buildChangeIntent(this.skinResModels, newSkinResModels);
        Map<String/* skinCode */, SkinResModel> map = this.skinResModels;
        if (map != null) {
            // The old map objects are emptied, not just dropped, so anyone still holding them,
            // including a mergedStyles object returned earlier by getStyles, now sees them empty.
            map.clear();
        }
        Map<String/* skinCode */, JSONObject/* key lv2 json */> map2 = this.skinJsonData;
        if (map2 != null) {
            map2.clear();
        }
        JSONObject jSONObject = this.mergedStyles;
        if (jSONObject != null) {
            jSONObject.clear();
        }
        this.skinResModels = newSkinResModels;
        this.skinJsonData = newSkinJsonData;
        // mergeStyles never returns null, so mergedStyles stays non-null after every apply even
        // when newSkinJsonData is null.
        this.mergedStyles = mergeStyles(newSkinJsonData);
        // The branch below broadcasts when launching with needCompensate set, or after launch when
        // changed is true. Example: launch with needCompensate true and unchanged data still
        // broadcasts; after launch an online load with the same versions does not.
        boolean changed = intent.getBooleanExtra("hasChanged", false);

        // 启动阶段只看 needCompensate 决定是否分发
        // 之后的皮肤变更，只关心是否变化 changed
        if ((!this.isLaunching || !this.needCompensate) && (this.isLaunching || !changed)) {
            String str = "not send eleme_global_skin_changed because not need, changed: " + changed + ", needCompensate: " + this.needCompensate + ", isLaunching: " + this.isLaunching;
            LogUtil2.error(TAG, str);
            UnifyUiTracker.trackStage("sendNotification", "fail", str);
        } else {
            LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
            String str2 = "send eleme_global_skin_changed for: changed: " + changed + " needCompensate: " + this.needCompensate + " isLaunching: " + this.isLaunching;
            LogUtil2.error(TAG, str2);
            UnifyUiTracker.trackStage("sendNotification", "success", str2);
            // Only one compensating broadcast is sent; later reads cannot set this back to true
            // because hasApplied becomes true below.
            this.needCompensate = false;
        }
        // From now on getValueByKeyPath keeps needCompensate false.
        this.hasApplied = true;
    }

    /**
     * Merges a forced load into the current data instead of replacing it, and always broadcasts,
     * whatever isLaunching, needCompensate or the changed flag say. It does not touch hasApplied
     * or needCompensate.
     */
    private void forceApplySkinData(Map<String/* skinCode */, SkinResModel> newSkinResModels, Map<String/* skinCode */, JSONObject/* key lv2 json */> newSkinJsonData) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140860")) {
            ipChange2.ipc$dispatch("140860", new Object[]{this, newSkinResModels, newSkinJsonData});
            return;
        }
        // Built before the merge so the statuses compare the forced skins with the state before
        // they were added.
        Intent intent = buildChangeIntent(this.skinResModels, newSkinResModels);
        if (this.skinResModels == null) {
            this.skinResModels = new HashMap();
        }
        // putAll overwrites entries with the same skin code and leaves all other skins in place.
        this.skinResModels.putAll(newSkinResModels);
        if (this.skinJsonData == null) {
            this.skinJsonData = new HashMap();
        }
        this.skinJsonData.putAll(newSkinJsonData);
        if (this.mergedStyles == null) {
            this.mergedStyles = new JSONObject();
        }
        // Only the forced skins' styles are merged in, so their top-level keys overwrite the same
        // keys from other skins.
        this.mergedStyles.putAll(mergeStyles(newSkinJsonData));
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        LogUtil2.error(TAG, "force send eleme_global_skin_changed broadcast");
        UnifyUiTracker.trackStage("sendNotification", "success", "force send eleme_global_skin_changed broadcast");
    }

    /**
     * Flattens per-skin style objects into one new JSONObject; null input or null values give an
     * empty result rather than null.
     */
    private JSONObject mergeStyles(Map<String/* skinCode */, JSONObject> skinJsonData) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140919")) {
            return (JSONObject) ipChange2.ipc$dispatch("140919", new Object[]{this, skinJsonData});
        }
        JSONObject mergedStyles2 = new JSONObject();
        if (skinJsonData != null) {
            for (JSONObject styles : skinJsonData.values()) {
                if (styles != null) {
                    // When two skins define the same top-level key, the skin iterated later wins,
                    // so the result follows the map's iteration order.
                    mergedStyles2.putAll(styles);
                }
            }
        }
        return mergedStyles2;
    }

    public static SkinManager getInstance() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140843")) {
            return (SkinManager) ipChange2.ipc$dispatch("140843", new Object[0]);
        }
        // Same instance for every caller; there is no lazy creation or locking.
        return INSTANCE;
    }

    /**
     * Startup entry point: registers the online switch listener, then either loads cached skins
     * and schedules the font download, or marks launch as over when the feature is off. Event
     * listeners are not added here; requestData or onSwitchChanged adds them.
     */
    public void init() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140871")) {
            ipChange2.ipc$dispatch("140871", new Object[]{this});
            return;
        }
        LogUtil2.error(TAG, "init");
        UnifyUiSwitch.registerOnlineListener();
        // The switch value read here comes from UnifyUiSwitch, whose local config was loaded in
        // the constructor.
        if (UnifyUiSwitch.unifyEnabled) {
            UnifyUiTracker.trackStage("init", "success", null);
            loadCacheData();
            scheduleFontDownload();
            return;
        }
        LogUtil2.error(TAG, "init fail, because not enable");
        UnifyUiTracker.trackStage("init", "fail", "not enable");
        // With the feature off the cache apply() that normally ends launch never happens, so
        // launch is ended here.
        this.isLaunching = false;
    }

    /**
     * Hands the font download to TaskCoordinator instead of running it in the caller.
     */
    public void scheduleFontDownload() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140916")) {
            ipChange2.ipc$dispatch("140916", new Object[]{this});
        } else {
            TaskCoordinator.execute(() -> downloadFont());
        }
    }

    /**
     * Downloads the font archive into the app's private font_download directory unless the
     * unpacked .ttf is already there, then unzips it when the download finishes. The existence
     * check is what stops this from downloading again on every launch.
     */
    private void downloadFont() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140882")) {
            ipChange2.ipc$dispatch("140882", new Object[]{this});
            return;
        }
        // getDir with mode 0 (Context.MODE_PRIVATE) creates the directory if needed and returns
        // it.
        String path = BaseApplication.get().getApplicationContext().getDir("font_download", 0).getAbsolutePath();
        if (!new File(path + "/Alibaba-PuHuiTi.ttf").exists()) {
            DownloadRequest request = new DownloadRequest();
            Item item = new Item("https://assets.example/fonts/Alibaba-PuHuiTi.zip");
            item.name = "Alibaba-PuHuiTi.zip";
            request.downloadList = new ArrayList<Item>() {
                {
                    add(item);
                }
            };
            Param param = new Param();
            param.notificationUI = false;
            param.network = 7;
            param.fileStorePath = path;
            param.bizId = "puHuiTiTtfDownloader";
            request.downloadParam = param;
            // Of the listener callbacks only onDownloadFinish does work; the others do nothing
            // unless dispatched.
            Downloader.getInstance().download(request, new DownloadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onDownloadStateChange(String taskId, boolean start) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "141332")) {
                        ipChange.ipc$dispatch("141332", new Object[]{this, taskId, Boolean.valueOf(start)});
                    }
                }

                @Override
                public void onDownloadFinish(String taskId, String storePath) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "141320")) {
                        ipChange.ipc$dispatch("141320", new Object[]{this, taskId, storePath});
                        return;
                    }
                    LogUtil2.error("me.ele.hd", "---onDownloadFinish--->" + taskId);
                    UnifyUiTracker.trackStage("loadTtf", "success", null);
                    try {
                        // unzip deletes the archive only after every entry has been read, so the
                        // .ttf checked by downloadFont appears only after a full extraction.
                        SkinManager.this.unzip(path + "/Alibaba-PuHuiTi.zip", path);
                    } catch (IOException e) {
                        // Extraction failures are rethrown unchecked from the downloader's
                        // callback.
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void onDownloadError(String taskId, int code, String msg) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "141314")) {
                        ipChange.ipc$dispatch("141314", new Object[]{this, taskId, Integer.valueOf(code), msg});
                    }
                }

                @Override
                public void onDownloadProgress(int progress) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "141325")) {
                        ipChange.ipc$dispatch("141325", new Object[]{this, Integer.valueOf(progress)});
                    }
                }

                @Override
                public void onFinish(boolean isSuccess) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "141337")) {
                        ipChange.ipc$dispatch("141337", new Object[]{this, Boolean.valueOf(isSuccess)});
                    }
                }

                @Override
                public void onNetworkLimit(int type, Param param, DownloadListener.NetworkLimitCallback callback) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "141341")) {
                        ipChange.ipc$dispatch("141341", new Object[]{this, Integer.valueOf(type), param, callback});
                    }
                }
            });
        }
    }

    /**
     * Extracts every entry of the archive under extractPath, skips entries that would land outside
     * it, then deletes the archive. If reading fails the stream is closed, the error is rethrown
     * and the archive is kept.
     */
    private void unzip(String zipFilePath, String extractPath) throws IOException {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140953")) {
            ipChange2.ipc$dispatch("140953", new Object[]{this, zipFilePath, extractPath});
            return;
        }
        File destDir = new File(extractPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // The trailing separator keeps a sibling such as font_download2 from matching the
        // font_download prefix.
        String destPath = destDir.getCanonicalPath() + File.separator;
        ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
            ZipEntry entry = zipIn.getNextEntry();
            while (entry != null) {
                String filePath = extractPath + File.separator + entry.getName();
                // Compares canonical paths, so an entry named ../x.ttf resolves above destPath,
                // fails startsWith and is only logged.
                if (!new File(filePath).getCanonicalPath().startsWith(destPath)) {
                    LogUtil2.error(TAG, "skip zip entry outside target dir: " + entry.getName());
                } else if (!entry.isDirectory()) {
                    extractEntry(zipIn, filePath);
                } else {
                    new File(filePath).mkdirs();
                }
                // closeEntry moves the stream past any unread data of the current entry, including
                // skipped ones, before getNextEntry.
                zipIn.closeEntry();
                entry = zipIn.getNextEntry();
            }
        } catch (Throwable error) {
            try {
                zipIn.close();
            } catch (Throwable suppressed) {
                error.addSuppressed(suppressed);
            }
            throw error;
        }
        zipIn.close();
        new File(zipFilePath).delete();
    }

    /**
     * Copies the bytes of the zip entry the stream is positioned on into filePath, replacing any
     * existing file.
     */
    private void extractEntry(ZipInputStream zipIn, String filePath) throws IOException {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140818")) {
            ipChange2.ipc$dispatch("140818", new Object[]{this, zipIn, filePath});
            return;
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
        try {
            byte[] bytesIn = new byte[4096];
            int read;
            // read returns -1 at the end of the current entry, not the end of the archive, so only
            // this entry is copied.
            while ((read = zipIn.read(bytesIn)) != -1) {
                bos.write(bytesIn, 0, read);
            }
        } catch (Throwable error) {
            try {
                bos.close();
            } catch (Throwable suppressed) {
                error.addSuppressed(suppressed);
            }
            throw error;
        }
        bos.close();
    }

    /**
     * Adds all runtime triggers for reloading skins: EventBus delivery to the onEvent methods, web
     * container events, local refresh broadcasts and geohash changes.
     */
    private void registerEvents() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140938")) {
            ipChange2.ipc$dispatch("140938", new Object[]{this});
        } else if (!this.eventsRegistered) {
            // Set before registering, so a second call, for example from onSwitchChanged after
            // requestData, returns without adding duplicate listeners.
            this.eventsRegistered = true;
            EventBus.getDefault().register(this);
            WVEventService.getInstance().addEventListener((eventId, eventContext, params) -> onWebEvent(eventId, eventContext, params));
            registerLocalReceiver();
            listenGeoHashChange();
        }
    }

    /**
     * Handles web container events: event id 3005 whose first parameter is a JSON string with
     * "event" equal to eleme_global_skin_refresh triggers an online reload. All other events are
     * ignored, and the result is always null.
     */
    private WVEventResult onWebEvent(int eventId, WVEventContext eventContext, Object[] params) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140898")) {
            return (WVEventResult) ipChange2.ipc$dispatch("140898", new Object[]{this, Integer.valueOf(eventId), eventContext, params});
        }
        if (eventId == 3005 && (params[0] instanceof String)) {
            try {
                // Malformed JSON throws inside parseObject and is caught below, so a bad event
                // only prints a stack trace.
                if ("eleme_global_skin_refresh".equals(JSON.parseObject((String) params[0]).getString("event"))) {
                    LogUtil2.error(TAG, "receive eleme_global_skin_refresh notification from H5");
                    UnifyUiTracker.trackStage("receiveNotification", "web", null);
                    loadOnlineData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Starts the cache loader if the feature is on; its results reach the cache store, which
     * applies them only while no online data has been applied.
     */
    public void loadCacheData() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140906")) {
            ipChange2.ipc$dispatch("140906", new Object[]{this});
        } else if (!UnifyUiSwitch.unifyEnabled) {
            LogUtil2.error(TAG, "loadCacheData fail, because not enable");
            UnifyUiTracker.trackStage("loadCache", "fail", "not enable");
        } else if (this.cacheLoader != null) {
            LogUtil2.error(TAG, "loadCacheData begin");
            this.cacheLoader.load();
        } else {
            LogUtil2.error(TAG, "loadCacheData fail: have not init");
            UnifyUiTracker.trackStage("loadCache", "fail", "not init");
        }
    }

    /**
     * Public trigger for the network load; it also adds the event listeners first, so later
     * refresh and login events can reload.
     */
    public void requestData() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140943")) {
            ipChange2.ipc$dispatch("140943", new Object[]{this});
        } else if (!UnifyUiSwitch.unifyEnabled) {
            LogUtil2.error(TAG, "requestData fail, because not enable");
        } else {
            registerEvents();
            loadOnlineData();
        }
    }

    /**
     * Starts the online loader, hands it the current skin maps, and records its geohash for the
     * geohash listener's comparison.
     */
    private void loadOnlineData() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140913")) {
            ipChange2.ipc$dispatch("140913", new Object[]{this});
        } else if (!UnifyUiSwitch.unifyEnabled) {
            LogUtil2.error(TAG, "loadOnlineData fail, because not enable");
            UnifyUiTracker.trackStage("loadData", "fail", "not enable");
        } else if (this.onlineLoader != null) {
            LogUtil2.error(TAG, "loadOnlineData begin");
            this.onlineLoader.load();
            this.onlineLoader.setResources(this.skinResModels, this.skinJsonData);
            // Read here so a geohash callback with this same value does not start a second load.
            this.previousGeoHash = ((OnlineSkinRequest) this.onlineLoader).getGeoHash();
        } else {
            LogUtil2.error(TAG, "loadOnlineData fail: have not init");
            UnifyUiTracker.trackStage("loadData", "fail", "not init");
        }
    }

    /**
     * Sets the provider on every loader that exists now; a local loader created later by
     * forceRenderStyle gets it at creation.
     */
    public void setSkinResProvider(SkinResProvider skinResProvider2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140947")) {
            ipChange2.ipc$dispatch("140947", new Object[]{this, skinResProvider2});
            return;
        }
        this.skinResProvider = skinResProvider2;
        this.cacheLoader.setLoader(this.skinResProvider);
        this.onlineLoader.setLoader(this.skinResProvider);
        SkinRequest skinRequest = this.localLoader;
        if (skinRequest != null) {
            skinRequest.setLoader(this.skinResProvider);
        }
    }

    /**
     * Returns the live merged styles, not a copy; a later applySkinData clears this object and
     * installs a new one, so callers holding it see it emptied. Returns null when the feature is
     * off.
     */
    public JSONObject getStyles() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140852")) {
            return (JSONObject) ipChange2.ipc$dispatch("140852", new Object[]{this});
        } else if (!UnifyUiSwitch.unifyEnabled) {
            return null;
        } else {
            return this.mergedStyles;
        }
    }

    /**
     * Reads one skin's styles through the provider and delivers them to callback. A null callback
     * or empty skinCode returns without any log; a missing provider is logged and callback is
     * never called.
     */
    public void getStylesBySkinCode(String skinCode, ValueCallback<JSONObject> callback) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140856")) {
            ipChange2.ipc$dispatch("140856", new Object[]{this, skinCode, callback});
        } else if (callback != null && !TextUtils.isEmpty(skinCode)) {
            if (this.skinResProvider == null) {
                LogUtil2.error(TAG, "getStylesBySkinCode fail: have not init");
                return;
            }
            // The query is handed to TaskCoordinator, so callback may run on a thread other than
            // the caller's.
            TaskCoordinator.execute(() -> loadStyleBySkinCode(skinCode, callback));
        }
    }

    private static void deliverStyle(ValueCallback callback, SkinResModel skinRes) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140891")) {
            ipChange2.ipc$dispatch("140891", new Object[]{callback, skinRes});
        } else {
            // The provider's SkinResModel is turned into style JSON by SkinRequest.readStylesJson
            // and passed to callback as it is.
            callback.onReceiveValue(SkinRequest.readStylesJson(skinRes));
        }
    }

    private void loadStyleBySkinCode(String skinCode, ValueCallback callback) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140875")) {
            ipChange2.ipc$dispatch("140875", new Object[]{this, skinCode, callback});
        } else {
            // The provider is read again when the task runs, after the null check in
            // getStylesBySkinCode.
            this.skinResProvider.querySkinRes(skinCode, (SkinResModel skinRes) -> deliverStyle(callback, skinRes));
        }
    }

    /**
     * Looks up keyPath in the merged styles and falls back to defaultValue when the feature is
     * off, the path is empty, no styles are loaded or the path has no value. Each call made while
     * the feature is on also records whether styles were read before any data was applied.
     */
    public <T> T getValueByKeyPath(String keyPath, T defaultValue) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140845")) {
            return (T) ipChange2.ipc$dispatch("140845", new Object[]{this, keyPath, defaultValue});
        }
        // Returns before needCompensate is touched, so reads with the feature off never trigger a
        // compensating broadcast.
        if (!UnifyUiSwitch.unifyEnabled) {
            return defaultValue;
        }
        // A read before the first apply got defaults, so the first apply must broadcast even if
        // nothing changed; once hasApplied is true this keeps the flag false.
        this.needCompensate = !this.hasApplied;
        if (TextUtils.isEmpty(keyPath) || this.mergedStyles.isEmpty()) {
            LogUtil2.error(TAG, "getLocalPathWithKeyPath: " + keyPath + " defaultValue: " + defaultValue);
            return defaultValue;
        }
        // JsonPathUtils walks mergedStyles along keyPath; a null result keeps the default.
        Object value = JsonPathUtils.getValueByPath(this.mergedStyles, keyPath);
        if (value != null) {
            // Unchecked cast: the stored value is returned whatever its type, so a type mismatch
            // shows up only where the caller uses it.
            defaultValue = (T) value;
        }
        // The log calls toString on the result, so this line needs a non-null result.
        LogUtil2.error(TAG, "getLocalPathWithKeyPath: " + keyPath + " value: " + defaultValue.toString());
        return defaultValue;
    }

    /**
     * A non-String value at keyPath makes the String cast here throw ClassCastException.
     */
    public String getStringByKeyPath(String keyPath, String defaultValue) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140841")) {
            return (String) ipChange2.ipc$dispatch("140841", new Object[]{this, keyPath, defaultValue});
        }
        return (String) getValueByKeyPath(keyPath, defaultValue);
    }

    /**
     * Same lookup and cast as getStringByKeyPath.
     */
    public String getStringOrDefault(String keyPath, String defaultValue) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140848")) {
            return (String) ipChange2.ipc$dispatch("140848", new Object[]{this, keyPath, defaultValue});
        }
        return (String) getValueByKeyPath(keyPath, defaultValue);
    }

    /**
     * Forces the fixed skin code black-gold-vip-skin through forceRenderStyle.
     */
    public void useBlackGoldVipSkin() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140827")) {
            ipChange2.ipc$dispatch("140827", new Object[]{this});
        } else {
            forceRenderStyle("black-gold-vip-skin");
        }
    }

    /**
     * Loads one skin through the shared local loader and merges it into the current styles with an
     * unconditional broadcast. An empty code or a missing provider only logs.
     */
    public void forceRenderStyle(String skinCode) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140831")) {
            ipChange2.ipc$dispatch("140831", new Object[]{this, skinCode});
            return;
        }
        LogUtil2.error(TAG, "forceRenderStyle begin");
        if (TextUtils.isEmpty(skinCode)) {
            LogUtil2.error(TAG, "force load local skin code empty");
            return;
        }
        if (this.skinResProvider == null) {
            LogUtil2.error(TAG, "force load local skin fail: have not init");
            return;
        }
        // The local loader is created once and reused; later calls only change its skin code
        // before loading.
        if (this.localLoader == null) {
            this.localLoader = new DefaultSkinRequest(new SkinRequest.SkinStore() {
                private static transient IpChange $ipChange;

                @Override
                public void update(@Nullable Map<String/* skinCode */, SkinResModel> newSkinResModels, @Nullable Map<String/* skinCode */, JSONObject/* key lv2 json */> newSkinJsonData) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "141018")) {
                        synchronized (SkinManager.this.gotOnlineData) {
                            String str = "render skin success, data empty?: " + ((newSkinResModels == null || newSkinResModels.isEmpty()) ? true : false);
                            LogUtil2.error(SkinManager.TAG, str);
                            UnifyUiTracker.trackStage("forceRender", "success", str);
                            // Runs under the same lock as the cache and online stores, so a forced
                            // merge does not interleave with a full replace.
                            SkinManager.this.forceApplySkinData(newSkinResModels, newSkinJsonData);
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("141018", new Object[]{this, newSkinResModels, newSkinJsonData});
                }

                // Forced loads ignore retain, so they do not change which skin codes are observed.
                @Override
                public void retain(@NonNull Set<String> skinCodes) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "141012")) {
                        ipChange.ipc$dispatch("141012", new Object[]{this, skinCodes});
                    }
                }

                @Override
                public void apply() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "141036")) {
                        ipChange.ipc$dispatch("141036", new Object[]{this});
                        return;
                    }
                    LogUtil2.error(SkinManager.TAG, "render skin finish");
                }
            });
            // The loader gets the provider here because setSkinResProvider may have run before the
            // loader existed.
            this.localLoader.setLoader(this.skinResProvider);
        }
        LogUtil2.error(TAG, "refresh local style begin");
        ((DefaultSkinRequest) this.localLoader).setSkinCode(skinCode);
        // The skin code set just before decides which skin this load fetches.
        this.localLoader.load();
    }

    /**
     * Builds the eleme_global_skin_changed intent: one extra per skin code holding a map of
     * version and status, plus hasChanged and, when new models exist, isSupplement. Statuses are
     * also written into the SkinResModel objects. Example: old {a:v1, b:v1}, new {a:v2, c:v1}
     * gives a update, c add, b delete, hasChanged true.
     */
    private Intent buildChangeIntent(Map<String/* skinCode */, SkinResModel> oldSkinResModels, Map<String/* skinCode */, SkinResModel> newSkinResModels) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140837")) {
            return (Intent) ipChange2.ipc$dispatch("140837", new Object[]{this, oldSkinResModels, newSkinResModels});
        }
        Intent intent = new Intent("eleme_global_skin_changed");
        boolean hasChanged = false;

        if (newSkinResModels != null) {
            for (Map.Entry<String/* skinCode */, SkinResModel> entry : newSkinResModels.entrySet()) {
                String skinCode = entry.getKey();
                SkinResModel skinRes = entry.getValue();
                // Versions are compared as strings, so any difference, not only a higher version,
                // counts as an update.
                String version = skinRes.version;
                // 新增加的皮肤
                if (oldSkinResModels == null || !oldSkinResModels.containsKey(skinCode)) {
                    // Also covers the first load, when there are no old models.
                    skinRes.status = "add";
                    hasChanged = true;
                } else if (oldSkinResModels.get(skinCode).version.equals(version)) {
                    // no change
                    skinRes.status = "noChange";
                } else {
                    // update
                    skinRes.status = "update";
                    hasChanged = true;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("version", version);
                map.put("status", skinRes.status);
                // The skin code is the extra key, so each skin appears once in the intent.
                intent.putExtra(skinCode, map);
            }
            // Tells receivers whether this broadcast is the compensating one for reads made before
            // data existed.
            intent.putExtra("isSupplement", this.needCompensate);
        }

        // Second pass: skins present before but missing from the new load are reported as deleted.
        if (oldSkinResModels != null) {
            for (Map.Entry<String/* skinCode */, SkinResModel> entry : oldSkinResModels.entrySet()) {
                String skinCode = entry.getKey();
                // 在 newSkinsRes 中没有出现的皮肤信息, 都按照被删除处理
                if (!newSkinResModels.containsKey(skinCode)) {
                    LogUtil2.error(TAG, "delete skin code: " + skinCode);
                    SkinResModel skinResModel = entry.getValue();
                    // The old model object is tagged delete; it leaves skinResModels when
                    // applySkinData clears that map.
                    skinResModel.status = "delete";
                    HashMap<String, String> map = new HashMap<>();
                    map.put("version", skinResModel.version);
                    map.put("status", skinResModel.status);
                    intent.putExtra(skinCode, map);
                    hasChanged = true;
                }
            }
        }

        // applySkinData uses this flag after launch to decide whether to broadcast.
        intent.putExtra("hasChanged", hasChanged);
        return intent;
    }

    /**
     * Listens on the local broadcast bus: a skin refresh broadcast reloads online data and a local
     * resource refresh broadcast reloads cached data.
     */
    private void registerLocalReceiver() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140936")) {
            ipChange2.ipc$dispatch("140936", new Object[]{this});
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("eleme_global_skin_refresh");
        filter.addAction("eleme_global_skin_local_res_refresh");
        // The receiver is anonymous and not kept, so nothing in this class unregisters it.
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceive(Context context, Intent intent) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "141353")) {
                    // Reloads from the network, the same path as the web refresh event.
                    if ("eleme_global_skin_refresh".equals(intent.getAction())) {
                        LogUtil2.error(SkinManager.TAG, "receive eleme_global_skin_refresh notification");
                        UnifyUiTracker.trackStage("receiveNotification", "eleme_global_skin_refresh", null);
                        SkinManager.this.loadOnlineData();
                    } else if ("eleme_global_skin_local_res_refresh".equals(intent.getAction())) {
                        LogUtil2.error(SkinManager.TAG, "receive eleme_global_skin_local_res_refresh notification");
                        UnifyUiTracker.trackStage("receiveNotification", "eleme_global_skin_local_res_refresh", null);
                        SkinManager.this.loadCacheData();
                    }
                } else {
                    ipChange.ipc$dispatch("141353", new Object[]{this, context, intent});
                }
            }
        }, filter);
    }

    /**
     * Reloads online data when the address service reports a geohash different from the one
     * recorded at the last online load.
     */
    private void listenGeoHashChange() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140934")) {
            ipChange2.ipc$dispatch("140934", new Object[]{this});
        } else {
            BaseApplication.getInstance(AddressService.class).addGeoHashListener(BaseApplication.get(), new AddressService.GeoHashListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onGeoHashChange(String newGeoHash) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "140777")) {
                        ipChange.ipc$dispatch("140777", new Object[]{this, newGeoHash});
                        return;
                    }
                    LogUtil2.error(SkinManager.TAG, "receive geohash change: " + newGeoHash);
                    UnifyUiTracker.trackStage("receiveNotification", "geoHashChange", "geoHash: " + newGeoHash + " previousGeoHash " + SkinManager.this.previousGeoHash);
                    // An empty previousGeoHash always reloads; a non-empty one equal to newGeoHash
                    // skips the reload.
                    if (!TextUtils.isEmpty(SkinManager.this.previousGeoHash) && SkinManager.this.previousGeoHash.equals(newGeoHash)) {
                        LogUtil2.error(SkinManager.TAG, "not loadOnlineData because geohash equals: " + SkinManager.this.previousGeoHash);
                    } else {
                        SkinManager.this.loadOnlineData();
                    }
                }
            });
        }
    }

    /**
     * Called through EventBus after registerEvents; on login the flag is reset so a cache delivery
     * may apply again until the new online data arrives, then online data is reloaded.
     */
    public void onEvent(UserLoginEvent userLoginEvent) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140924")) {
            ipChange2.ipc$dispatch("140924", new Object[]{this, userLoginEvent});
            return;
        }
        LogUtil2.error(TAG, "receive UserLoginEvent");
        UnifyUiTracker.trackStage("receiveNotification", "userLogin", null);
        // Cleared before the load so the online store is the one that sets it back to true.
        this.gotOnlineData = false;
        loadOnlineData();
    }

    /**
     * Same reload path as login, run on logout.
     */
    public void onEvent(UserLogoutEvent userLogoutEvent) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140930")) {
            ipChange2.ipc$dispatch("140930", new Object[]{this, userLogoutEvent});
            return;
        }
        LogUtil2.error(TAG, "receive UserLogoutEvent");
        UnifyUiTracker.trackStage("receiveNotification", "userLogout", null);
        this.gotOnlineData = false;
        loadOnlineData();
    }

    /**
     * Reacts to the feature switch: turning it on adds listeners and reloads online data; turning
     * it off removes all skins and tells receivers.
     */
    public void onSwitchChanged(boolean enable) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "140931")) {
            ipChange2.ipc$dispatch("140931", new Object[]{this, Boolean.valueOf(enable)});
        } else if (enable) {
            LogUtil2.error(TAG, "receive switch on event");
            // registerEvents is a no-op if requestData already registered the listeners.
            registerEvents();
            UnifyUiTracker.trackStage("switchOn", "switchOn", null);
            this.gotOnlineData = false;
            loadOnlineData();
        } else {
            LogUtil2.error(TAG, "receive switch off event");
            UnifyUiTracker.trackStage("switchOff", "switchOff", null);
            // Applying empty maps makes buildChangeIntent tag every current skin delete, so after
            // launch the change broadcast is sent.
            applySkinData(new HashMap(), new HashMap());
            // Set true so any late cache delivery is ignored while the feature is off.
            this.gotOnlineData = true;
            // These clear the new empty maps that applySkinData just installed, and the
            // observed-code set without removing those codes from the provider.
            this.mergedStyles.clear();
            this.skinResModels.clear();
            this.skinJsonData.clear();
            this.observedSkinCodes.clear();
        }
    }
}
