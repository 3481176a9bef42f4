/*
 * Drives the bottom tab bar from a location-based tab response. Each geohash change starts a
 * background fetch, and the result is posted to the main thread. There processTabConfig picks
 * elder, AI or normal handling. It loads lottie animations from memory, then disk, then network,
 * hands TabItem lists to TabContainerConfigManager and records one red-point badge per response.
 * Separately it keeps a MINE tab icon whose async loads are guarded by a generation counter,
 * downloads and caches lottie JSON by URL, and reads promote switches from OrangeConfig on first
 * use and on later updates. The last applied config JSON, the AI signature and the persisted
 * AI-mode and "chao shi showed" flags decide whether a new response is applied again or skipped.
 */
package me.ele.tabcontainer;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.log.TLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Singleton;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.MainHandler2;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.io.CacheUtils;
import me.ele.base.utils.io.FileUtils2;
import me.ele.okhttp.OkHttpFactory;
import me.ele.rc.RegistryCentral;
import me.ele.service.address.AddressService;
import me.ele.service.address.SettingsController;
import me.ele.service.tabcontainer.TabLabel;
import me.ele.tabcontainer.callback.TabStateListener;
import me.ele.tabcontainer.config.TabConfigHelper;
import me.ele.tabcontainer.data.TabContainerDataManager;
import me.ele.tabcontainer.lottie.DiskLottieObservable;
import me.ele.tabcontainer.lottie.MemoryLottieObservable;
import me.ele.tabcontainer.lottie.NetworkLottieObservable;
import me.ele.tabcontainer.model.TabContainerResponse;
import me.ele.tabcontainer.model.TabIcons;
import me.ele.tabcontainer.model.TabItem;
import me.ele.tabcontainer.monitor.TabContainerStats;
import me.ele.tabcontainer.monitor.TabHitTracker;
import me.ele.tabcontainer.tabicon.TabIconSelectedSource;
import me.ele.tabcontainer.tabicon.TabIconUnSelectedSource;
import me.ele.tabcontainer.view.AiChatNavigator;
import me.ele.tabcontainer.view.ElderAiLog;
import me.ele.tabcontainer.view.HomeTab2;
import me.ele.tabcontainer.view.ImageUtils;
import me.ele.tabcontainer.voice.VoiceComponentRegistrar;
import me.ele.util.SharedPreferencesUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance. Instance state is written from main-thread
 * callbacks, and the promote switches and listeners are static, so they are shared by every
 * caller.
 */
@Singleton
public class TabContainerManager {
    /**
     * CacheUtils key under which the Gson JSON of the last applied normal-mode tab config list is
     * saved; clearCachedConfig overwrites it with an empty string.
     */
    public static final String CACHE_KEY_TAB_CONFIG = "vbQhwwv3JDG3zB0LL9ZhbF1kZQPLbBIXb9z1QDCQCFM=";
    /**
     * CacheUtils key holding the AI mode flag as the text "true" or "false", written by
     * saveAiModeState2 and parsed by isAiMode.
     */
    public static final String KEY_AI_MODE_STATE = "tab_container_ai_mode_state";
    /**
     * CacheUtils key for the JSON array of AI tab items written by cacheAiConfig and rebuilt by
     * loadAiConfigCache.
     */
    public static final String KEY_AI_CONFIG_CACHE = "tab_container_ai_config_cache";
    /**
     * Group name passed to RegistryCentral.map by getRegistry.
     */
    public static final String REGISTRY_GROUP = "tab_container";
    /**
     * SharedPreferences key whose value 1 records that a QUANYI tab was applied on a first run;
     * hasChaoShiShowed treats any other value, including the default 0, as not shown.
     */
    public static final String KEY_CHAO_SHI_SHOWED = "tab_chao_shi_showed";
    private static final String TAG = "TabContainerManager";

    /**
     * Listener slots set through the static setters; mineIconListener is copied to a local before
     * use inside the main-thread commit so a concurrent reset cannot null it mid-call.
     */
    private static volatile AiEventListener eventListener;
    private static volatile MineIconListener mineIconListener;
    /**
     * Current promote view; processTabConfig routes elder events to it, and dispatchPromote
     * compares against it so results loaded for a replaced view are dropped.
     */
    private static PromoteView promoteView;
    private static ConfigCallback configCallback;
    private static PromoteGuard promoteGuard;
    /**
     * Static subscription that release disposes and then sets to null.
     */
    private static Disposable mainDisposable;
    /**
     * lottie缓存表
     */
    public static final LruCache<String, LottieComposition> LOTTIE_CACHE = new LruCache<>(10);
    /**
     * Memoized result of RegistryCentral.map for REGISTRY_GROUP; an empty or missing map is looked
     * up again on the next getRegistry call.
     */
    private static final AtomicReference<Map<Object, Class>> registryCache = new AtomicReference<>();
    /**
     * OrangeConfig namespace read for all promote switches below; updates for any other group are
     * ignored by the listener.
     */
    private static final String ORANGE_NAMESPACE = "android_et_app";
    private static final String KEY_DISABLE_STRONG_PROMOTE = "disable_stronge_promote";
    private static final String KEY_DISABLE_MIDDLE_PROMOTE = "disable_middle_promote";
    private static final String KEY_DISABLE_WEAK_PROMOTE = "disable_weak_promote";
    /**
     * Value is in seconds and is multiplied by 1000 when read; non-positive or non-numeric values
     * fall back to 60 seconds.
     */
    private static final String KEY_WEAK_PROMOTE_TIMEOUT = "weak_promote_timeout";
    private static final long DEFAULT_WEAK_PROMOTE_TIMEOUT_SECONDS = 60L;
    /**
     * Seconds between promote playbacks, converted to milliseconds; falls back to 10 seconds on
     * missing or bad input.
     */
    private static final String KEY_PLAYBACK_INTERVAL = "aichat_promote_playback_interval";
    private static final long DEFAULT_PLAYBACK_INTERVAL_SECONDS = 10L;
    private static final String KEY_DISPATCH_TAB_PROMOTE = "homepage_dispatch_tab_promote";
    private static final String KEY_MINE_TAB_PROMOTE_ENABLED = "mine_tab_promote_enabled";
    /**
     * Maps a badge bottom type to the tab position used as the red-point key; ZHENXIANG and QUANYI
     * share position 1, ORDER and SHOPPINGCART share 3, so those pairs overwrite each other's
     * badge.
     */
    private static final Map<String, Integer> TAB_INDEX_MAP = new HashMap<>();
    /**
     * Null means the switches have not been read yet; ensurePromoteSwitchLoaded uses this null
     * check as its only trigger to read and register.
     */
    private static volatile Boolean strongPromoteDisabled;
    /**
     * Each holds only the latest pipeline; a new response disposes the previous one before
     * subscribing again.
     */
    private Disposable tabConfigDisposable;
    private Disposable redTabDisposable;

    /**
     * Red-tab source data keyed by tab position, filled by processRedTabs and handed out live by
     * getBottomTabMap; entries are only put here, never removed.
     */
    private final Map<Integer, TabContainerResponse.BottomTab> bottomTabMap = new HashMap<>(4);
    /**
     * Tracking data keyed by the same tab positions as bottomTabMap, also filled in
     * processRedTabs.
     */
    private final Map<Integer, TabContainerResponse.TrackData> trackDataMap = new HashMap<>(4);
    protected AddressService tabContainerService;
    /**
     * Starts as QUANYI, is set from a single index-1 tab, and becomes null on an empty field;
     * processRedTabs shows the QUANYI badge only while it equals QUANYI.
     */
    private String currentTabType = "QUANYI";
    private final List<Disposable> disposables = new ArrayList<>();
    /**
     * Replaced with a new list on every accepted response rather than mutated, so code iterating
     * an older list is not disturbed.
     */
    private CopyOnWriteArrayList<TabContainerResponse.TabConfig> tabConfigs = new CopyOnWriteArrayList<>();
    /**
     * Flips to true once; after that notifyTabResult no longer calls the listener.
     */
    private final AtomicBoolean tabLoadedFlag = new AtomicBoolean(false);
    /**
     * Gson JSON of the tab configs last applied on a first QUANYI run; an equal JSON on the next
     * response skips reloading, and an empty value makes getQuanYiFromCache report no cached tab.
     */
    private AtomicReference<String> lastTabConfigJson = new AtomicReference<>();
    /**
     * Pipe-joined signature built in processAiModeConfig, not JSON; an empty string forces the
     * next AI config to be applied.
     */
    private String lastAiConfigJson = "";
    /**
     * Subscription of the latest loadTabLottieTracked call; each new call disposes the previous
     * one, so only the most recent lottie load delivers.
     */
    private Disposable lottieDisposable;
    private TabStateListener tabLoadListener;
    /**
     * Counts attached home tabs; release does nothing while it is above zero.
     */
    private final AtomicInteger aliveHomeTabCount = new AtomicInteger();
    /**
     * Last decoded geohash position; 0,0 is treated as unknown by requestTabConfigIfLocated.
     */
    private double latitude;
    private double longitude;
    private volatile static Boolean middlePromoteDisabled;
    private volatile static Boolean weakPromoteDisabled;
    /**
     * Default 60 seconds gives 60000 ms until the switches are read.
     */
    private volatile static long weakPromoteTimeoutMs = DEFAULT_WEAK_PROMOTE_TIMEOUT_SECONDS * 1000L;
    /**
     * Default 10 seconds gives 10000 ms until the switches are read.
     */
    private volatile static long playbackIntervalMs = DEFAULT_PLAYBACK_INTERVAL_SECONDS * 1000L;
    private volatile static Boolean dispatchTabPromoteEnabled;
    private volatile static Boolean mineTabPromoteEnabled;
    /**
     * Set before registration is tried, so registerPromoteListener runs its body at most once even
     * if the registration throws.
     */
    private volatile static boolean promoteListenerRegistered;
    @Nullable
    private volatile TabContainerResponse.TabIconConfig mineIconConfig;
    @Nullable
    private volatile TabContainerResponse.TrackData mineTrackData;
    /**
     * Bumped on every processMineIcon; each async load carries the number it started with, and a
     * commit is dropped when the number is no longer current.
     */
    private final AtomicInteger mineIconGeneration = new AtomicInteger();

    static {
        // Index 2 has no entry, so buildTabPair never produces it; the AI button uses position 2
        // in processAiModeConfig.
        TAB_INDEX_MAP.put("INDEX", 0);
        TAB_INDEX_MAP.put("ZHENXIANG", 1);
        TAB_INDEX_MAP.put("QUANYI", 1);
        TAB_INDEX_MAP.put("ORDER", 3);
        TAB_INDEX_MAP.put("SHOPPINGCART", 3);
        TAB_INDEX_MAP.put("MINE", 4);
    }

    /**
     * Private so the only instance comes from Holder; AddressService may be null, in which case
     * initialize registers no geohash listener and no request starts from it.
     */
    private TabContainerManager() {
        this.tabContainerService = BaseApplication.getInstance(AddressService.class);
        TabContainerStats.trackInstance();
    }

    /**
     * Initialization-on-demand holder: the JVM builds INSTANCE once, on first access to Holder,
     * without explicit locking.
     */
    public static TabContainerManager getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        private static final TabContainerManager INSTANCE = new TabContainerManager();
    }

    /**
     * Main-thread consumer for one normal-mode index-1 config. It turns the lottie map into a
     * TabItem, pushes it to TabContainerConfigManager, caches the config JSON on a first QUANYI
     * run, signals the load listener and refreshes the red tabs.
     */
    public class ConfigLoadConsumer implements Consumer<Map<String, LottieComposition>> {

        TabContainerResponse response;
        TabContainerResponse.TabConfig tabConfig;
        /**
         * False when the config came from the cached QUANYI fallback; the config is then not saved
         * again.
         */
        AtomicBoolean firstRunFlag;

        public ConfigLoadConsumer(TabContainerResponse response, TabContainerResponse.TabConfig tabConfig,
                                  AtomicBoolean firstRunFlag) {
            this.response = response;
            this.tabConfig = tabConfig;
            this.firstRunFlag = firstRunFlag;
        }

        @Override
        public void accept(Map<String, LottieComposition> lottieCompositions) throws Exception {
            List<TabItem> tabItemList = new ArrayList<>();
            TabItem tabItem = new TabItem();
            LottieComposition lottieComposition = null;
            // Looks up the key "Tab" plus index plus "Lottie", for example "Tab1Lottie" for index
            // 1; an empty or null map leaves the item without animation.
            if (lottieCompositions != null && lottieCompositions.size() > 0) {
                lottieComposition = lottieCompositions.get(String.format("Tab%sLottie",
                        tabConfig.getIndex()));
                if (lottieComposition != null) {
                    tabItem.setLottieComposition(lottieComposition);
                }
            }

            // The item enters the list only if the config has an icon URL and its lottie was
            // found; otherwise the list stays empty and the update, listener and red tabs below
            // are skipped.
            if (!TextUtils.isEmpty(tabConfig.getTabIcon()) && lottieComposition != null) {
                tabItem.setIndex(tabConfig.getIndex());
                tabItem.setTabName(tabConfig.getTabName());
                tabItem.setTabType(tabConfig.getTabType());
                tabItem.setJumpLink(tabConfig.getJumpLink());
                tabItemList.add(tabItem);
            }
            // Elder-mode state icons
            StateListDrawable stateDrawable = new StateListDrawable();
            // The elder icons are added by Phenix callbacks, so the state drawable may gain its
            // states after the item was already handed to updateTabs.
            if (isElderTabComplete(tabConfig)) {
                loadStateIcon(tabConfig.getElderTabIconChecked(), stateDrawable, true, tabItem);
                loadStateIcon(tabConfig.getElderTabIconUnchecked(), stateDrawable, false, tabItem);
                tabItem.setElderStateDrawable(stateDrawable);
                tabItem.setElderTabName(tabConfig.getElderTabName());
            }
            // updateTabs returning false still lets processRedTabs run, but skips the tab type,
            // first-run caching and the listener.
            if (tabItemList.size() > 0) {
                if (TabContainerConfigManager.getInstance().updateTabs(tabItemList)) {
                    // Only a lone index-1 item decides the tab type that the red-point logic
                    // reads.
                    if (tabItemList.size() == 1 && tabItemList.get(0).getIndex() == 1) {
                        // Update the current tab type; the red point logic reads it
                        currentTabType = tabItemList.get(0).getTabType();
                    }
                    if (TextUtils.equals(currentTabType, "QUANYI")) {
                        // A first QUANYI run marks the tab as shown and stores the config JSON in
                        // memory and in CacheUtils. That lets identical later responses be skipped
                        // and gives buildTabConfigObservable a fallback.
                        if (firstRunFlag.get()) {
                            markChaoShiShowed();
                            lastTabConfigJson = new AtomicReference<>();
                            lastTabConfigJson.set(new Gson().toJson(tabConfigs));
                            CacheUtils.save(BaseApplication.get(), CACHE_KEY_TAB_CONFIG, new Gson().toJson(
                                    tabConfigs));
                        }

                    }
                    notifyTabResult(true);
                }
                // Badges are refreshed for the same response once a tab item exists.
                processRedTabs(response);
            }
        }
    }

    public void setTabLoadListener(TabStateListener listener) {
        this.tabLoadListener = listener;
    }

    /**
     * Paired with onHomeTabDetached; an unmatched call keeps release from ever proceeding, or lets
     * it run too early.
     */
    public void onHomeTabAttached() {
        aliveHomeTabCount.incrementAndGet();
    }

    public void onHomeTabDetached() {
        aliveHomeTabCount.decrementAndGet();
    }

    /**
     * Registers the voice components, notifies the EdgeListener if one is bound, then starts
     * config requests by listening for geohash changes. Without an AddressService nothing is
     * requested.
     */
    public void initialize() {
        VoiceComponentRegistrar.registerComponents();
        if (BaseApplication.getInstance(EdgeListener.class) != null) {
            BaseApplication.getInstance(EdgeListener.class).onTabContainerInit();
        }
        if (tabContainerService == null) {
            return;
        }
        tabContainerService.addGeoHashListener(BaseApplication.get(),
                new AddressService.GeoHashListener() {
                    @Override
                    public void onGeoHashChange(final String geoHash) {
                        // decodeGeoHash gives latitude at index 0 and longitude at index 1; both
                        // are kept so requestTabConfigIfLocated can repeat the request later.
                        final double[] latlng = LocationUtils2.decodeGeoHash(geoHash);

                        final double lat = latlng[0];
                        final double lng = latlng[1];
                        latitude = lat;
                        longitude = lng;
                        TLog.logi("TabContainerModule", TAG,
                                "onGeoHashChange: " + lat + " " + lng);
                        requestTabConfig(lat, lng);
                        TabContainerStats.trackRequestCount();
                    }
                });
    }

    /**
     * Requests the tab config again with the last known location, if there is one.
     */
    public void requestTabConfigIfLocated() {
        // Both coordinates exactly 0 is the unset state, so a real position of 0,0 is also
        // refused.
        if (latitude == 0.0 && longitude == 0.0) {
            TLog.loge("TabContainerModule", TAG, "onEvent requestTabConfig location invalid");
            return;
        }
        requestTabConfig(latitude, longitude);
    }

    /**
     * Fetches on TaskCoordinator and posts both outcomes to the main handler, so processTabConfig
     * and all state changes run on the main thread. A failure still calls notifyTabResult(true),
     * which releases a waiting listener with success set.
     */
    public void requestTabConfig(final double lat, final double lng) {
        TLog.logi("TabContainerModule", TAG, "start requestTabConfig");
        // [DIAGNOSE_AITAB] 关键诊断日志
        TLog.logi("TabContainerModule", TAG,
                "[DIAGNOSE_AITAB] requestTabConfig called lat=" + lat + " lng=" + lng);
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                TLog.logi("TabContainerModule", TAG,
                        "[DIAGNOSE_AITAB] requestTabConfig executing network request");
                TabContainerDataManager.getInstance().fetchBottomTab(lat, lng,
                        tabContainerService,
                        new TabContainerDataManager.TabDataCallback() {
                            @Override
                            public void onSuccess15(final TabContainerResponse response) {
                                TLog.logi("TabContainerModule", TAG,
                                        "[DIAGNOSE_AITAB] requestTabConfig onSuccess response=" +
                                                (response != null ? "non-null" : "null"));
                                if (response != null) {
                                    TLog.logi("TabContainerModule", TAG,
                                            "requestTabConfig success");
                                    TLog.logi("TabContainerModule", TAG,
                                            "[DIAGNOSE_AITAB] requestTabConfig response isAIMode=" +
                                                    TabConfigHelper.isAiChatTab(response));
                                }
                                // processTabConfig runs on the main thread even for a null
                                // response.
                                MainHandler2.MAIN_HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TLog.logi("TabContainerModule", TAG,
                                                "[DIAGNOSE_AITAB] requestTabConfig UIHandler.post " +
                                                        "-> processTabConfig");
                                        processTabConfig(response);
                                        TabContainerStats.trackRequestHit();
                                    }
                                });

                            }

                            @Override
                            public void onError(final String error) {
                                TLog.logi("TabContainerModule", TAG,
                                        "[DIAGNOSE_AITAB] requestTabConfig onFailed: " + error);
                                MainHandler2.MAIN_HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reports success so the first screen stops waiting,
                                        // although no tab config was applied.
                                        notifyTabResult(true);
                                        // Status 0 marks a request that failed before any response
                                        // was processed.
                                        reportTabRequestFailure(0,
                                                lat, lng, error);
                                        TabHitTracker.logError("TabContainerManager",
                                                error, null);
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Uses only the generic tabConfig field and forces its index to 1, mutating the response
     * object. The list has zero or one element; tab1, tab3 and tab4 configs never enter it.
     */
    private List<TabContainerResponse.TabConfig> buildTabConfigList(TabContainerResponse.Field
                                                                            values) {
        List<TabContainerResponse.TabConfig> tabConfigList = new ArrayList<>();
        // When only tab1, tab3 or tab4 configs are present, the list is empty and tabConfigs
        // becomes an empty list.
        if (values.getTabConfig() != null) {
            TabContainerResponse.TabConfig tabConfig = values.getTabConfig();
            tabConfig.setIndex(1);
            tabConfigList.add(tabConfig);
        }
        return tabConfigList;
    }

    /**
     * Routes one response. Elder-mode events go to the promote view first, then the MINE icon is
     * processed, then tabConfigs is rebuilt. After that the branch is chosen: elder handling, AI
     * mode, normal mode, or a skip when the config JSON matches the last applied one.
     */
    private void processTabConfig(final TabContainerResponse response) {
        // In elder mode with a view attached, the AI config and elder promote image are sent as an
        // event before, and independent of, the routing below.
        if (BaseApplication.getInstance(SettingsController.class).isElderlyMode() &&
                promoteView != null) {
            TabContainerResponse.AiChatConfig aiChatConfig =
                    TabConfigHelper.findAiChatConfig(response);
            boolean isWeak = aiChatConfig != null &&
                    "weakPromote".equals(aiChatConfig.getTabType());
            ElderAiLog.log("bottom_received routed=true aichat=" + (aiChatConfig != null) +
                    " weak=" + isWeak +
                    " type=" + (aiChatConfig == null ? "missing" : aiChatConfig.getTabType()) +
                    " " + ImageUtils.describeUrl(HomeTab2.getElderAiPromote()));
            promoteView.showPromoteEvent(new TabEventHolder(
                    aiChatConfig != null ? aiChatConfig.getTabType() : null,
                    HomeTab2.getElderAiPromote(),
                    null,
                    aiChatConfig,
                    TabConfigHelper.getResponseCache(response)
            ));
        }
        // Elder mode without a view only logs; no event is kept for a later view.
        if (BaseApplication.getInstance(SettingsController.class).isElderlyMode() && promoteView == null) {
            ElderAiLog.log("bottom_received routed=false reason=handler_missing");
        }

        // [DIAGNOSE_AITAB] 关键诊断日志
        TLog.logi("TabContainerModule", TAG,
                "[DIAGNOSE_AITAB] processTabConfig START" +
                        " isAiModeResponse=" + TabConfigHelper.isAiChatTab(response) +
                        " isElderlyMode=" + BaseApplication.getInstance(SettingsController.class).isElderlyMode() +
                        " isLastAiMode=" + isAiMode() +
                        " lastTabConfig empty=" + TextUtils.isEmpty(lastTabConfigJson.get()) +
                        " lastAiTabConfigJson empty=" + TextUtils.isEmpty(lastAiConfigJson));
        // MINE tab icon, handled independently of the routing branches below
        processMineIcon(response);
        // Observable.just with no scheduler runs the filter, map and subscriber synchronously
        // here, so tabConfigs already holds the new list when the comparison below reads it.
        disposeQuietly(tabConfigDisposable);
        // If the filter rejects the response, tabConfigs keeps the previous list and
        // handleEmptyTabField has already run. Errors inside map are dropped by the empty error
        // consumer.
        tabConfigDisposable = buildTabConfigObservable(response)
                .map(new Function<TabContainerResponse, List<TabContainerResponse.TabConfig>>() {
                    @Override
                    public List<TabContainerResponse.TabConfig> apply(@NotNull TabContainerResponse response1) {
                        TabContainerResponse.Field values = response1.getData().getField();
                        TLog.logi("TabContainerModule", TAG,
                                "processTabConfig" + values.toString());
                        return buildTabConfigList(values);
                    }
                }).subscribe(new Consumer<List<TabContainerResponse.TabConfig>>() {
                    @Override
                    public void accept(List<TabContainerResponse.TabConfig> tabConfigs) throws
                            Exception {
                        TabContainerManager.this.tabConfigs = new CopyOnWriteArrayList<>(tabConfigs);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        // Re-applies when the response is AI, when the saved state is AI (so leaving AI mode is
        // handled), or when the config JSON changed. For example, the same normal config twice in
        // a row goes to the skip branch the second time.
        if (TabConfigHelper.isAiChatTab(response) || isAiMode() ||
                !TextUtils.equals(lastTabConfigJson.get(), new Gson().toJson(tabConfigs))) {
            // Elder mode wins over an AI response; no normal tab update happens here.
            if (BaseApplication.getInstance(SettingsController.class).isElderlyMode()) {
                TLog.logi("TabContainerModule", TAG,
                        "[DIAGNOSE_AITAB] processTabConfig branch: ELDER MODE (skip)");
                TLog.logi("TabContainerModule", TAG, "processTabConfig elder mode");
                // isElderMode also needs the elder AI tab switch, so elder mode with that switch
                // off does nothing in this branch.
                if (isElderMode()) {
                    // Elder mode shows the AI tab; keep its jump link
                    handleElderAiJump(tabConfigs);
                }
            } else if (TabConfigHelper.isAiChatTab(response)) {
                TLog.logi("TabContainerModule", TAG,
                        "[DIAGNOSE_AITAB] processTabConfig branch: AI MODE -> processAiModeConfig");
                TLog.logi("TabContainerModule", TAG, "processTabConfig enter AI mode");
                processAiModeConfig(response);
            } else {
                TLog.logi("TabContainerModule", TAG,
                        "[DIAGNOSE_AITAB] processTabConfig branch: NORMAL MODE");
                TLog.logi("TabContainerModule", TAG, "processTabConfig normal mode");
                // Back to normal mode: reset the AI mode state and caches
                saveAiModeState2(false);
                lastAiConfigJson = "";
                TabConfigHelper.clearCache();

                List<TabContainerResponse.TabConfig> tabConfigList = new ArrayList<>();
                // Shared by every index-1 config in the loop; once a cached fallback is used it
                // stays false and blocks re-saving.
                final AtomicBoolean firstRunFlag = new AtomicBoolean(true);
                for (TabContainerResponse.TabConfig config : tabConfigs) {
                    // buildTabConfigList only yields index 1, so at most one config reaches this
                    // block.
                    if (config.getIndex() == 1) { // 使用index来判断
                        // A non-QUANYI index-1 tab is replaced by the cached QUANYI config if one
                        // was shown before. Otherwise the whole response counts as empty and the
                        // method returns without updating tabs.
                        if (!TextUtils.equals("QUANYI", config.getTabType())) {
                            Pair<Boolean, TabContainerResponse.TabConfig> pair = getQuanYiFromCache();
                            if (hasChaoShiShowed() && pair.first) {
                                config = pair.second;
                                firstRunFlag.compareAndSet(true, false);
                            } else {
                                handleEmptyTabField(response);
                                return;
                            }
                        }
                        tabConfigList.add(config);
                        // A new loadTabLottieTracked call disposes any lottie load still running
                        // from an earlier response.
                        loadTabLottieTracked(new ConfigLoadConsumer(response, config, firstRunFlag), tabConfigList);
                    }
                }
            }
        } else if (TextUtils.equals(lastTabConfigJson.get(), new Gson().toJson(tabConfigs))) {
            TLog.logi("TabContainerModule", TAG,
                    "[DIAGNOSE_AITAB] processTabConfig SKIP: same as lastTime, not AI mode, not lastAiMode");
            LogUtil2.info(TAG, "tabConfig same as lastTime return");
            // Restores the tab type from the unchanged config so the red-point branch still sees
            // QUANYI.
            if (tabConfigs.size() == 1 && tabConfigs.get(0).getIndex() == 1) {
                currentTabType = tabConfigs.get(0).getTabType();
            }
            for (TabContainerResponse.TabConfig tabConfig : tabConfigs) {
                if (tabConfig != null && tabConfig.getIndex() == 1 && !TextUtils.isEmpty
                        (tabConfig.getJumpLink())) {
                    // The query part becomes the label detail; a link "page?a=1" gives detail
                    // "a=1", and a link without "?" leaves it unset.
                    String[] arr = tabConfig.getJumpLink().split("\\?");
                    TabLabel tabLabel = new TabLabel(tabConfig.getJumpLink());
                    if (arr.length > 1) {
                        tabLabel.setDetail(arr[1]);
                    }
                    EventBusWrapper.getDefault().post(tabLabel);
                }
            }
            // Covers the case where the first response after start matches the cached JSON and so
            // never passes through ConfigLoadConsumer.
            notifyTabResult(true);
            processRedTabs(response);
        }
    }

    /**
     * Takes the jump link of the first AICHAT config, or an empty string when there is none, hands
     * it to AiChatNavigator, then starts loading the elder promote resource.
     */
    private void handleElderAiJump(List<TabContainerResponse.TabConfig> tabConfigs) {
        TabContainerResponse.TabConfig aiTabConfig = null;
        if (tabConfigs != null) {
            for (TabContainerResponse.TabConfig tabConfig : tabConfigs) {
                if (tabConfig != null && "AICHAT".equals(tabConfig.getTabType())) {
                    aiTabConfig = tabConfig;
                    break;
                }
            }
        }
        String jumpLink = aiTabConfig != null && aiTabConfig.getJumpLink() != null
                ? aiTabConfig.getJumpLink()
                : "";
        AiChatNavigator.setCustomUrl(jumpLink);
        TLog.logi("TabContainerModule", TAG,
                "[ElderAiEntry] elder ai jumpLink from server, empty=" + TextUtils.isEmpty(jumpLink));
        loadPromoteResource();
    }

    /**
     * Loads the elder AI promote resource (lottie JSON or image) and hands it to the promote view.
     */
    public void loadPromoteResource() {
        // Posted to the UI handler, so promoteView and elder mode are checked at run time. The
        // view is copied to a local so the completion callbacks report to the view that started
        // the load.
        me.ele.base.utils.MainHandler2.UiHandler.post(new Runnable() {
            @Override
            public void run() {
                PromoteView pv = promoteView;
                if (pv == null || !isElderMode()) {
                    return;
                }
                // The view's timeout value is captured as a token before loading and passed back
                // unchanged with the result.
                final long token = pv.getTimeoutMs();
                String url = HomeTab2.getElderAiIcon();
                // An empty elder icon URL ends the load without calling the view at all.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                String path = Uri.parse(url).getPath();
                // Only the URL path is checked, case-insensitively. A path "/anim/a.JSON" with a
                // query string takes the lottie route, and anything else is loaded as an image.
                if (path != null && path.toLowerCase(Locale.US).endsWith(".json")) {
                    // If none of the URLs loads, downloadLottie emits no value, so neither
                    // consumer below runs and the view hears nothing from this attempt.
                    downloadLottie(Collections.singletonList(url),
                            new Consumer<Map<String, LottieComposition>>() {
                        @Override
                        public void accept(Map<String, LottieComposition> map) {
                            dispatchPromote(pv, token, null, map.get(url));
                        }
                    }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable t) {
                                    dispatchPromote(pv, token, null, null);
                                }
                            });
                } else {
                    // skipProcessing requests the image as is; success and failure both end in
                    // dispatchPromote, failure with no resource.
                    EleImageLoader.load(ImageUrlBuilder.of(url).skipProcessing()).listener(new ImageLoadListener() {
                        @Override
                        public void onSuccess(BitmapDrawable loaded) {
                            dispatchPromote(pv, token, loaded, null);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            dispatchPromote(pv, token, null, null);
                        }
                    }).fetch();
                }
            }
        });
    }

    /**
     * Shows the loaded promote resource if the view is still current and elder mode is on;
     * otherwise stops an animated drawable.
     */
    private void dispatchPromote(final PromoteView view, final long token,
                                 final Drawable drawable, final LottieComposition lottie) {
        // Hops to the UI thread again before comparing. A result for a view that was replaced, or
        // that arrives after elder mode was turned off, is dropped, and an animated image is
        // stopped rather than left running unseen.
        me.ele.base.utils.MainHandler2.UiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view == promoteView && isElderMode()) {
                    view.showPromote(token, drawable, lottie);
                } else if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).stop();
                }
            }
        });
    }

    /**
     * Builds the AI tab set: the message tab at index 1 if present and an AI button at index 2. An
     * identical signature is skipped; otherwise it pushes the items, persists AI mode and the
     * items, then loads the entry lottie before refreshing badges.
     */
    private void processAiModeConfig(final TabContainerResponse response) {
        TLog.logi("TabContainerModule", TAG,
                "processAiModeConfig start");

        List<TabItem> aiTabConfigModels = new ArrayList<>();

        // 消息 tab
        TabContainerResponse.TabConfig messageConfig = TabConfigHelper.findTab3Config(response);
        // The message config is re-indexed to 1 in the response itself, so later readers of the
        // response see index 1.
        if (messageConfig != null) {
            messageConfig.setIndex(1);  // 消息 tab 放在第一位
            TabItem messageTab = new TabItem();
            messageTab.setIndex(1);
            messageTab.setTabName(messageConfig.getTabName());
            messageTab.setTabType(messageConfig.getTabType());
            messageTab.setJumpLink(messageConfig.getJumpLink());
            aiTabConfigModels.add(messageTab);
            TLog.logi("TabContainerModule", TAG,
                    "processAiModeConfig messageConfig index=1 name=" + messageConfig.getTabName());
        } else {
            TLog.logi("TabContainerModule", TAG,
                    "processAiModeConfig messageConfig is null");
        }

        // The AI button is always added, so the list has one or two items and the size check below
        // never finds it empty.
        TabItem aiButton = new TabItem();
        aiButton.setIndex(2);
        aiButton.setTabType("AICHAT");
        aiButton.setTabName(TabConfigHelper.getAiTabName(response));
        aiButton.setAiDisplayType(TabConfigHelper.getPromoteMode(response));
        // lottieUrl and promoteAppearUrl both come from the AI tab icon, while entryLottieUrl
        // comes from the tab icon.
        aiButton.setLottieUrl(TabConfigHelper.getAiTabIcon(response));
        aiButton.setStaticIconUrl(TabConfigHelper.getPlaceholder(response));
        aiButton.setPromoteAnimUrl(TabConfigHelper.getGuideImage(response));
        aiButton.setPromoteAppearUrl(TabConfigHelper.getAiTabIcon(response));
        aiButton.setBubbleIconUrl(TabConfigHelper.getImgUrl(response));
        aiButton.setBubbleText(TabConfigHelper.getAngleMarkOne(response));
        aiButton.setJumpLink(TabConfigHelper.getJumpUrl(response));
        aiButton.setBarrierFreeText(TabConfigHelper.getBarrierfreeText(response));
        aiButton.setEntryLottieUrl(TabConfigHelper.getTabIcon(response));
        TabConfigHelper.cacheAiCdpConfig(TabConfigHelper.findAiChatConfig(response));
        aiTabConfigModels.add(aiButton);
        TLog.logi("TabContainerModule", TAG,
                "processAiModeConfig aiButton index=2 name="
                        + aiButton.getTabName()
                         + " displayType=" + aiButton.getAiDisplayType());

        // Signature over all fields, used to skip an unchanged AI config
        StringBuilder signature = new StringBuilder();
        // Fields are joined with "|" and items end with ";". Barrier-free text is not in the
        // signature, so a response that differs only there is treated as unchanged.
        for (TabItem item : aiTabConfigModels) {
            signature.append(item.getIndex()).append("|")
                    .append(item.getTabName()).append("|")
                    .append(item.getAiDisplayType()).append("|")
                    .append(item.getLottieUrl()).append("|")
                    .append(item.getStaticIconUrl()).append("|")
                    .append(item.getJumpLink()).append("|")
                    .append(item.getTabType()).append("|")
                    .append(item.getPromoteAnimUrl()).append("|")
                    .append(item.getPromoteAppearUrl()).append("|")
                    .append(item.getBubbleIconUrl()).append("|")
                    .append(item.getBubbleText()).append("|")
                    .append(item.getEntryLottieUrl()).append(";");
        }
        // An unchanged signature returns before the lottie load and processRedTabs, so badges are
        // not refreshed for a repeated AI config.
        if (TextUtils.equals(lastAiConfigJson, signature.toString())) {
            TLog.logi("TabContainerModule", TAG,
                    "[DIAGNOSE_AITAB] processAiModeConfig SKIP: same as last AI config");
            TLog.logi("TabContainerModule", TAG,
                    "processAiModeConfig same as last AI config, skip update");
            return;
        }
        lastAiConfigJson = signature.toString();

        if (aiTabConfigModels.size() > 0) {
            TLog.logi("TabContainerModule", TAG,
                    "[DIAGNOSE_AITAB] processAiModeConfig calling updateTab size=" +
                            aiTabConfigModels.size());
            TLog.logi("TabContainerModule", TAG,
                    "processAiModeConfig updateTab size=" + aiTabConfigModels.size());
            TabContainerConfigManager.getInstance().updateTabs(aiTabConfigModels);
            TLog.logi("TabContainerModule", TAG,
                    "[DIAGNOSE_AITAB] processAiModeConfig updateTab done, saveAiModeState(true)");
            // Persisting AI mode makes the next processTabConfig re-enter routing even for an
            // equal normal config, which is how the switch back to normal mode is detected.
            saveAiModeState2(true);
            notifyTabResult(true);
            // 缓存 AI 配置
            cacheAiConfig(aiTabConfigModels);
        } else {
            TLog.logi("TabContainerModule", TAG,
                    "[DIAGNOSE_AITAB] processAiModeConfig aiTabConfigModels EMPTY, no updateTab");
        }

        // Load the tab 2 lottie and, for a JSON url, the AI icon lottie before processing the red tabs
        final String tab2IconUrl = TabConfigHelper.getTabIcon(response);
        final String aiIconUrl = TabConfigHelper.getAiTabIcon(response);

        List<TabContainerResponse.TabConfig> lottieConfigs = new ArrayList<>();
        // Index 2 is fetched as "Tab2Lottie". The AI icon is added at index 3 only when it is a
        // distinct JSON URL.
        if (!TextUtils.isEmpty(tab2IconUrl)) {
            TabContainerResponse.TabConfig config = new TabContainerResponse.TabConfig();
            config.setIndex(2);
            config.setTabIcon(tab2IconUrl);
            lottieConfigs.add(config);
        }
        if (!TextUtils.isEmpty(aiIconUrl) && !TextUtils.equals(aiIconUrl, tab2IconUrl) &&
                TabConfigHelper.isJsonUrl(aiIconUrl)) {
            TabContainerResponse.TabConfig config = new TabContainerResponse.TabConfig();
            config.setIndex(3);
            config.setTabIcon(aiIconUrl);
            lottieConfigs.add(config);
        }
        if (!lottieConfigs.isEmpty()) {
            loadTabLottieTracked(new Consumer<Map<String, LottieComposition>>() {
                @Override
                public void accept(Map<String, LottieComposition> resultMap) throws Exception {
                    if (resultMap != null && resultMap.size() > 0) {
                        // Only the index-2 result is applied. The button object was already handed
                        // to updateTabs, so the composition is set on that same object afterwards.
                        LottieComposition entryLottie = resultMap.get("Tab2Lottie");
                        if (entryLottie != null) {
                            aiButton.setLottieComposition(entryLottie);
                            TLog.logi("TabContainerModule", TAG,
                                    "processAiModeConfig entry lottie loaded");
                        }
                    }
                    // Badges are refreshed after the lottie result, or right away when there is
                    // nothing to load.
                    processRedTabs(response);
                }
            }, lottieConfigs);
        } else {
            processRedTabs(response);
        }
    }

    /**
     * concat subscribes to memory, then disk, then network, each after the previous completes, so
     * the consumer runs once per map any source emits. Work runs on io and results on the main
     * thread. An error ends the chain and still calls notifyTabResult(true).
     */
    private void loadTabLottieTracked(final Consumer<Map<String, LottieComposition>> consumer,
                                      List<TabContainerResponse.TabConfig> tabConfigs) {
        Observable<Map<String, LottieComposition>> diskObservable = Observable.create(new
                DiskLottieObservable
                (tabConfigs));
        Observable<Map<String, LottieComposition>> memoryObservable = Observable.create(new
                MemoryLottieObservable(tabConfigs));
        Observable<Map<String, LottieComposition>> netObservable = Observable.create(new
                NetworkLottieObservable(tabConfigs));
        // Any earlier tracked load is cancelled, so only one tracked lottie load is live at a
        // time.
        disposeQuietly(lottieDisposable);
        lottieDisposable = Observable.concat(memoryObservable, diskObservable,
                netObservable).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(consumer, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil2.info(TAG, "Lottie parse exception: " + throwable.getMessage());
                //全部失败了，白屏处理
                notifyTabResult(true);
            }
        });
    }

    /**
     * Same memory, disk and network order as loadTabLottieTracked. The subscription is not kept,
     * so release cannot cancel it and a later call does not replace it, and errors are only
     * logged.
     */
    public void loadTabLottie(Consumer<Map<String, LottieComposition>> configLoadListener,
                              final List<TabContainerResponse.TabConfig> tabConfigs) {
        Observable<Map<String, LottieComposition>> diskObservable = Observable.create(new
                DiskLottieObservable
                (tabConfigs));
        Observable<Map<String, LottieComposition>> memoryObservable = Observable.create(new
                MemoryLottieObservable(tabConfigs));
        Observable<Map<String, LottieComposition>> netObservable = Observable.create(new
                NetworkLottieObservable(tabConfigs));
        Observable.concat(memoryObservable, diskObservable, netObservable).subscribeOn(Schedulers
                .io
                        ()).observeOn(AndroidSchedulers.mainThread()).subscribe
                (configLoadListener, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil2.info(TAG, "AI Lottie parse exception: " + throwable.getMessage());
                    }
                });
    }

    /**
     * For each index-1 config, loads the elder checked and unchecked icons together into one
     * StateListDrawable, then builds the elder tab from it. Icon failure still builds the tab,
     * with no drawable. A non-QUANYI tab falls back to the cached QUANYI config or ends as an
     * empty field.
     */
    public void processElderTabIcons(List<TabContainerResponse.TabConfig> tabConfigs) {
        final List<TabItem> models = new ArrayList<>();
        // One holder is shared by all iterations and by the callbacks, which read it when they
        // run, not when they were created.
        final AtomicReference<TabContainerResponse.TabConfig> config = new AtomicReference<>();
        final AtomicBoolean firstRunFlag = new AtomicBoolean(true);
        for (int i = 0; i < tabConfigs.size(); i++) {
            final TabContainerResponse.Field field = new TabContainerResponse.Field();
            config.set(tabConfigs.get(i));
            if (tabConfigs.get(i).getIndex() == 1) { //  使用index来判断
                if (!TextUtils.equals(tabConfigs.get(i).getTabType(), "QUANYI")) {
                    // getQuanYiFromCache parses the cached JSON on each call; here it may run
                    // three times for one config.
                    if (hasChaoShiShowed() && getQuanYiFromCache().first) {
                        field.setTabConfig(getQuanYiFromCache().second);
                        // compareAndSet swaps in the cached config only if the holder still has
                        // this iteration's config.
                        firstRunFlag.compareAndSet(true, false);
                        config.compareAndSet(tabConfigs.get(i), getQuanYiFromCache().second);
                    } else {
                        // With no response, handleEmptyTabField skips red-tab processing.
                        handleEmptyTabField((TabContainerResponse) null);
                        return;
                    }
                }
                final StateListDrawable stateListDrawable = new StateListDrawable();
                // With two subscribeOn calls, the one nearest the sources (io) decides where
                // subscription happens; the mainThread one has no effect on it.
                Disposable tabIconDisposable = Observable.zip(
                        new TabIconSelectedSource(config.get().getElderTabIconChecked(),
                                stateListDrawable),
                        new TabIconUnSelectedSource(config.get().getElderTabIconUnchecked(),
                                stateListDrawable),
                        new TabIconFunction()).subscribeOn(Schedulers.io()).subscribeOn
                        (AndroidSchedulers.mainThread()).subscribe(new Consumer<StateListDrawable>
                                () {
                    @Override
                    public void accept(StateListDrawable stateListDrawable) throws Exception {
                        addElderTab(stateListDrawable, field.getTabConfig() == null ? config.get
                                () : field.getTabConfig(), models, tabConfigs, firstRunFlag.get());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        addElderTab(null, field.getTabConfig() == null ? config.get() : field
                                .getTabConfig(), models, tabConfigs, firstRunFlag.get());
                    }
                });
                // Kept so release can dispose these icon loads; the list itself is not cleared.
                disposables.add(tabIconDisposable);
            }
        }
    }

    /**
     * Builds one elder TabItem, starts its lottie load, pushes all collected models and, on a
     * first QUANYI run, caches the config JSON. The lottie load is asynchronous, so updateTabs
     * runs first and the composition is set on the item later.
     */
    private void addElderTab(StateListDrawable stateDrawable, final TabContainerResponse
            .TabConfig config, final List<TabItem> models, final
                             List<TabContainerResponse.TabConfig> tabConfigs, boolean firstRun) {
        TabItem tabItem = new TabItem();
        // The elder drawable is used only with an elder name and a loaded drawable; the icon count
        // is then set to 2 directly.
        if (!TextUtils.isEmpty(config.getElderTabName()) && stateDrawable != null) {
            tabItem.setElderStateDrawable(stateDrawable);
            tabItem.setElderTabName(config.getElderTabName());
            tabItem.setStateIconCount(2);
        }
        // A config without a tab name adds nothing, starts no lottie load and pushes no update.
        if (TextUtils.isEmpty(config.getTabName())) {
            //tab动画图标，名字都没有不进行展示
            return;
        } else {
            tabItem.setIndex(config.getIndex());
            tabItem.setTabName(config.getTabName());
            tabItem.setJumpLink(config.getJumpLink());
            models.add(tabItem);
        }
        List<TabContainerResponse.TabConfig> tabConfigs1 = new ArrayList<>();
        tabConfigs1.add(config);
        // Starting this load cancels any other tracked lottie load still running, including one
        // from another tab config.
        loadTabLottieTracked(new Consumer<Map<String, LottieComposition>>() {
            @Override
            public void accept(Map<String, LottieComposition> lottieCompositions) throws Exception {
                if (lottieCompositions != null && lottieCompositions.size() > 0) {
                    LottieComposition lottieComposition = lottieCompositions.get(String.format
                            ("Tab%sLottie", config.getIndex()));
                    if (lottieComposition != null) {
                        tabItem.setLottieComposition(lottieComposition);
                    }
                }
            }
        }, tabConfigs1);
        if (models.size() == 0) {
            return;
        }
        if (TabContainerConfigManager.getInstance().updateTabs(models)) {
            if (TextUtils.equals(config.getTabType(), "QUANYI")) {
                if (firstRun) {
                    markChaoShiShowed();
                    lastTabConfigJson = new AtomicReference<>();
                    lastTabConfigJson.set(new Gson().toJson(tabConfigs));
                    CacheUtils.save(BaseApplication.get(), CACHE_KEY_TAB_CONFIG, new Gson().toJson
                            (tabConfigs));
                }

            }
            notifyTabResult(true);
        }
    }

    /**
     * Adds the selected or unselected state icon loaded from the url to the drawable.
     */
    public void loadStateIcon(String url, final StateListDrawable stateList, final boolean isSelect, final TabItem
            item) {
        // Phenix loads the icon. On success the item's icon count goes up by one and the drawable
        // gets a selected or not-selected state; those two states never both match, so the order
        // the loads finish in does not matter. Failures leave count and drawable unchanged.
        Phenix.instance().load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                item.setStateIconCount(item.getStateIconCount() + 1);
                stateList.addState(new int[]{isSelect ? android.R.attr.state_selected :
                                -android.R.attr.state_selected},
                        succPhenixEvent.getDrawable());

                return true;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                return true;
            }
        }).fetch();
    }

    /**
     * Whether the elder tab name and both elder icons are set.
     */
    public boolean isElderTabComplete(TabContainerResponse.TabConfig config) {
        // False when any of elder name, checked icon or unchecked icon is null or empty.
        return !(TextUtils.isEmpty(config.getElderTabName()) || TextUtils.isEmpty(config
                .getElderTabIconChecked()) || TextUtils.isEmpty(config.getElderTabIconUnchecked()));
    }

    /**
     * compareAndSet lets only the first call reach the listener; later results, including a
     * success after an early failure, are ignored.
     */
    private void notifyTabResult(boolean success) {
        if (tabLoadedFlag.compareAndSet(false, true)) {
            TabStateListener listener = tabLoadListener;
            if (listener != null) {
                listener.onFocusChanged(success);
            }
        }
    }

    /**
     * Clears the cached tab config.
     */
    private void clearCachedConfig() {
        // Empties the persisted config, the in-memory list and the last JSON, so the next response
        // no longer matches and getQuanYiFromCache reports no cached tab.
        CacheUtils.save(BaseApplication.get(), CACHE_KEY_TAB_CONFIG, "");
        tabConfigs = new CopyOnWriteArrayList<>();
        lastTabConfigJson.set("");
    }

    /**
     * Lets a response through when it has any of the four tab configs. When data, field or all
     * configs are missing, it substitutes the cached QUANYI config if one was shown before, or
     * else reports an empty field and drops the response.
     */
    private Observable<TabContainerResponse> buildTabConfigObservable(
            final TabContainerResponse response) {
        return Observable.just(response).filter(new Predicate<TabContainerResponse>() {
            @Override
            public boolean test(TabContainerResponse response) throws Exception {
                TabContainerResponse.Data data = response.getData();
                // 数据解析出错，直接渲染超市tap
                if (data == null || data.getField() == null) {
                    // The fallback mutates the response: a new Data with only the cached QUANYI
                    // config replaces whatever was there, so red-tab lists from that response are
                    // gone.
                    if (hasChaoShiShowed() && getQuanYiFromCache().first) {
                        TabContainerResponse.Data data1 = new TabContainerResponse.Data();
                        TabContainerResponse.Field field = new TabContainerResponse.Field();
                        field.setTabConfig(getQuanYiFromCache().second);
                        data1.setField(field);
                        response.setData(data1);
                        return true;
                    }
                    handleEmptyTabField(response);
                    return false;
                }

                TabContainerResponse.Field values = data.getField();

                if (values.getTabConfig() != null || values.getTab1Config() != null
                        || values.getTab3Config() != null
                        || values.getTab4Config() != null) {
                    return true;
                } else {
                    if (hasChaoShiShowed() && getQuanYiFromCache().first) {
                        // Here the existing field is kept and only its tabConfig is set, so
                        // red-tab lists in the response survive.
                        response.getData().getField().setTabConfig(getQuanYiFromCache().second);
                        return true;
                    }
                    handleEmptyTabField(response);
                    return false;
                }
            }
        });
    }

    /**
     * Reports failure to a listener that is still waiting and clears the tab type, so
     * processRedTabs will not pick the QUANYI badge. Red tabs are processed only when a response
     * exists.
     */
    private void handleEmptyTabField(TabContainerResponse response) {
        notifyTabResult(false);
        currentTabType = null;
        TabHitTracker.logError("TabContainerManager", "tab field is empty", null);
        if (response != null) {
            processRedTabs(response);
        }
    }

    public void reportTabRequestFailure(int status, double lat, double lng, @Nullable String reason) {
        TabHitTracker.trackLocationRequest(String.valueOf(lat), String.valueOf(lng), String.valueOf(status),
                reason);
        TabContainerStats.trackRequestHitDetail(String.valueOf(status), reason);
    }

    private void markChaoShiShowed() {
        // Stored as the long 1, the only value hasChaoShiShowed accepts.
        SharedPreferencesUtils.putLong(KEY_CHAO_SHI_SHOWED, 1L);
    }

    public boolean hasChaoShiShowed() {
        return SharedPreferencesUtils.getLong(KEY_CHAO_SHI_SHOWED, 0L) == 1L;
    }

    /**
     * Parses the last config JSON and looks only at its first element. It returns true with that
     * config only when the element is QUANYI at index 1; an empty cache, an empty list or any
     * other first tab gives false with null.
     */
    public Pair<Boolean, TabContainerResponse.TabConfig> getQuanYiFromCache() {
        if (TextUtils.isEmpty(lastTabConfigJson.get())) {
            return new Pair<>(false, null);
        } else {
            List<TabContainerResponse.TabConfig> lastTabConfig =
                    new Gson().fromJson(lastTabConfigJson.get(),
                            new TypeToken<List<TabContainerResponse.TabConfig>>() {
                            }.getType());
            if (lastTabConfig != null && lastTabConfig.size() > 0) {
                TabContainerResponse.TabConfig tabConfig = lastTabConfig.get(0);
                if (TextUtils.equals(tabConfig.getTabType(), "QUANYI")
                        && tabConfig.getIndex() == 1) {
                    return new Pair<>(true, tabConfig);
                }
            }
            return new Pair<>(false, null);
        }

    }

    /**
     * Filters out responses without any red-tab list, clearing all badges. It then picks one badge
     * by priority: QUANYI while the tab type is QUANYI, else MINE when that list exists, else
     * INDEX. The result is stored in the red-point manager keyed by tab position, on the main
     * thread.
     */
    private void processRedTabs(TabContainerResponse response) {
        // A pending badge update from an earlier response is cancelled before the new one is
        // scheduled.
        disposeQuietly(redTabDisposable);
        redTabDisposable = Observable.just(response).filter(new Predicate<TabContainerResponse>() {
            @Override
            public boolean test(@NotNull TabContainerResponse response) throws Exception {
                TabContainerResponse.Data data = response.getData();
                if (data == null || data.getField() == null) {
                    TabHitTracker.logError("TabContainerManager", "red tab data is empty", null);
                    // Missing data clears every badge, not just one position.
                    BaseApplication.getInstance(TabContainerRedPointManager.class).getRedPointModels().clear();
                    return false;
                }
                if (data.getField().getDeliciousItemList() != null ||
                        data.getField().getIndexItemList()
                                != null
                        || data.getField().getOrderItemList() != null ||
                        data.getField().getMineItemList() != null
                        || data.getField().getChaoShiItemList() != null
                        || data.getField().getCartItemList() != null
                        || data.getField().getQuanYiItemList() != null) {
                    return true;
                } else {
                    TabHitTracker.logError("TabContainerManager", "red tab field is empty",
                            null);
                    BaseApplication.getInstance(TabContainerRedPointManager.class).getRedPointModels().clear();
                    return false;
                }
            }
        }).map(new Function<TabContainerResponse, Pair<Integer, TabIcons>>() {
            @Override
            public Pair<Integer, TabIcons> apply(@NotNull TabContainerResponse response) throws
                    Exception {
                Pair<Integer, TabIcons> tabPair;
                List<TabContainerResponse.BottomTab> orderItemList = response.getData().getField().getOrderItemList();
                List<TabContainerResponse.BottomTab> indexItemList = response.getData().getField().getIndexItemList();
                List<TabContainerResponse.BottomTab> cartItemList = response.getData().getField().getCartItemList();
                List<TabContainerResponse.BottomTab> mineItemList = response.getData().getField().getMineItemList();
                List<TabContainerResponse.BottomTab> quanYiItemList = response.getData().getField().getQuanYiItemList();
                // The QUANYI list is used only while currentTabType is QUANYI; after
                // handleEmptyTabField nulls it, MINE or INDEX is chosen instead.
                if (quanYiItemList != null && quanYiItemList.size() > 0 && (TextUtils.equals
                        (currentTabType, "QUANYI"))) {
                    TabContainerResponse.BottomTab quanyiTab = quanYiItemList.get(0);
                    bottomTabMap.put(1, quanyiTab);
                    if (response.getData().getUserTracks() != null) {
                        trackDataMap.put(1, response.getData().getUserTracks().getQuanYiTrackData());
                    }
                    tabPair = buildTabPair(quanYiItemList.get(0), "QUANYI");
                } else if (mineItemList != null) {
                    if (response.getData().getUserTracks() != null) {
                        trackDataMap.put(4, response.getData().getUserTracks().getMineTrackData());
                    }
                    bottomTabMap.put(4, mineItemList.get(0));
                    tabPair = buildTabPair(mineItemList.get(0), "MINE");

                } else if (indexItemList != null && indexItemList.size() > 0) {
                    if (response.getData().getUserTracks() != null) {
                        trackDataMap.put(0, response.getData().getUserTracks().getIndexTrackData());
                    }
                    bottomTabMap.put(0, indexItemList.get(0));
                    tabPair = buildTabPair(indexItemList.get(0), "INDEX");
                } else {
                    // With no matching list, an empty TabIcons is written at position 0.
                    tabPair = new Pair<>(0, new TabIcons());
                }

                return tabPair;
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<Integer, TabIcons>>() {
                    @Override
                    public void accept(@NotNull Pair<Integer, TabIcons> pair) throws Exception {
                        // Each response writes one position; badges at other positions stay until
                        // a clear.
                        BaseApplication.getInstance(TabContainerRedPointManager.class)
                                .getRedPointModels().put(pair.first, pair.second);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable != null) {
                            LogUtil2.error(TAG, "" + throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Returns the live map, so callers see later puts from processRedTabs.
     */
    public Map<Integer, TabContainerResponse.TrackData> getTrackDataMap() {
        return this.trackDataMap;
    }

    public Map<Integer, TabContainerResponse.BottomTab> getBottomTabMap() {
        return bottomTabMap;
    }


    /**
     * Copies the badge fields from the bottom tab (none when it is null) and pairs them with the
     * position from TAB_INDEX_MAP. For example, "MINE" gives position 4.
     */
    private Pair<Integer, TabIcons> buildTabPair(TabContainerResponse.BottomTab bottomTab,
                                                 String bottomType) {
        TabIcons tabIcons = new TabIcons();
        if (bottomTab != null) {
            tabIcons.setTabType(bottomTab.getTabType());
            tabIcons.setIfChange(bottomTab.isIfChange());
            tabIcons.setIconChange(bottomTab.isIconChange());
            tabIcons.setAngleMarkOne(bottomTab.getAngleMarkOne());
            tabIcons.setAngleMarkTwo(bottomTab.getAngleMarkTwo());
            tabIcons.setBottomType(bottomType);
            tabIcons.setImgUrl(bottomTab.getImgUrl());
            tabIcons.setTabIcon(bottomTab.getTabIcon());
        }
        return new Pair<>(TAB_INDEX_MAP.get(bottomType), tabIcons);
    }

    /**
     * Skips null or already disposed subscriptions, so it is safe to call on fields that were
     * never set.
     */
    private static void disposeQuietly(@Nullable Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Does nothing while a home tab is attached. Otherwise it disposes the config, red-tab and
     * static main subscriptions and every elder icon load; the tracked lottie load is not disposed
     * here.
     */
    public void release() {
        if (aliveHomeTabCount.get() > 0) {
            AppLogger.logInfo("TabContainerModule", TAG,
                    String.format("still have %s alive homeTab, return ", aliveHomeTabCount.get()));
            return;
        }
        if (tabConfigDisposable != null && !tabConfigDisposable.isDisposed()) {
            tabConfigDisposable.dispose();
        }
        if (redTabDisposable != null && !redTabDisposable.isDisposed()) {
            redTabDisposable.dispose();
        }
        if (mainDisposable != null && !mainDisposable.isDisposed()) {
            mainDisposable.dispose();
            mainDisposable = null;
        }

        for (Disposable disposable : disposables) {
            disposeQuietly(disposable);
        }
    }

    /**
     * Looks up the registry group again whenever the cached map is empty. Any exception gives an
     * empty map, and that empty result is not cached.
     */
    @Nullable
    public static Map<Object, Class> getRegistry() {
        try {
            Map<Object, Class> cur = registryCache.get();
            if (CollectionUtils2.isMapEmpty(cur)) {
                cur = RegistryCentral.map(REGISTRY_GROUP);
                registryCache.set(cur);
            }
            return cur;
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyMap();
        }
    }

    // ==================== AI 模式方案：状态管理和工具方法 ====================

    public void setLastTabConfigJson(String json) {
        // Setting an empty string forces the next normal response to be applied and makes
        // getQuanYiFromCache report no cached tab.
        lastTabConfigJson.set(json);
    }

    /**
     * Clears the last tab config and the last AI config signature so the next response is applied again.
     */
    public void resetConfigCaches() {
        TLog.logi("TabContainerModule", TAG,
                "[DIAGNOSE_AITAB] resetConfigCaches: clearing lastTabConfig and lastAiTabConfigJson");
        lastTabConfigJson.set("");
        lastAiConfigJson = "";
    }

    /**
     * Stored as the text "true" or "false" under KEY_AI_MODE_STATE.
     */
    public void saveAiModeState2(boolean isAiMode) {
        CacheUtils.save(BaseApplication.get(), KEY_AI_MODE_STATE, String.valueOf(isAiMode));
    }

    /**
     * @return true if the last saved state is AI mode
     */
    public boolean isAiMode() {
        // parseBoolean gives false for null, missing or any text other than "true" in any case, so
        // a never-saved state reads as normal mode.
        try {
            return Boolean.parseBoolean(
                    CacheUtils.loadString(BaseApplication.get(), KEY_AI_MODE_STATE));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Both the elder AI tab switch and the system elderly setting must be on.
     */
    public boolean isElderMode() {
        return HomeTab2.isElderAiTabEnabled()
                && BaseApplication.getInstance(SettingsController.class).isElderlyMode();
    }

    /**
     * The AI entry is at position 2 normally and at 1 in elder mode.
     */
    public int getAiEntryIndex() {
        return !isElderMode() ? 2 : 1;
    }

    public boolean isAiOrElderMode() {
        return isAiMode() || isElderMode();
    }

    /**
     * Serializes each item to a JSON object with fixed keys and saves the array. org.json put with
     * a null value removes the key, so a null field is simply absent and reads back through the
     * null fallback in loadAiConfigCache. Failures are only logged.
     */
    private void cacheAiConfig(List<TabItem> tabItems) {
        try {
            JSONArray array = new JSONArray();
            for (TabItem item : tabItems) {
                JSONObject object = new JSONObject();
                object.put("index", item.getIndex());
                object.put("tabName", item.getTabName());
                object.put("tabType", item.getTabType());
                object.put("jumpLink", item.getJumpLink());
                object.put("aiDisplayType", item.getAiDisplayType());
                object.put("lottieUrl", item.getLottieUrl());
                object.put("staticIconUrl", item.getStaticIconUrl());
                object.put("promoteAnimUrl", item.getPromoteAnimUrl());
                object.put("promoteAppearUrl", item.getPromoteAppearUrl());
                object.put("bubbleIconUrl", item.getBubbleIconUrl());
                object.put("bubbleText", item.getBubbleText());
                object.put("barrierFreeText", item.getBarrierFreeText());
                object.put("entryLottieUrl", item.getEntryLottieUrl());
                array.put(object);
            }
            CacheUtils.save(BaseApplication.get(), KEY_AI_CONFIG_CACHE, array.toString());
            TLog.logi("TabContainerModule", TAG, "cacheAiConfig saved, size=" + tabItems.size());
        } catch (Exception e) {
            TLog.logw("TabContainerModule", TAG, "cacheAiConfig failed: " + e.getMessage());
        }
    }

    /**
     * Rebuilds items from the cached array; a missing index reads as -1. If parsing fails partway,
     * the items read so far are still returned, and an empty or missing cache gives an empty list.
     */
    public List<TabItem> loadAiConfigCache() {
        List<TabItem> tabItems = new ArrayList<>();
        try {
            String json = CacheUtils.loadString(BaseApplication.get(), KEY_AI_CONFIG_CACHE);
            if (TextUtils.isEmpty(json)) {
                return tabItems;
            }
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                TabItem item = new TabItem();
                item.setIndex(object.optInt("index", -1));
                item.setTabName(object.optString("tabName", null));
                item.setTabType(object.optString("tabType", null));
                item.setJumpLink(object.optString("jumpLink", null));
                item.setAiDisplayType(object.optString("aiDisplayType", null));
                item.setLottieUrl(object.optString("lottieUrl", null));
                item.setStaticIconUrl(object.optString("staticIconUrl", null));
                item.setPromoteAnimUrl(object.optString("promoteAnimUrl", null));
                item.setPromoteAppearUrl(object.optString("promoteAppearUrl", null));
                item.setBubbleIconUrl(object.optString("bubbleIconUrl", null));
                item.setBubbleText(object.optString("bubbleText", null));
                item.setBarrierFreeText(object.optString("barrierFreeText", null));
                item.setEntryLottieUrl(object.optString("entryLottieUrl", null));
                tabItems.add(item);
            }
            TLog.logi("TabContainerModule", TAG, "loadAiConfigCache loaded, size=" + tabItems.size());
        } catch (Exception e) {
            TLog.logw("TabContainerModule", TAG, "loadAiConfigCache failed: " + e.getMessage());
        }
        return tabItems;
    }

    public interface AiEventListener {
        void onReady();

        void onReset();

        void onError(String msg);
    }

    public interface MineIconListener {
        void onMineIconChanged(@Nullable TabContainerResponse.TabIconConfig config);
    }

    public interface ConfigCallback {
        void onLoaded(boolean isAiMode);
    }

    /**
     * Implemented by the view that shows elder and AI promotions; showPromote receives back the
     * token that loadPromoteResource took from getTimeoutMs.
     */
    public interface PromoteView {
        void showPromoteEvent(TabEventHolder event);

        void showTab(int index, String tabType, boolean localResource, boolean isLottie, Runnable onComplete, @Nullable PromoteFailListener failListener);

        /**
         * Shows the loaded promote resource.
         */
        void showPromote(long token, Drawable state2, LottieComposition lottie);

        boolean canShowTab(int index);

        long getTimeoutMs();

        interface PromoteFailListener {
            void onFailed(String reason);
        }
    }

    public interface PromoteGuard {
        boolean check();
    }

    /**
     * Snapshot of a promote event. The AI config is copied by a Gson round trip and the extra data
     * by re-parsing its JSON text, so later changes to the response do not reach the event.
     */
    public static final class TabEventHolder {

        public final String tabType;
        public final String displayLocation;
        public final String source;
        public final TabContainerResponse.AiChatConfig aiChatConfig;
        public final com.alibaba.fastjson.JSONObject extraData;

        public TabEventHolder(String tabType,
                              String displayLocation,
                              String source,
                              TabContainerResponse.AiChatConfig aiChatConfig,
                              com.alibaba.fastjson.JSONObject cache) {
            this.tabType = tabType;
            // The display location is stored only after passing through
            // ImageUtils.validateHttpUrl.
            this.displayLocation = ImageUtils.validateHttpUrl(displayLocation);
            this.source = source;
            if (aiChatConfig == null) {
                this.aiChatConfig = null;
            } else {
                this.aiChatConfig = new Gson().fromJson(
                        new Gson().toJson(aiChatConfig),
                        TabContainerResponse.AiChatConfig.class);
            }
            if (cache != null) {
                this.extraData = com.alibaba.fastjson.JSONObject.parseObject(cache.toJSONString());
            } else {
                this.extraData = null;
            }
        }

        public boolean isWeakPromote() {
            // Weak only when the type is exactly "weakPromote" and the validated display location
            // is non-empty.
            return "weakPromote".equals(tabType) && !this.displayLocation.isEmpty();
        }
    }

    /**
     * Loads the switches on first use, then returns the value read from the matching disable key
     * for strong, middle or weak; any other type gives false.
     */
    public static boolean isPromoteEnabled(String promoteType) {
        ensurePromoteSwitchLoaded();
        if ("strongPromote".equals(promoteType)) {
            return Boolean.TRUE.equals(strongPromoteDisabled);
        } else if ("middlePromote".equals(promoteType)) {
            return Boolean.TRUE.equals(middlePromoteDisabled);
        } else if ("weakPromote".equals(promoteType)) {
            return Boolean.TRUE.equals(weakPromoteDisabled);
        }
        return false;
    }

    public static boolean isStrongPromoteDisabled() {
        ensurePromoteSwitchLoaded();
        return Boolean.TRUE.equals(strongPromoteDisabled);
    }

    /**
     * True unless all three disable switches are set.
     */
    public static boolean isAnyPromoteEnabled() {
        ensurePromoteSwitchLoaded();
        return !Boolean.TRUE.equals(strongPromoteDisabled)
                || !Boolean.TRUE.equals(middlePromoteDisabled)
                || !Boolean.TRUE.equals(weakPromoteDisabled);
    }

    public static boolean isLegacyPromoteEnabled() {
        return false;
    }

    /**
     * Only an explicit "0" turns this off; missing keys and read errors leave it on.
     */
    public static boolean isDispatchTabPromoteEnabled() {
        ensurePromoteSwitchLoaded();
        return !Boolean.FALSE.equals(dispatchTabPromoteEnabled);
    }

    public static boolean isMineTabPromoteEnabled() {
        ensurePromoteSwitchLoaded();
        return !Boolean.FALSE.equals(mineTabPromoteEnabled);
    }

    /**
     * The null check is not locked, so two threads may both read the switches;
     * registerPromoteListener is synchronized and flagged, so the listener is still registered
     * once.
     */
    private static void ensurePromoteSwitchLoaded() {
        if (strongPromoteDisabled == null) {
            readPromoteSwitches();
            TLog.logi("TabContainerModule", TAG,
                    "[AiPromote] ensurePromoteSwitchLoaded: strong=" + strongPromoteDisabled
                            + ", middle=" + middlePromoteDisabled
                            + ", weak=" + weakPromoteDisabled);
            registerPromoteListener();
        }
    }

    /**
     * Reads every switch from the namespace in one pass. Any exception resets all of them to
     * defaults: nothing disabled, a 60 s weak timeout, a 10 s playback interval, and dispatch and
     * MINE promotion on.
     */
    private static void readPromoteSwitches() {
        try {
            Map<String, String> configs = OrangeConfig
                    .getInstance().getConfigs(ORANGE_NAMESPACE);
            strongPromoteDisabled = readFlag(configs, KEY_DISABLE_STRONG_PROMOTE);
            middlePromoteDisabled = readFlag(configs, KEY_DISABLE_MIDDLE_PROMOTE);
            weakPromoteDisabled = readFlag(configs, KEY_DISABLE_WEAK_PROMOTE);
            // A config value "30" gives 30000 ms; "0", "-5" or "abc" fall back to 60000 ms.
            weakPromoteTimeoutMs = readLongSwitch(configs, KEY_WEAK_PROMOTE_TIMEOUT) * 1000L;
            playbackIntervalMs = readLongSwitchOrDefault(configs, KEY_PLAYBACK_INTERVAL,
                    DEFAULT_PLAYBACK_INTERVAL_SECONDS) * 1000L;
            dispatchTabPromoteEnabled = readDispatchFlag(configs);
            mineTabPromoteEnabled = readMineFlag(configs);
        } catch (Exception e) {
            Log.w(TAG, "readAllPromoteSwitches: orange read error",
                    e);
            strongPromoteDisabled = false;
            middlePromoteDisabled = false;
            weakPromoteDisabled = false;
            weakPromoteTimeoutMs = DEFAULT_WEAK_PROMOTE_TIMEOUT_SECONDS * 1000L;
            playbackIntervalMs = DEFAULT_PLAYBACK_INTERVAL_SECONDS * 1000L;
            dispatchTabPromoteEnabled = true;
            mineTabPromoteEnabled = true;
        }
    }

    /**
     * Shares the weak promote default of 60 seconds.
     */
    private static long readLongSwitch(Map<String, String> configs, String key) {
        return readLongSwitchOrDefault(configs, key, DEFAULT_WEAK_PROMOTE_TIMEOUT_SECONDS);
    }

    /**
     * Trims before parsing, so " 15 " gives 15. Zero, negative, non-numeric or missing values
     * return the default.
     */
    private static long readLongSwitchOrDefault(Map<String, String> configs, String key,
                                                long defaultSeconds) {
        if (configs != null) {
            String v = configs.get(key);
            if (v != null) {
                try {
                    long seconds = Long.parseLong(v.trim());
                    if (seconds > 0) {
                        return seconds;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return defaultSeconds;
    }

    public static long getWeakPromoteTimeoutMs() {
        ensurePromoteSwitchLoaded();
        return weakPromoteTimeoutMs;
    }

    public static long getPlaybackIntervalMs() {
        ensurePromoteSwitchLoaded();
        return playbackIntervalMs;
    }

    /**
     * Only the exact text "1" counts as set; "true" or " 1" read as false.
     */
    private static boolean readFlag(Map<String, String> configs, String key) {
        if (configs != null) {
            String v = configs.get(key);
            if (v != null) {
                return "1".equals(v);
            }
        }
        return false;
    }

    /**
     * Inverse default: anything except the exact text "0" keeps dispatch on.
     */
    private static boolean readDispatchFlag(Map<String, String> configs) {
        if (configs != null) {
            String v = configs.get(KEY_DISPATCH_TAB_PROMOTE);
            if (v != null) {
                return !"0".equals(v);
            }
        }
        return true;
    }

    private static boolean readMineFlag(Map<String, String> configs) {
        if (configs != null) {
            String v = configs.get(KEY_MINE_TAB_PROMOTE_ENABLED);
            if (v != null) {
                return !"0".equals(v);
            }
        }
        return true;
    }

    /**
     * Registers one OrangeConfig listener that re-reads every switch from each update map with the
     * same parsers as readPromoteSwitches. Registration errors are only logged and not retried,
     * because the flag is already set.
     */
    private static synchronized void registerPromoteListener() {
        if (promoteListenerRegistered) {
            return;
        }
        promoteListenerRegistered = true;
        try {
            OrangeConfig
                    .getInstance()
                    .registerListener(
                            new String[]{ORANGE_NAMESPACE},
                            new OConfigListener() {
                                @Override
                                public void onConfigUpdate(String group,
                                                           Map<String, String> configs) {
                                    // Updates for other namespaces are ignored so their keys
                                    // cannot overwrite these switches.
                                    if (!ORANGE_NAMESPACE.equals(group)) {
                                        return;
                                    }
                                    strongPromoteDisabled = readFlag(configs, KEY_DISABLE_STRONG_PROMOTE);
                                    middlePromoteDisabled = readFlag(configs, KEY_DISABLE_MIDDLE_PROMOTE);
                                    weakPromoteDisabled = readFlag(configs, KEY_DISABLE_WEAK_PROMOTE);
                                    weakPromoteTimeoutMs = readLongSwitch(configs, KEY_WEAK_PROMOTE_TIMEOUT) * 1000L;
                                    playbackIntervalMs = readLongSwitchOrDefault(configs, KEY_PLAYBACK_INTERVAL,
                                            DEFAULT_PLAYBACK_INTERVAL_SECONDS) * 1000L;
                                    dispatchTabPromoteEnabled = readDispatchFlag(configs);
                                    mineTabPromoteEnabled = readMineFlag(configs);
                                    TLog.logi("TabContainerModule", TAG,
                                            "[AiPromote] onConfigUpdate: strong="
                                                    + strongPromoteDisabled
                                                    + ", middle=" + middlePromoteDisabled
                                                    + ", weak=" + weakPromoteDisabled
                                                    + ", weakTimeout=" + weakPromoteTimeoutMs + "ms"
                                                    + ", playbackInterval=" + playbackIntervalMs + "ms"
                                                    + ", dispatchEnabled=" + dispatchTabPromoteEnabled
                                                    + ", mineTabPromoteEnabled="
                                                    + mineTabPromoteEnabled);
                                }
                            }, false);
        } catch (Exception e) {
            Log.w(TAG, "registerAiPromoteListener error", e);
        }
    }


    /**
     * Gives -1 when strong promotion is disabled, otherwise the fixed position 2.
     */
    public static int getAiChatTabIndex() {
        int index = isStrongPromoteDisabled() ? -1 : 2;
        TLog.logi("TabContainerModule", TAG,
                "[AiPromote] getAIChatTabIndex: " + index);
        return index;
    }

    /**
     * Any missing level, or an exception while reading, leaves the MINE track data null.
     */
    private void updateMineTrack(TabContainerResponse response) {
        try {
            mineTrackData = response == null || response.getData() == null
                    || response.getData().getUserTracks() == null ? null
                    : response.getData().getUserTracks().getMineTrackData();
        } catch (Exception ignored) {
            mineTrackData = null;
        }
    }

    @Nullable
    public TabContainerResponse.TrackData getMineTrackData2() {
        return mineTrackData;
    }

    /**
     * Bumps the generation first, so commits still pending from older responses are dropped. A
     * switched-off feature or a response without a MINE config commits a clear. A config missing
     * either icon URL returns without committing and keeps the current icon, while older loads are
     * still cancelled by the new generation.
     */
    private void processMineIcon(TabContainerResponse response) {
        updateMineTrack(response);
        final int generation = mineIconGeneration.incrementAndGet();
        if (!isMineTabPromoteEnabled()) {
            commitMineIconConfig(generation, null, "mine_tab_promote_enabled off");
            return;
        }
        TabContainerResponse.TabIconConfig config = extractMineIconConfig(response);
        if (config == null) {
            commitMineIconConfig(generation, null, "response without MINE tabIconConfig");
            return;
        }
        if (TextUtils.isEmpty(config.getTabIcon()) || TextUtils.isEmpty(config.getTabIconSelect())) {
            TLog.logw("TabContainerModule", TAG,
                    "[MineTab] processMineIconConfig invalid urls, keep old state. tabIcon="
                            + config.getTabIcon() + ", tabIconSelect=" + config.getTabIconSelect());
            return;
        }
        loadMineIcon(generation, config);
    }

    /**
     * Returns the first non-null entry whose tab type is MINE; any missing level, an empty list or
     * an exception gives null.
     */
    @Nullable
    private static TabContainerResponse.TabIconConfig extractMineIconConfig(
            TabContainerResponse response) {
        try {
            if (response == null || response.getData() == null
                    || response.getData().getField() == null) {
                return null;
            }
            List<TabContainerResponse.TabIconConfig> configs = response.getData().getField()
                    .getTabIconConfig();
            if (configs == null || configs.isEmpty()) {
                return null;
            }
            for (TabContainerResponse.TabIconConfig config : configs) {
                if (config != null && "MINE".equals(config.getTabType())) {
                    return config;
                }
            }
        } catch (Exception e) {
            TLog.logw("TabContainerModule", TAG,
                    "[MineTab] extractMineIconConfig error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Loads the selected lottie and, when present and different, the skinned selected lottie.
     * Every one must load before the unselected image is fetched. If nothing loads at all,
     * downloadLottie emits no value and neither callback runs.
     */
    private void loadMineIcon(final int generation,
                              final TabContainerResponse.TabIconConfig config) {
        final List<String> urls = new ArrayList<>();
        urls.add(config.getTabIconSelect());
        String skinned = config.getTabIconSelectSkinned();
        if (!TextUtils.isEmpty(skinned) && !TextUtils.equals(skinned, config.getTabIconSelect())) {
            urls.add(skinned);
        }
        downloadLottie(urls, new Consumer<Map<String, LottieComposition>>() {
            @Override
            public void accept(Map<String, LottieComposition> result) {
                // One missing composition keeps the old icon, even if the others loaded.
                for (String url : urls) {
                    if (result == null || result.get(url) == null) {
                        TLog.logw("TabContainerModule", TAG,
                                "[MineTab] lottie download failed, keep old state, url=" + url);
                        return;
                    }
                }
                commitWhenReady(generation, config);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                TLog.logw("TabContainerModule", TAG,
                        "[MineTab] lottie download error, keep old state: "
                                + (throwable != null ? throwable.getMessage() : "null"));
            }
        });
    }

    /**
     * Checks the generation before fetching the image to avoid work for a superseded response;
     * commitMineIconConfig checks again, since a newer response can arrive during the fetch.
     */
    private void commitWhenReady(final int generation,
                                 final TabContainerResponse.TabIconConfig config) {
        if (generation != mineIconGeneration.get()) {
            return;
        }
        Phenix.instance().load(config.getTabIcon()).succListener(
                new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        commitMineIconConfig(generation, config, "all resources ready");
                        return true;
                    }
                }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                TLog.logw("TabContainerModule", TAG,
                        "[MineTab] tabIcon download failed, keep old state, url="
                                + config.getTabIcon());
                return true;
            }
        }).fetch();
    }

    /**
     * Posts to the main thread so mineIconConfig and the listener change there. A stale generation
     * is dropped, clearing an already empty config is a no-op, and listener exceptions are logged
     * without undoing the commit.
     */
    private void commitMineIconConfig(final int generation,
                                      @Nullable final TabContainerResponse.TabIconConfig config,
                                      final String reason) {
        MainHandler2.MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (generation != mineIconGeneration.get()) {
                    TLog.logi("TabContainerModule", TAG,
                            "[MineTab] commit dropped, stale generation=" + generation
                                    + " current=" + mineIconGeneration.get() + " reason=" + reason);
                    return;
                }
                if (config == null && mineIconConfig == null) {
                    return;
                }
                mineIconConfig = config;
                TLog.logi("TabContainerModule", TAG,
                        "[MineTab] commitMineIconConfig " + (config == null ? "CLEAR" : "APPLY")
                                + ", reason=" + reason);
                MineIconListener l = mineIconListener;
                if (l != null) {
                    try {
                        l.onMineIconChanged(config);
                    } catch (Exception e) {
                        TLog.logw("TabContainerModule", TAG,
                                "[MineTab] onMineIconConfigChanged error: " + e.getMessage());
                    }
                }
            }
        });
    }

    @Nullable
    public TabContainerResponse.TabIconConfig getMineIconConfig() {
        return mineIconConfig;
    }

    public boolean hasMineIconConfig() {
        return getMineIconConfig() != null;
    }

    /**
     * The listener is notified on the main thread from commitMineIconConfig.
     */
    public static void setMineIconListener(MineIconListener listener) {
        mineIconListener = listener;
    }

    public static MineIconListener getMineIconListener() {
        return mineIconListener;
    }

    /**
     * Replacing the view makes loads in flight for the old view drop their result in
     * dispatchPromote.
     */
    public static void setPromoteView(PromoteView view) {
        promoteView = view;
    }

    public static PromoteView getPromoteView() {
        return promoteView;
    }

    public static void setConfigCallback(ConfigCallback callback) {
        configCallback = callback;
    }

    public static ConfigCallback getConfigCallback() {
        return configCallback;
    }

    public static void setPromoteGuard(PromoteGuard guard) {
        promoteGuard = guard;
    }

    public static PromoteGuard getPromoteGuard() {
        return promoteGuard;
    }

    public static void setEventListener(AiEventListener listener) {
        TabContainerManager.eventListener = listener;
    }

    public static AiEventListener getEventListener() {
        return eventListener;
    }

    /**
     * Names the disk cache file after the MD5 hex of the URL: 16 digest bytes give 32 hex digits,
     * and a negative byte prints as two digits, for example -1 as "ff". If MD5 is unavailable, it
     * falls back to the hex hashCode of the URL.
     */
    private static String lottieCacheFileName(String url) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            return "lottie_url_" + hex + ".json";
        } catch (Exception e) {
            return "lottie_url_" + Integer.toHexString(url.hashCode()) + ".json";
        }
    }

    /**
     * Downloads and parses lottie JSON by URL, cached in memory and on disk by URL.
     *
     * @param urls     lottie JSON 文件 URL 列表
     * @param callback 成功回调，key=URL，value=LottieComposition
     */
    public void downloadLottie(List<String> urls,
                               Consumer<Map<String, LottieComposition>> callback,
                               Consumer<Throwable> errorCallback) {
        // Same as downloadLottieWithToken with no token, so failures go to the regular logs.
        downloadLottieWithToken(urls, callback, errorCallback, null);
    }

    /**
     * Same as downloadLottie; with a non-null token the diagnostics go to ElderAiLog.
     */
    public void downloadLottieWithToken(List<String> urls,
                                        Consumer<Map<String, LottieComposition>> callback,
                                        Consumer<Throwable> errorCallback,
                                        final Long token) {
        // An empty or null URL list still calls the callback with an empty map on the UI thread,
        // unlike the non-empty path, which emits nothing when every URL fails.
        if (urls == null || urls.isEmpty()) {
            final Map<String, LottieComposition> result = new HashMap<>();
            me.ele.base.utils.MainHandler2.UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.accept(result);
                        } catch (Exception e) {
                            if (token != null) {
                                ElderAiLog.log("lottie_callback_failed token=" + token + " error=" +
                                        ElderAiLog.describeError(e));
                            } else {
                                Log.e(TAG,
                                        "downloadLottieByUrl: onSuccess callback error", e);
                            }
                        }
                    }
                }
            });
            return;
        }

        // Runs on io with one HTTP client per call. For each non-empty URL it tries the memory
        // cache, then the disk file, then the network; each step that yields a composition fills
        // the earlier caches and skips the rest.
        Observable.create(new ObservableOnSubscribe<Map<String, LottieComposition>>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<Map<String,
                    LottieComposition>> emitter) throws Exception {
                Map<String, LottieComposition> result = new HashMap<String, LottieComposition>();
                String cacheDir = BaseApplication.get().getCacheDir().getPath();
                OkHttpClient client = OkHttpFactory.newClient();

                for (String url : urls) {
                    if (TextUtils.isEmpty(url)) continue;
                    if (token != null) {
                        ElderAiLog.log("lottie_load token=" + token + " " + ImageUtils.describeUrl(url));
                    }

                    // 1. 检查内存缓存
                    LottieComposition composition = LOTTIE_CACHE.get(url);
                    // A memory hit skips disk and network entirely.
                    if (composition != null) {
                        if (token != null) {
                            ElderAiLog.log(
                                    "lottie_cache_hit token=" + token + " source=memory");
                        }
                        result.put(url, composition);
                        continue;
                    }

                    // 2. 检查磁盘文件缓存（按 URL hash 命名）
                    String cacheFileName = lottieCacheFileName(url);
                    // Files live in the app cache directory under the hashed name, so
                    // getCachedLottie finds the same file for the same URL.
                    File cacheFile = new File(cacheDir, cacheFileName);
                    if (cacheFile.exists()) {
                        try {
                            String json = FileUtils2.readString(cacheFile,
                                    Charset.defaultCharset());
                            JSONObject jsonObj = new JSONObject(json);
                            composition = LottieComposition.Factory
                                    .fromJsonSync(BaseApplication.get().getResources(), jsonObj);
                            // A file that parses to a null composition falls through to the
                            // network.
                            if (composition != null) {
                                if (token != null) {
                                    ElderAiLog.log(
                                            "lottie_cache_hit token=" + token + " source=disk");
                                }
                                LOTTIE_CACHE.put(url, composition);
                                result.put(url, composition);
                                continue;
                            }
                        } catch (Exception e) {
                            if (token != null) {
                                ElderAiLog.log("lottie_disk_failed token=" + token
                                        + " fallback=network error=" + ElderAiLog.describeError(e));
                            } else {
                                Log.w(TAG,
                                        "downloadLottieByUrl: disk parse failed for " + url, e);
                            }
                        }
                    }

                    // 3. 网络下载
                    String stage = "network";
                    if (token != null) {
                        ElderAiLog.log("lottie_download_begin token=" + token);
                    }
                    // stage records the last step started, so the log shows whether the body read,
                    // the file write or parsing failed.
                    try {
                        Request request = new Request.Builder().url(url).build();
                        Response response = client.newCall(request).execute();
                        if (token != null) {
                            ElderAiLog.log("lottie_http token=" + token +
                                    " status=" + response.code() +
                                    " body=" + (response.body() != null));
                        }
                        if (response.isSuccessful()) {
                            ResponseBody responseBody = response.body();
                            if (responseBody != null) {
                                stage = "http_body";
                                String body = responseBody.string();

                                stage = "cache_write";
                                // The raw body is written before it is parsed. A body that fails
                                // to parse stays on disk; later calls fail on it there and
                                // download again.
                                FileUtils2.writeString(cacheFile, body, "UTF-8",
                                        false);

                                stage = "json_parse";
                                JSONObject jsonObj = new JSONObject(body);
                                stage = "composition_parse";
                                composition = LottieComposition.Factory
                                        .fromJsonSync(BaseApplication.get().getResources(), jsonObj);
                                if (composition != null) {
                                    if (token != null) {
                                        ElderAiLog.log(
                                                "lottie_parsed token=" + token + " source=network");
                                    }
                                    LOTTIE_CACHE.put(url, composition);
                                    result.put(url, composition);
                                } else if (token != null) {
                                    ElderAiLog.log("lottie_failed token=" + token +
                                            " stage=composition_parse reason=null_composition");
                                } else {
                                    LogUtil2.error(TAG,
                                            "downloadLottieByUrl: composition is null for " + url);
                                }
                            }
                        } else if (token != null) {
                            ElderAiLog.log("lottie_failed token=" + token +
                                    " stage=http_status status=" + response.code());
                        } else {
                            LogUtil2.error(TAG, "downloadLottieByUrl: download failed " +
                                    response.code() + " for " + url);
                        }
                    } catch (Exception e) {
                        if (token != null) {
                            ElderAiLog.log("lottie_failed token=" + token +
                                    " stage=" + stage +
                                    " error=" + ElderAiLog.describeError(e));
                        } else {
                            Log.e(TAG, "downloadLottieByUrl: network error for " + url,
                                    e);
                        }
                    }
                }

                if (token != null) {
                    ElderAiLog.log("lottie_load_complete token=" + token +
                            " resultCount=" + result.size() +
                            " disposed=" + emitter.isDisposed() +
                            " emptyResultWaitsForLoadTimeout=" + result.isEmpty());
                }
                // Emits only a non-empty map; an empty result completes silently, so the success
                // callback does not run.
                if (!emitter.isDisposed()) {
                    if (result.size() > 0) {
                        emitter.onNext(result);
                    }
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<String, LottieComposition>>() {
            @Override
            public void accept(Map<String, LottieComposition> map) {
                // Callback exceptions are caught here, so they never reach the error consumer
                // below.
                if (callback != null) {
                    try {
                        callback.accept(map);
                    } catch (Exception e) {
                        if (token != null) {
                            ElderAiLog.log("lottie_callback_failed token=" + token + " error=" +
                                    ElderAiLog.describeError(e));
                        } else {
                            Log.e(TAG, "downloadLottieByUrl: onSuccess error", e);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            // Per-URL failures are caught inside the loop, so only errors outside it, such as
            // creating the client or reading the cache directory, arrive here.
            @Override
            public void accept(Throwable throwable) {
                if (token != null) {
                    ElderAiLog.log("lottie_observable_error token=" + token + " error=" +
                            ElderAiLog.describeError(throwable));
                } else {
                    LogUtil2.error(TAG, "downloadLottieByUrl: onError " + throwable.getMessage());
                }
                if (errorCallback != null) {
                    try {
                        errorCallback.accept(throwable);
                    } catch (Exception e) {
                        if (token != null) {
                            ElderAiLog.log("lottie_callback_failed token=" + token + " error=" +
                                    ElderAiLog.describeError(e));
                        } else {
                            Log.e(TAG, "downloadLottieByUrl: onError callback error",
                                    e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Synchronous lookup: memory first, then the disk file, which is parsed on the calling thread.
     * It never downloads, and returns null for a blank URL, a missing or bad file, or a null
     * composition.
     */
    public LottieComposition getCachedLottie(String url) {
        if (TextUtils.isEmpty(url)) return null;
        LottieComposition composition = LOTTIE_CACHE.get(url);
        if (composition != null) return composition;
        try {
            String cacheFileName = lottieCacheFileName(url);
            File cacheFile = new File(
                    BaseApplication.get().getCacheDir().getPath(), cacheFileName);
            if (cacheFile.exists()) {
                String json = FileUtils2.readString(cacheFile,
                        Charset.defaultCharset());
                JSONObject jsonObj = new JSONObject(json);
                composition = LottieComposition.Factory.fromJsonSync(
                        BaseApplication.get().getResources(), jsonObj);
                if (composition != null) {
                    LOTTIE_CACHE.put(url, composition);
                    return composition;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "getCachedLottieByUrl: disk read failed for " + url, e);
        }
        return null;
    }

    /**
     * Reads a Hawk flag that defaults to false when never stored.
     */
    public static boolean isTargetRevert() {
        return Hawk.get("tab_container_target_revert", Boolean.FALSE);
    }
}
