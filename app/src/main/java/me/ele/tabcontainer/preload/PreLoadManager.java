/*
 * Prepares home tab data before the tab UI is built. preLoad runs initTabs, which on its first
 * call sets HomeTab.TAB_SIZE and the list of lottie asset names from elder mode and the elder AI
 * tab switch, and then asks HomeTab2 for cached tabs. loadCacheConfig restores the last tab setup
 * from cache. In AI mode it hands off to loadAiCacheConfig; otherwise it parses cached JSON into
 * tabConfigs, loads lottie files on an io thread, builds TabItem objects and passes them to
 * TabContainerConfigManager on the main thread.
 */
package me.ele.tabcontainer.preload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.io.CacheUtils;
import me.ele.service.address.SettingsController;
import me.ele.tabcontainer.TabContainerConfigManager;
import me.ele.tabcontainer.TabContainerDowngrade;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.config.TabConfigHelper;
import me.ele.tabcontainer.lottie.DiskLottieObservable;
import me.ele.tabcontainer.model.TabContainerResponse;
import me.ele.tabcontainer.model.TabItem;
import me.ele.tabcontainer.view.HomeTab;
import me.ele.tabcontainer.view.HomeTab2;

import org.jetbrains.annotations.NotNull;

/**
 * 首页预加载策略
 */
public class PreLoadManager {

    private static final String TAG = "PreLoadManager";

    public interface PreLoadCallback {

        void onLoaded();

    }

    /**
     * Written by loadCacheConfig. The io-thread mapping step and the later processElderTabIcons
     * call both read this same static field.
     */
    public static List<TabContainerResponse.TabConfig> tabConfigs;

    private static final LruCache<String, LottieComposition> lottieCache = new LruCache<>(4);

    private static final List<Drawable> drawableCache = new ArrayList<>(4);

    /**
     * Asset names chosen by initTabs; the copy-on-write list lets other threads iterate it while
     * it is cleared and refilled.
     */
    public static List<String> tabLottieFiles = new CopyOnWriteArrayList<>();

    /**
     * Nothing here sets it back to false, so the body of initTabs runs at most once.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * initTabs must run before the cached-tab lookup so that TAB_SIZE is already set.
     */
    public static void preLoad(boolean preLoadRefreshEnable) {
        LogUtil2.error(TAG, "start preLoad");
        initTabs();
        updateTabVisibility(preLoadRefreshEnable);
    }

    public static void initTabs() {
        SettingsController controller = BaseApplication.getInstance(SettingsController.class);
        TabContainerDowngrade containerDowngrade = BaseApplication.getInstance(TabContainerDowngrade.class);
        // The flag is set before the controller check, so only the first call ever gets past this
        // point, whatever the controller lookup returns.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        if (controller == null) {
            return;
        }

        tabLottieFiles.clear();
        addDefaultLottieFiles();
        // Elder mode keeps the three default assets, with 4 tabs when the elder AI tab is on and 3
        // when it is off. Normal mode uses 5 tabs and four assets.
        if (controller.isElderMode()) {
            if (HomeTab2.isElderAiTabEnabled()) {
                HomeTab.TAB_SIZE = 4;
            } else {
                HomeTab.TAB_SIZE = 3;
            }
        } else {
            HomeTab.TAB_SIZE = 5;
            // Drops the defaults added above, so normal mode ends up with only the message-variant
            // list.
            tabLottieFiles.clear();
            addMessageLottieFiles();
        }
    }

    public static void addDefaultLottieFiles() {
        tabLottieFiles.add("Tab02_New.json");
        tabLottieFiles.add("Tab03_Cart.json");
        tabLottieFiles.add("Tab04_Mine.json");
    }

    public static void addMessageLottieFiles() {
        tabLottieFiles.add("Tab02_New.json");
        tabLottieFiles.add("Tab03_Message.json");
        tabLottieFiles.add("Tab03_Cart.json");
        tabLottieFiles.add("Tab04_Mine.json");
    }

    private static void updateTabVisibility(boolean preLoadRefreshEnable) {
        HomeTab2.getCachedTabs(preLoadRefreshEnable);
    }

    /**
     * 加载缓存中的 Tab 配置
     */
    public static void loadCacheConfig() {
        AppLogger.logDebug("TabContainerModule", TAG, "close PreLoadManager start loadCacheConfig");
        SettingsController settingsUtil = BaseApplication.getInstance(SettingsController.class);

        // Elder home mode needs both elder mode and the elder AI tab. Only outside it does a
        // remembered AI mode switch to the AI cache.
        boolean isInElderHomeMode = settingsUtil.isElderMode() && HomeTab2.isElderAiTabEnabled();

        if (!isInElderHomeMode && TabContainerManager.getInstance().isAiMode()) {
            AppLogger.logDebug("TabContainerModule", TAG, "last mode is AI, load AI config cache");
            loadAiCacheConfig();
            return;
        }

        Context application = BaseApplication.get();
        String configCacheJson = CacheUtils.loadString(application, "");

        try {
            // A parse failure is only printed and leaves tabConfigs at its earlier value. Gson
            // also yields null for empty input, which the check below catches.
            tabConfigs = new Gson().fromJson(configCacheJson,
                    new TypeToken<List<TabContainerResponse.TabConfig>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tabConfigs == null) {
            AppLogger.logDebug("TabContainerModule", TAG, "configList is null");
            return;
        }
        // Any elder mode stops here, after tabConfigs is set, so no lottie is loaded and no tabs
        // are updated.
        if (BaseApplication.getInstance(SettingsController.class).isElderMode()) {
            return;
        }

        // DiskLottieObservable emits a map of compositions. The map step runs on an io thread and
        // the result is delivered on the main thread.
        Observable.create(new DiskLottieObservable(tabConfigs))
                .map(new Function<Map<String, LottieComposition>, List<TabItem>>() {
                    @Override
                    public List<TabItem> apply(@NotNull Map<String, LottieComposition> lottieCompositionMap) throws Exception {
                        List<TabItem> tabConfigModelList = new ArrayList<>();
                        for (TabContainerResponse.TabConfig config : tabConfigs) {
                            TabItem item = new TabItem();
                            LottieComposition composition = null;
                            // An item is kept only when its config has a tab icon and a
                            // composition exists for its index. For example, index 2 looks up
                            // "Tab2Lottie", and without it the item is dropped even if elder icons
                            // were set.
                            if (lottieCompositionMap.size() > 0) {
                                composition = lottieCompositionMap.get(String.format("Tab%sLottie", config.getIndex()));
                                if (composition != null) {
                                    item.setLottieComposition(composition);
                                }
                            }

                            // 老人模式选中样式
                            StateListDrawable stateDrawable = new StateListDrawable();
                            // The elder selected and unselected icons are loaded into a single
                            // state drawable only when the config passes isElderTabComplete.
                            if (TabContainerManager.getInstance().isElderTabComplete(config)) {
                                TabContainerManager.getInstance().loadStateIcon(config.getElderTabIconChecked(), stateDrawable, true, item);
                                TabContainerManager.getInstance().loadStateIcon(config.getElderTabIconUnchecked(), stateDrawable, false, item);
                                item.setStateDrawable(stateDrawable);
                                item.setUnselectedIconUrl(config.getElderTabName());
                            }

                            if (!TextUtils.isEmpty(config.getTabIcon()) && composition != null) {
                                item.setIndex(config.getIndex());
                                item.setTitle(config.getTabName());
                                item.setSelectedIconUrl(config.getJumpLink());
                                tabConfigModelList.add(item);
                            }
                        }
                        return tabConfigModelList;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TabItem>>() {
                    @Override
                    public void accept(List<TabItem> tabItems) throws Exception {

                        AppLogger.logDebug("TabContainerModule", TAG, "tabConfigModels size " + tabItems.size() + "  updateTab");
                        // An empty list leaves the current tabs alone, and elder icons are
                        // processed only when updateTabs reports success.
                        if (tabItems.size() > 0) {
                            boolean updateResult = TabContainerConfigManager.getInstance().updateTabs(tabItems);
                            if (updateResult) {
                                TabContainerManager.getInstance().processElderTabIcons(tabConfigs);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error while reading or mapping passes an empty list to updateTabs.
                        TabContainerConfigManager.getInstance().updateTabs(new ArrayList<TabItem>());
                    }
                });
    }

    /**
     * 加载 AI 模式的本地缓存配置
     */
    private static void loadAiCacheConfig() {
        // An empty AI cache leaves the tabs untouched.
        List<TabItem> aiConfigs = TabContainerManager.getInstance().loadAiConfigCache();
        if (aiConfigs.isEmpty()) {
            AppLogger.logDebug("TabContainerModule", TAG, "loadAiCacheConfig: cache empty");
            return;
        }

        // 构建 lottie 加载列表（两套：normal icon + dark selected icon）
        List<TabContainerResponse.TabConfig> iconConfigs = new ArrayList<>();
        // The getDarkSelectedTextColor value is loaded as an icon under the item's index. The
        // getTextColor value is loaded under index + 1, but only when it is non-empty, different
        // and accepted by TabConfigHelper.isJsonUrl.
        for (TabItem item : aiConfigs) {
            String darkSelected = item.getDarkSelectedTextColor();
            String normal = item.getTextColor();
            if (!TextUtils.isEmpty(darkSelected)) {
                TabContainerResponse.TabConfig config = new TabContainerResponse.TabConfig();
                config.setIndex(item.getIndex());
                config.setTabIcon(darkSelected);
                iconConfigs.add(config);
            }
            if (!TextUtils.isEmpty(normal) && !TextUtils.equals(normal, darkSelected)
                    && TabConfigHelper.isJsonUrl(normal)) {
                TabContainerResponse.TabConfig config = new TabContainerResponse.TabConfig();
                config.setIndex(item.getIndex() + 1);
                config.setTabIcon(normal);
                iconConfigs.add(config);
            }
        }

        // 暂清 lottie，加载完成后再填入
        for (TabItem item : aiConfigs) {
            item.setLottieUrl(null);
        }

        AppLogger.logDebug("TabContainerModule", TAG, "loadAiCacheConfig updateTab size=" + aiConfigs.size());
        // The first update shows the cached tabs right away, without lottie; the asynchronous load
        // below may update them a second time.
        TabContainerConfigManager.getInstance().updateTabs(aiConfigs);

        // 异步加载 lottie，完成后填入并更新 UI
        if (!iconConfigs.isEmpty()) {
            Observable.create(new DiskLottieObservable(iconConfigs))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Map<String, LottieComposition>>() {
                        @Override
                        public void accept(Map<String, LottieComposition> lottieMap) {
                            // A null or empty result skips the second update, so the tabs stay
                            // without lottie.
                            if (lottieMap == null || lottieMap.isEmpty()) return;
                            AppLogger.logDebug("TabContainerModule", TAG, "loadAiCacheConfig lottie loaded, size=" + lottieMap.size());
                            for (TabItem item : aiConfigs) {
                                // Uses the same "Tab<index>Lottie" key form as loadCacheConfig, so
                                // index 3 reads "Tab3Lottie".
                                LottieComposition composition = lottieMap.get("Tab" + item.getIndex() + "Lottie");
                                if (composition != null) {
                                    item.setLottieComposition(composition);
                                }
                            }
                            // The same item objects, now holding compositions, are passed again on
                            // the main thread.
                            TabContainerConfigManager.getInstance().updateTabs(aiConfigs);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // A failure is only logged, and the tabs from the first update remain.
                            AppLogger.logDebug("TabContainerModule", TAG, "loadAiCacheConfig lottie load failed: " + throwable.getMessage());
                        }
                    });
        }
    }

    public static void resetPreLoad() {

    }
}
