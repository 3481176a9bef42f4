/*
 * Drives the bottom tab container: when a geohash arrives it decodes a position, requests the tab
 * configuration off the main thread, then on the main thread filters the response, substitutes a
 * cached CHAOSHI tab when the new one is missing or of another type, loads Lottie animations and
 * elder-mode icons into TabStyle objects, and hands them to TabContainerManager.updateModels.
 * Red-dot data from the same response is reduced to one tab index plus TabItemConfig and
 * registered with TabContainerRedPointManager. Shared singleton state links these steps: the last
 * config list and its JSON, the current tab type, a persisted shown flag, and the disposables of
 * running streams. The listener set through setCallback hears at most one onTabDataReady call, and
 * release only disposes work once every acquireHomeTab has been matched by releaseHomeTab.
 */
package me.ele.tabcontainer;

import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.log.TLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Singleton;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.StickyBus;
import me.ele.base.http.MainHandlerHolder;
import me.ele.base.log.Logger2;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.GeoHashUtil;
import me.ele.base.utils.storage.ObjectCache;
import me.ele.rc.RegistryCentral;
import me.ele.service.address.AddressFlags;
import me.ele.service.address.AddressService;
import me.ele.service.tabcontainer.TabItem;
import me.ele.tabcontainer.callback.TabDataListener;
import me.ele.tabcontainer.datasource.TabContainerDataManager;
import me.ele.tabcontainer.icon.TabIconSelectedSource;
import me.ele.tabcontainer.icon.TabIconUnSelectedSource;
import me.ele.tabcontainer.lottie.DiskLottieObservable;
import me.ele.tabcontainer.lottie.MemoryLottieObservable;
import me.ele.tabcontainer.lottie.NetWorkLottieObservable;
import me.ele.tabcontainer.model.TabContainerResponse;
import me.ele.tabcontainer.model.TabItemConfig;
import me.ele.tabcontainer.model.TabStyle;
import me.ele.tabcontainer.monitor.TabContainerLogger;
import me.ele.tabcontainer.monitor.TabContainerTracker;
import me.ele.util.SharedPreferencesUtils;

import org.jetbrains.annotations.NotNull;

@Singleton
public class TabContainerManager2 {
    private static final String LOG_TAG = "TabContainerManager";

    /**
     * Process-wide Lottie cache holding at most 10 compositions, because the androidx LruCache
     * counts each entry as size 1 unless sizeOf is overridden.
     */
    public static final LruCache<String, LottieComposition> lottieCache = new LruCache<>(10);

    /**
     * Key under which ObjectCache stores the JSON of the last accepted tab config list;
     * clearTabConfigCache writes an empty string under it.
     */
    public static final String TAB_CONFIG_KEY = "vbQhwwv3JDG3zB0LL9ZhbF1kZQPLbBIXb9z1QDCQCFM=";

    /**
     * RegistryCentral中Tab容器的注册表名
     */
    public static final String TAB_CONTAINER_NAME = "tab_container";

    /**
     * Lazily loads the tab container registry map and keeps it in registryCache. A cached map that
     * CollectionUtils2 reports as empty triggers a reload, so an empty result is fetched again on
     * every call. Any exception is printed and turns into an empty immutable map, so callers get
     * null only if RegistryCentral.map itself returns null.
     */
    @Nullable
    public static Map<Object, Class> getRegistryMap() {
        try {
            Map<Object, Class> map = registryCache.get();
            if (CollectionUtils2.isEmpty(map)) {
                Map<Object, Class> data = RegistryCentral.map(TAB_CONTAINER_NAME);
                registryCache.set(data);
                return data;
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyMap();
    }

    /**
     * Holds the registry map between calls; AtomicReference makes a set from one thread visible to
     * readers on another.
     */
    private static final AtomicReference<Map<Object, Class>> registryCache = new AtomicReference<>();

    /**
     * Static and disposed only in release; no shown code assigns it.
     */
    private static Disposable requestDisposable;

    /**
     * 持有首页tab的存活数量，用此确认真正的release时机
     */
    private final AtomicInteger aliveHomeTabCount = new AtomicInteger();

    /**
     * Holder-class idiom: the instance, and with it TabContainerTracker.init, is created on the
     * first getInstance call.
     */
    public static TabContainerManager2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Resolved once at construction; requestLocation does nothing further when it is null.
     */
    protected AddressService homeTabService = BaseApplication.getInstance(AddressService.class);

    /**
     * Last decoded position; both stay 0 until the first geohash arrives, which
     * retryRequestTabConfig treats as having no location.
     */
    private double latitude;
    private double longitude;
    /**
     * Receives the single onTabDataReady notification; it must be set before the first
     * notifyCallback call, otherwise that notification is used up and lost.
     */
    private TabDataListener callback;

    /**
     * Red-dot BottomTab per tab index (0, 1 or 4 in the shown code), filled inside
     * updateBottomTabs on the main thread and handed out live by getBottomTabMap.
     */
    private final Map<Integer, TabContainerResponse.BottomTab> bottomTabMap = new HashMap<>(4);
    /**
     * Tracking params per tab index, written alongside bottomTabMap only when the response carries
     * user tracks.
     */
    private final Map<Integer, TabContainerResponse.TrackParams> userTrackMap = new HashMap<>(4);
    /**
     * Maps a tab type to its bottom bar index; buildTabInfo reads it to pick the red-dot slot,
     * e.g. "MINE" gives 4.
     */
    private final static Map<String, Integer> tabTypeIndexMap = new HashMap<>();
    /**
     * Type of the tab in slot 1; the CHAOSHI red-dot branch and the cache-writing branches only
     * run while it equals "CHAOSHI", and fallbackToEmptyResponse sets it to null.
     */
    private String currentTabType = "CHAOSHI";
    /**
     * Icon-loading subscriptions from loadTabIcons; release disposes each entry.
     */
    private final List<Disposable> disposables = new ArrayList<>();

    /**
     * Config list of the latest accepted response; replaced as a whole rather than mutated, and
     * its JSON is what gets cached and compared.
     */
    private CopyOnWriteArrayList<TabContainerResponse.TabConfig> tabConfigs = new CopyOnWriteArrayList<>();
    /**
     * Stream of the current processResponse call; disposed before the next one starts and in
     * release.
     */
    private Disposable tabConfigDisposable;

    public static class SingletonHolder {
        private static final TabContainerManager2 INSTANCE = new TabContainerManager2();
    }

    /**
     * Guards notifyCallback so only its first call reaches the listener; shown code never resets
     * it.
     */
    private final AtomicBoolean callbackFired = new AtomicBoolean(false);
    /**
     * JSON of the config list last rendered with a CHAOSHI tab, or set through
     * setLastTabConfigJson; getCachedChaoShiTab parses it and processResponse compares against it.
     */
    private AtomicReference<String> lastTabConfigJson = new AtomicReference<>();

    static {
        // ZHENXIANG and CHAOSHI share slot 1, and ORDER and SHOPPINGCART share slot 3.
        tabTypeIndexMap.put("INDEX", 0);
        tabTypeIndexMap.put("ZHENXIANG", 1);
        tabTypeIndexMap.put("CHAOSHI", 1);
        tabTypeIndexMap.put("ORDER", 3);
        tabTypeIndexMap.put("SHOPPINGCART", 3);
        tabTypeIndexMap.put("MINE", 4);
    }

    private TabContainerManager2() {
        TabContainerTracker.init();
    }

    public void setCallback(TabDataListener callback) {
        this.callback = callback;
    }

    public void acquireHomeTab() {
        aliveHomeTabCount.incrementAndGet();
    }

    public void releaseHomeTab() {
        aliveHomeTabCount.decrementAndGet();
    }


    /**
     * 先启动定位，然后再请求Tab配置接口和红点接口
     */
    public void requestLocation() {
        // The downgrade component is optional, so its listeners are registered only when an
        // instance is available.
        if (BaseApplication.getInstance(TabContainerDowngrade.class) != null) {
            BaseApplication.getInstance(TabContainerDowngrade.class).registerOrangeListeners();
        }
        if (homeTabService == null) {
            return;
        }
        // Every geohash change triggers a fresh tab config request, so the tabs follow the user's
        // location.
        homeTabService.registerGeoHashListener(BaseApplication.get(), new AddressService.GeoHashListener() {
            @Override
            public void onGeoHashChange(String geohash) {
                // Index 0 of the decoded array is read as latitude and index 1 as longitude.
                double[] position = GeoHashUtil.decode(geohash);
                latitude = position[0];
                longitude = position[1];
                TLog.logi("TabContainerModule", LOG_TAG, "onGeoHashChange: " + latitude + " " + longitude);
                requestTabConfig(latitude, longitude);
                TabContainerTracker.markLocated();
            }
        });
    }

    /**
     * Reissues the request with the last known position; a position of exactly (0, 0) counts as
     * not located yet, so nothing is sent.
     */
    public void retryRequestTabConfig() {
        if (latitude == 0 && longitude == 0) {
            TLog.loge("TabContainerModule", LOG_TAG, "onEvent requestTabConfig location invalid");
            return;
        }
        requestTabConfig(latitude, longitude);
    }

    /**
     * The data manager call is handed to TaskExecutor2, and both of its callbacks post back to the
     * main handler, so processResponse, notifyCallback and reporting always run on the main
     * thread.
     */
    public void requestTabConfig(final double latitude, final double longitude) {
        // 这个方法 在网络请求回来后缓存数据，然后分发数据到TabLayout。
        TLog.logi("TabContainerModule", LOG_TAG, "start requestTabConfig");
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                TabContainerDataManager.getInstance().requestBottomTabs(latitude, longitude, homeTabService, new TabContainerDataManager.TabDataCallback() {
                    @Override
                    public void onSuccess12(final TabContainerResponse response) {
                        if (response != null) {
                            TLog.logi("TabContainerModule", LOG_TAG, "requestTabConfig success");
                        }
                        MainHandlerHolder.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // processResponse runs even when the response is null; only the
                                // log line is skipped in that case.
                                processResponse(response);
                                TabContainerTracker.markRendered();
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String message) {
                        MainHandlerHolder.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A failed request still releases the waiting listener, with
                                // waitAddress true, before the error is reported with code 0 and
                                // the position used for the request.
                                notifyCallback(true);
                                reportTabError(0, latitude, longitude, message);
                                TabContainerLogger.logError(LOG_TAG, message, null);
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * Only the generic tab config is collected, and its index is forced to 1, so the list holds at
     * most one entry, for the slot-1 tab.
     */
    @NotNull
    private List<TabContainerResponse.TabConfig> buildTabConfigList(TabContainerResponse.Field field) {

        List<TabContainerResponse.TabConfig> tabConfigList = new ArrayList<>();
        if (field.getTabConfig() != null) {
            TabContainerResponse.TabConfig tabConfig = field.getTabConfig();
            tabConfig.setIndex(1);
            tabConfigList.add(tabConfig);
        }
        return tabConfigList;
    }

    /**
     * Must run on the main thread. The filter and map chain has no scheduler, so it runs
     * synchronously and tabConfigs is already replaced when the JSON comparison below runs; if the
     * filter rejects the response, the previous list stays in place.
     */
    private void processResponse(final TabContainerResponse response) {
        // Dropping the previous stream keeps an older response from overwriting the list after a
        // newer one has started.
        disposeQuietly(tabConfigDisposable);
        tabConfigDisposable = filterResponse(response).map(new Function<TabContainerResponse, List<TabContainerResponse.TabConfig>>() {
            @Override
            public List<TabContainerResponse.TabConfig> apply(@NotNull TabContainerResponse tabContainerResponse) {

                // Safe to dereference because filterResponse only passes responses whose data and
                // field are set, or fills them from the cache.
                TabContainerResponse.Field field = tabContainerResponse.getData().getField();

                TLog.logi("TabContainerModule", LOG_TAG, "processTabConfig" + field.toString());

                List<TabContainerResponse.TabConfig> tabConfigList = buildTabConfigList(field);

                return tabConfigList;
            }

        })
                .subscribe(new Consumer<List<TabContainerResponse.TabConfig>>() {
            @Override
            public void accept(List<TabContainerResponse.TabConfig> tabConfigs) {
                saveTabConfigs(tabConfigs);
            }

            private void saveTabConfigs(List<TabContainerResponse.TabConfig> tabConfigs) {
                TabContainerManager2.this.tabConfigs = new CopyOnWriteArrayList<>(tabConfigs);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NotNull Throwable throwable) {
            }
        });

        //检查现在的配置和上一次加载的数据是否匹配
        if (TextUtils.equals(lastTabConfigJson.get(), new Gson().toJson(tabConfigs))) {
            // Same config as last time: the tab is not rebuilt, but the tab type, jump-link event,
            // listener and red dots are refreshed.
            Logger2.verbose(LOG_TAG, "tabConfig same as lastTime return");
            // The tab type is taken only from a single slot-1 entry; a list of any other shape
            // keeps the previous type.
            if (tabConfigs.size() == 1 && tabConfigs.get(0).getIndex() == 1) {
                currentTabType = tabConfigs.get(0).getTabType();
            }
            for (TabContainerResponse.TabConfig tabConfig : tabConfigs) {
                if (tabConfig != null && tabConfig.getIndex() == 1 && !TextUtils.isEmpty(tabConfig.getJumpLink())) {
                    String item = tabConfig.getJumpLink();
                    String[] tags = item.split("\\?");
                    TabItem tabItem = new TabItem(tabConfig.getJumpLink());
                    if (tags.length > 1) {
                        tabItem.setTag(tags[1]);
                    }
                    // Posted as a sticky event, so subscribers that register later still receive
                    // the slot-1 link.
                    StickyBus.getDefault().post(tabItem);
                }
            }
            notifyCallback(true);
            updateBottomTabs(response);
            return;
        }

        // While AddressFlags reports active, a changed config is neither rendered nor cached, and
        // the listener is not notified from here.
        if (BaseApplication.getInstance(AddressFlags.class).isActive()) {
            return;
        }
        List<TabContainerResponse.TabConfig> mTabConfigs = new ArrayList<>();

        AtomicBoolean pendingCache = new AtomicBoolean(true);

        for (TabContainerResponse.TabConfig tabConfig : tabConfigs) {
            if (tabConfig.getIndex() == 1) {
                // A CHAOSHI config is used as is; any other type in slot 1 falls back to the
                // cached CHAOSHI tab.
                if (TextUtils.equals("CHAOSHI", tabConfig.getTabType())) {
                } else {
                    //如果Tab配置是非超市会重置成超市tab缓存，如果没有缓存，回退到native
                    Pair<Boolean, TabContainerResponse.TabConfig> cachedChaoShiTab = getCachedChaoShiTab();
                    // Substitution needs both the persisted shown flag and a parsable cached
                    // CHAOSHI entry in slot 1; otherwise the whole response falls back and
                    // processing stops.
                    if (isChaoShiShowed() && cachedChaoShiTab.first) {
                        tabConfig = cachedChaoShiTab.second;
                        pendingCache.compareAndSet(true, false);
                    } else {
                        fallbackToEmptyResponse(response);
                        return;
                    }
                }
                mTabConfigs.add(tabConfig);
                // Each call disposes the previous Lottie load, so with more than one slot-1 entry
                // only the last load would deliver.
                loadLottieAnimations(new TabConfigConsumer(response, tabConfig, pendingCache), mTabConfigs);
            }
        }
    }

    /**
     * Concat subscribes to the memory, disk and network sources in that order, each only after the
     * previous one completes, and passes every emitted map to onNext, so onNext may run more than
     * once. Loading runs on the io scheduler and results arrive on the main thread; an error is
     * logged and still releases the listener.
     */
    private void loadLottieAnimations(Consumer<Map<String, LottieComposition>> onNext, List<TabContainerResponse.TabConfig> mTabConfigs) {
        Observable<Map<String, LottieComposition>> diskTask = Observable.create(new DiskLottieObservable(mTabConfigs));
        Observable<Map<String, LottieComposition>> memoryTask = Observable.create(new MemoryLottieObservable(mTabConfigs));
        Observable<Map<String, LottieComposition>> networkTask = Observable.create(new NetWorkLottieObservable(mTabConfigs));

        // Only one Lottie load is active at a time; starting a new one cancels the earlier
        // subscription.
        disposeQuietly(lottieDisposable);

        lottieDisposable = Observable.concat(memoryTask, diskTask, networkTask)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NotNull Throwable throwable) throws Exception {
                        Logger2.verbose(LOG_TAG, "Lottie parse exception: " + throwable.getMessage());
                        notifyCallback(true);
                    }
                });
    }

    /**
     * Turns a loaded Lottie map into a TabStyle for one slot-1 config and pushes it to
     * TabContainerManager; pendingFlag decides whether a successful CHAOSHI render is persisted as
     * the new cache.
     */
    public class TabConfigConsumer implements Consumer<Map<String, LottieComposition>> {
        TabContainerResponse response;
        TabContainerResponse.TabConfig tabConfig;
        AtomicBoolean pendingFlag;

        public TabConfigConsumer(TabContainerResponse response, TabContainerResponse.TabConfig tabConfig, AtomicBoolean pendingFalg) {
            this.response = response;
            this.tabConfig = tabConfig;
            this.pendingFlag = pendingFalg;
        }

        @Override
        public void accept(Map<String, LottieComposition> lottieCompositionMap) throws Exception {
            List<TabStyle> mTabStyle = new ArrayList<>();

            TabStyle tabStyle = new TabStyle();
            LottieComposition composition = null;
            if (lottieCompositionMap != null && lottieCompositionMap.size() > 0) {
                // Compositions are keyed by tab index, e.g. index 1 gives "Tab1Lottie".
                composition = lottieCompositionMap.get(String.format("Tab%sLottie", tabConfig.getIndex()));
                if (composition != null) {
                    tabStyle.setAnimation(composition);
                }
            }

            // The style is only submitted when the config has a tab icon and its animation was
            // found; index, name, type and jump link are stored through these setters and read
            // back below through getTextSize and getBadgeText.
            if (!TextUtils.isEmpty(tabConfig.getTabIcon()) && composition != null) {
                tabStyle.setTextSize(tabConfig.getIndex());
                tabStyle.setAnimationUrl(tabConfig.getTabName());
                tabStyle.setBadgeText(tabConfig.getTabType());
                tabStyle.setFontFamily(tabConfig.getJumpLink());
                mTabStyle.add(tabStyle);
            }

            // The elder icons load asynchronously, so the drawable is attached before its states
            // exist; loadStateIcon adds each state as its image arrives.
            StateListDrawable stateListDrawable = new StateListDrawable();
            if (hasValidIcons(tabConfig)) {
                loadStateIcon(tabConfig.getElderTabIconChecked(), stateListDrawable, true, tabStyle);
                loadStateIcon(tabConfig.getElderTabIconUnchecked(), stateListDrawable, false, tabStyle);
                tabStyle.setIconDrawable(stateListDrawable);
                tabStyle.setSelectedFontFamily(tabConfig.getElderTabName());
            }

            // Red dots are refreshed whenever a style was built, even if updateModels returns
            // false.
            if (mTabStyle.size() > 0) {
                if (TabContainerManager.getInstance().updateModels(mTabStyle)) {
                    if (mTabStyle.size() == 1) {
                        // A single style with stored index 1 sets the current tab type to its
                        // stored type, e.g. a CHAOSHI config keeps currentTabType at "CHAOSHI".
                        if (mTabStyle.get(0).getTextSize() == 1) {
                            currentTabType = mTabStyle.get(0).getBadgeText();
                        }
                    }

                    if (TextUtils.equals(currentTabType, "CHAOSHI")) {
                        if (pendingFlag.get()) {
                            markChaoShiShowed();
                            // The same JSON goes to memory and to ObjectCache, so the next
                            // identical response takes the early-return path in processResponse.
                            lastTabConfigJson = new AtomicReference<>(new Gson().toJson(tabConfigs));
                            ObjectCache.saveToCache(BaseApplication.get(), TAB_CONFIG_KEY, new Gson().toJson(tabConfigs));
                        }
                    }
                    notifyCallback(true);
                }
                updateBottomTabs(response);
            }
        }
    }

    /**
     * Renders slot 1 from a given config list using elder-mode icons rather than the response
     * path. Non-CHAOSHI slot-1 configs are swapped for the cached CHAOSHI tab under the same rule
     * as processResponse, or the method falls back with no response and stops. Each slot-1 config
     * starts its own icon load, whose disposable is kept for release.
     */
    public void loadTabIcons(List<TabContainerResponse.TabConfig> tabConfigs) {

        List<TabStyle> mTabStyle = new ArrayList<>();

        AtomicReference<TabContainerResponse.TabConfig> currentConfig = new AtomicReference<>();
        AtomicBoolean pendingCache = new AtomicBoolean(true);

        for (int i = 0; i < tabConfigs.size(); i++) {
            // A fresh holder per iteration; its tab config is set only when a cached CHAOSHI tab
            // replaces the original.
            TabContainerResponse.Field field = new TabContainerResponse.Field();
            currentConfig.set(tabConfigs.get(i));
            if (tabConfigs.get(i).getIndex() == 1) {
                if (TextUtils.equals(tabConfigs.get(i).getTabType(), "CHAOSHI")) {
                } else {
                    if (isChaoShiShowed() && getCachedChaoShiTab().first) {
                        field.setTabConfig(getCachedChaoShiTab().second);
                        pendingCache.compareAndSet(true, false);
                        // compareAndSet only swaps in the cached tab if the reference still holds
                        // this iteration's config.
                        currentConfig.compareAndSet(tabConfigs.get(i), getCachedChaoShiTab().second);
                    } else {
                        fallbackToEmptyResponse(null);
                        return;
                    }
                }


                // Both icon sources write into this one drawable, and zip waits for both before
                // buildTabItem receives it.
                StateListDrawable stateListDrawable = new StateListDrawable();

                Disposable disposable = Observable.zip(
                        new TabIconSelectedSource(currentConfig.get().getElderTabIconChecked(), stateListDrawable),
                        new TabIconUnSelectedSource(currentConfig.get().getElderTabIconUnchecked(), stateListDrawable),
                        new TabIconFunction())
                        .subscribeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<StateListDrawable>() {
                            @Override
                            public void accept(StateListDrawable drawable) throws Exception {
                                // With no substitution the holder is empty and currentConfig
                                // supplies the config.
                                buildTabItem(drawable, field.getTabConfig() == null ? currentConfig.get() : field.getTabConfig(), mTabStyle, tabConfigs, pendingCache.get());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // An icon failure still builds the tab, passing a null drawable so
                                // no elder icon is set.
                                buildTabItem(null, field.getTabConfig() == null ? currentConfig.get() : field.getTabConfig(), mTabStyle, tabConfigs, pendingCache.get());
                            }
                        }

                );

                // Collected so release can dispose icon loads still in flight.
                disposables.add(disposable);
            }
        }

    }

    /**
     * Builds and submits one TabStyle from a config and an optional icon drawable. Without a tab
     * name nothing is submitted. The Lottie load is started but not awaited: updateModels runs
     * right away, and the animation is set on the same TabStyle object once the map arrives. On a
     * successful update of a fresh CHAOSHI config, the shown flag and both caches are written.
     */
    private void buildTabItem(StateListDrawable stateListDrawable, TabContainerResponse.TabConfig tabConfig, List<TabStyle> mTabStyle, List<TabContainerResponse.TabConfig> tabConfigs, boolean pendingCache) {
        TabStyle tabStyle = new TabStyle();
        // An icon size of 2 is set directly here; loadStateIcon instead counts loaded states
        // upward, one per successful image.
        if (!TextUtils.isEmpty(tabConfig.getElderTabName()) && stateListDrawable != null) {
            tabStyle.setIconDrawable(stateListDrawable);
            tabStyle.setSelectedFontFamily(tabConfig.getElderTabName());
            tabStyle.setIconSize(2);
        }

        if (TextUtils.isEmpty(tabConfig.getTabName())) {
            return;
        }

        // Stores index, name and jump link through the same setters TabConfigConsumer uses, but no
        // tab type.
        tabStyle.setTextSize(tabConfig.getIndex());
        tabStyle.setAnimationUrl(tabConfig.getTabName());
        tabStyle.setFontFamily(tabConfig.getJumpLink());
        mTabStyle.add(tabStyle);

        // Lottie loading expects a list, so the single config is wrapped.
        List<TabContainerResponse.TabConfig> mTabConfig = new ArrayList<>();
        mTabConfig.add(tabConfig);

        loadLottieAnimations(new Consumer<Map<String, LottieComposition>>() {
            @Override
            public void accept(Map<String, LottieComposition> lottieCompositionMap) throws Exception {
                if (lottieCompositionMap != null && lottieCompositionMap.size() > 0) {
                    LottieComposition composition = lottieCompositionMap.get(String.format("Tab%sLottie", tabConfig.getIndex()));
                    if (composition != null) {
                        tabStyle.setAnimation(composition);
                    }
                }
            }
        }, mTabConfig);

        if (mTabStyle.size() != 0 && TabContainerManager.getInstance().updateModels(mTabStyle)) {
            //保留新配置
            if (TextUtils.equals(tabConfig.getTabType(), "CHAOSHI")) {
                if (pendingCache) {
                    markChaoShiShowed();
                    lastTabConfigJson = new AtomicReference<>(new Gson().toJson(tabConfigs));
                    ObjectCache.saveToCache(BaseApplication.get(), TAB_CONFIG_KEY, new Gson().toJson(tabConfigs));
                }
            }
            notifyCallback(true);
        }
    }

    /**
     * Current Lottie load; only the latest subscription is kept.
     */
    private Disposable lottieDisposable;
    /**
     * Current red-dot stream; replaced on every updateBottomTabs call and disposed in release.
     */
    private Disposable redDotDisposable;


    /**
     * Fetches one image with Phenix and, on success, adds it to the drawable for the selected
     * state, or for the not-selected state through the negated attribute. Each success raises the
     * style's icon size by one, so after both elder icons load it has risen by 2; a failure adds
     * nothing.
     */
    public void loadStateIcon(String imageURL, StateListDrawable stateListDrawable, boolean isSelected, TabStyle tabStyle) {
        Phenix.instance().load(imageURL).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                tabStyle.setIconSize(tabStyle.getIconSize() + 1);
                stateListDrawable.addState(new int[]{isSelected ? android.R.attr.state_selected : -android.R.attr.state_selected}, succPhenixEvent.getDrawable());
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
     * True only when the elder name and both elder icon URLs are non-empty.
     */
    public boolean hasValidIcons(TabContainerResponse.TabConfig tabConfig) {
        return !(TextUtils.isEmpty(tabConfig.getElderTabName()) || TextUtils.isEmpty(tabConfig.getElderTabIconChecked())
                || TextUtils.isEmpty(tabConfig.getElderTabIconUnchecked()));
    }

    /**
     * Only the first call reaches the listener, whatever waitAddress it carries; success and error
     * paths pass true, fallbackToEmptyResponse passes false.
     */
    private void notifyCallback(boolean waitAddress) {
        if (callbackFired.compareAndSet(false, true)) {
            if (callback != null) {
                callback.onTabDataReady(waitAddress);
            }
        }

    }

    /**
     * Empties the persisted JSON, the in-memory list and lastTabConfigJson; after this
     * getCachedChaoShiTab reports no cached tab until a CHAOSHI render is stored again.
     */
    private void clearTabConfigCache() {
        ObjectCache.saveToCache(BaseApplication.get(), TAB_CONFIG_KEY, "");
        tabConfigs = new CopyOnWriteArrayList<>();
        lastTabConfigJson.set("");
    }

    /**
     * Lets a response through when it has usable tab data, or when it can be patched with the
     * cached CHAOSHI tab; otherwise it triggers the fallback and drops the response. Patching
     * mutates the response object itself, so later steps and updateBottomTabs see the cached tab.
     */
    private Observable<TabContainerResponse> filterResponse(TabContainerResponse tabResponse) {
        return Observable.just(tabResponse).filter(new Predicate<TabContainerResponse>() {
            @Override
            public boolean test(@NotNull TabContainerResponse tabContainerResponse) {

                TabContainerResponse.Data data = tabContainerResponse.getData();
                // Missing data or field: a new Data and Field carrying the cached CHAOSHI tab is
                // built and set on the response.
                if (data == null || data.getField() == null) {
                    if (isChaoShiShowed() && getCachedChaoShiTab().first) {
                        TabContainerResponse.Data data1 = new TabContainerResponse.Data();
                        TabContainerResponse.Field field = new TabContainerResponse.Field();
                        field.setTabConfig(getCachedChaoShiTab().second);
                        data1.setField(field);
                        tabContainerResponse.setData(data1);
                    } else {
                        fallbackToEmptyResponse(tabResponse);
                        return false;
                    }
                } else {
                    TabContainerResponse.Field field = data.getField();
                    // A field with all four tab configs null counts as empty and gets the same
                    // cached-tab treatment.
                    if (field.getTabConfig() == null
                            && field.getTab1Config() == null
                            && field.getTab3Config() == null
                            && field.getTab4Config() == null) {
                        if (isChaoShiShowed() && getCachedChaoShiTab().first) {
                            tabContainerResponse.getData().getField().setTabConfig(getCachedChaoShiTab().second);
                        } else {
                            fallbackToEmptyResponse(tabResponse);
                            return false;
                        }
                    }
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * Releases the listener with waitAddress false and clears the current tab type, so the CHAOSHI
     * red-dot branch cannot match; red dots are refreshed only when a response exists.
     */
    private void fallbackToEmptyResponse(TabContainerResponse response) {
        notifyCallback(false);
        currentTabType = null;

        TabContainerLogger.logError(LOG_TAG, "tab field is empty", null);
        if (response != null) {
            updateBottomTabs(response);
        }
    }

    /**
     * Numbers are stringified for the logger and tracker; the request failure path reports code 0.
     */
    public void reportTabError(int code, double latitude, double longitude, @Nullable String note) {
        TabContainerLogger.reportError(String.valueOf(latitude), String.valueOf(longitude), String.valueOf(code), note);
        TabContainerTracker.track(String.valueOf(code), note);
    }

    /**
     * The flag is stored as the long 1, and isChaoShiShowed compares against exactly that value
     * with 0 as the default.
     */
    private void markChaoShiShowed() {
        SharedPreferencesUtils.putLong(CHAO_SHI_SHOWED_KEY, 1);
    }

    public boolean isChaoShiShowed() {
        return SharedPreferencesUtils.getLong(CHAO_SHI_SHOWED_KEY, 0) == 1;
    }

    /**
     * Parses lastTabConfigJson on every call and returns true with the first entry only when that
     * entry is CHAOSHI in slot 1. Empty JSON, an empty or null list, or any other first entry
     * gives false with null, e.g. "[]" parses to size 0 and gives false.
     */
    public Pair<Boolean, TabContainerResponse.TabConfig> getCachedChaoShiTab() {
        if (TextUtils.isEmpty(lastTabConfigJson.get())) {
            return new Pair<>(false, null);
        }
        List<TabContainerResponse.TabConfig> tabConfig = new Gson().fromJson(lastTabConfigJson.get(), new TypeToken<List<TabContainerResponse.TabConfig>>() {
        }.getType());
        if (tabConfig == null || tabConfig.size() <= 0) {
            return new Pair<>(false, null);
        }
        TabContainerResponse.TabConfig config = tabConfig.get(0);
        if (TextUtils.equals(config.getTabType(), "CHAOSHI") && config.getIndex() == 1) {
            return new Pair<>(true, config);
        }
        return new Pair<>(false, null);
    }

    public static final String CHAO_SHI_SHOWED_KEY = "tab_chao_shi_showed";

    /**
     * Reduces the response's red-dot lists to one tab index and TabItemConfig and registers them
     * with TabContainerRedPointManager. Missing data or all six lists null clear every red point
     * and stop the stream. The choice order is CHAOSHI while the current tab type is CHAOSHI, then
     * MINE, then INDEX, else index 0 with an empty config.
     */
    private void updateBottomTabs(TabContainerResponse response) {
        // Cancels a red-dot update still pending, so only the latest response registers.
        disposeQuietly(redDotDisposable);

        // subscribeOn the main thread makes the filter and map run there, keeping the HashMap
        // writes below on one thread.
        redDotDisposable = Observable.just(response).filter(new Predicate<TabContainerResponse>() {
            @Override
            public boolean test(@NotNull TabContainerResponse tabContainerResponse) {
                TabContainerResponse.Data data = tabContainerResponse.getData();
                if (data == null || data.getField() == null) {
                    TabContainerLogger.logError(LOG_TAG, "red tab data is empty", null);
                    BaseApplication.getInstance(TabContainerRedPointManager.class).clearRedPoints();
                    return false;
                }
                TabContainerResponse.Field field = data.getField();
                if (field.getDeliciousItemList() == null
                        && field.getIndexItemList() == null
                        && field.getOrderItemList() == null
                        && field.getMineItemList() == null
                        && field.getChaoShiItemList() == null
                        && field.getCartItemList() == null) {
                    TabContainerLogger.logError(LOG_TAG, "red tab field is empty", null);
                    BaseApplication.getInstance(TabContainerRedPointManager.class).clearRedPoints();
                    return false;
                }
                return true;
            }
        }).map(new Function<TabContainerResponse, Pair<Integer, TabItemConfig>>() {
            @Override
            public Pair<Integer, TabItemConfig> apply(@NotNull TabContainerResponse response) throws Exception {

                List<TabContainerResponse.BottomTab> orderItemList = response.getData().getField().getOrderItemList();

                List<TabContainerResponse.BottomTab> indexItemList = response.getData().getField().getIndexItemList();

                List<TabContainerResponse.BottomTab> shoppingCartList = response.getData().getField().getCartItemList();

                List<TabContainerResponse.BottomTab> mineItemList = response.getData().getField().getMineItemList();

                List<TabContainerResponse.BottomTab> chaoShiTabList = response.getData().getField().getChaoShiItemList();

                // The CHAOSHI list wins only when non-empty and the slot-1 tab is currently
                // CHAOSHI, and it fills slot 1 in both maps.
                if(chaoShiTabList != null && chaoShiTabList.size() > 0 && TextUtils.equals(currentTabType, "CHAOSHI")){
                    TabContainerResponse.BottomTab chaoshiItem = chaoShiTabList.get(0);
                    bottomTabMap.put(1, chaoshiItem);
                    if(response.getData().getUserTracks() != null){

                    userTrackMap.put(1, response.getData().getUserTracks().getChaoShiTrackParams());
                    }

                    return buildTabInfo(chaoShiTabList.get(0), "CHAOSHI");
                }

                // MINE is picked whenever its list is non-null and fills slot 4; INDEX needs a
                // non-empty list and fills slot 0.
                if (mineItemList != null) {
                    if(response.getData().getUserTracks() != null) {
                        userTrackMap.put(4, response.getData().getUserTracks().getMineTrackParams());
                    }
                    bottomTabMap.put(4, mineItemList.get(0));
                    return buildTabInfo(mineItemList.get(0), "MINE");
                } else if (indexItemList != null && indexItemList.size() > 0) {
                    if(response.getData().getUserTracks() != null) {
                        userTrackMap.put(0, response.getData().getUserTracks().getIndexTrackParams());
                    }
                    bottomTabMap.put(0, indexItemList.get(0));
                    return buildTabInfo(indexItemList.get(0), "INDEX");
                } else {
                    // No list applies, so slot 0 is registered with a default config.
                    return new Pair<>(0, new TabItemConfig());
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<Integer, TabItemConfig>>() {

            @Override
            public void accept(@NotNull Pair<Integer, TabItemConfig> integerTabItemConfigPair) {
                // Runs on the main thread; the pair's first value is the slot index from
                // tabTypeIndexMap.
                BaseApplication.getInstance(TabContainerRedPointManager.class).registerListener(integerTabItemConfigPair.first, integerTabItemConfigPair.second);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors from the filter, map or registration end up here and are only logged.
                if (throwable != null) {
                    Logger2.error(LOG_TAG, "" + throwable.getMessage());
                }
            }
        });
    }

    /**
     * Returns the live map rather than a copy, so callers see later updates and can change it.
     */
    public Map<Integer, TabContainerResponse.TrackParams> getUserTrackMap() {
        return userTrackMap;
    }

    public Map<Integer, TabContainerResponse.BottomTab> getBottomTabMap() {
        return this.bottomTabMap;
    }

    /**
     * Copies the BottomTab's fields into the TabItemConfig through the setters paired below, with
     * the type string itself stored through setIconUrl. A null mineItemList gives an empty config.
     * The index comes from tabTypeIndexMap, e.g. "CHAOSHI" gives 1 and "INDEX" gives 0.
     */
    private Pair<Integer, TabItemConfig> buildTabInfo(TabContainerResponse.BottomTab mineItemList, String type) {

        TabItemConfig tabItemConfig = new TabItemConfig();
        if (mineItemList != null) {
            tabItemConfig.setSelectedColor(mineItemList.getTabType());
            tabItemConfig.setVisible(mineItemList.isIfChange());
            tabItemConfig.setSelected(mineItemList.isIconChange());
            tabItemConfig.setSelectedIconUrl(mineItemList.getAngleMarkOne());
            tabItemConfig.setNormalColor(mineItemList.getAngleMarkTwo());
            tabItemConfig.setIconUrl(type);
            tabItemConfig.setText(mineItemList.getImgUrl());
        }
        return new Pair<>(tabTypeIndexMap.get(type), tabItemConfig);
    }

    /**
     * Null-tolerant dispose that skips subscriptions that are already disposed.
     */
    private static void disposeQuietly(@Nullable Disposable disposable) {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Does nothing while any home tab is still counted alive. Otherwise it disposes the config and
     * red-dot streams, the static request subscription (which is also cleared), and every
     * icon-load subscription in the list.
     */
    public void release() {
        if (aliveHomeTabCount.get() > 0) {
            AppLogger.logInfo("TabContainerModule", LOG_TAG, String.format("still have %s alive homeTab, return ", aliveHomeTabCount.get()));
            return;
        }
        if (tabConfigDisposable != null && !tabConfigDisposable.isDisposed()) {
            tabConfigDisposable.dispose();
        }
        if (redDotDisposable != null && !redDotDisposable.isDisposed()) {
            redDotDisposable.dispose();
        }
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
            requestDisposable = null;
        }
        for (Disposable disposable : disposables) {
            disposeQuietly(disposable);
        }
    }

    /**
     * Whatever is set here becomes the baseline for the processResponse comparison and the source
     * of the cached CHAOSHI tab.
     */
    public void setLastTabConfigJson(String json) {
        lastTabConfigJson.set(json);
    }

    /**
     * Reads the Hawk-stored flag, defaulting to false when unset.
     */
    public static boolean isTargetRevertEnabled() {
        return Hawk.get("tab_container_target_revert", false);
    }

    /**
     * Always false in this implementation.
     */
    public static boolean isGrayTabEnabled() {
        return false;
    }
}
