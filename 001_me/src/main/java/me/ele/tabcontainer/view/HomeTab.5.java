package me.ele.tabcontainer.view;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.collection.LruCache;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.taobao.tao.log.TLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.log.LogHelper;
import me.ele.service.tabcontainer.TabActionCallback;
import me.ele.service.tabcontainer.TabLabel;
import me.ele.tabcontainer.TabContainerConfigManager;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.TabContainerRedPointManager;
import me.ele.tabcontainer.callback.TabConfigUpdateListener;
import me.ele.tabcontainer.container.event.TabSelectEvent;
import me.ele.tabcontainer.model.TabItem;
import me.ele.tabcontainer.preload.PreLoadManager;
import me.ele.tabcontainer.voice.VoiceReasons;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    public static int TAB_SIZE = 4;
    protected List<View> tabFocusdViews;
    protected List<TextView> homeTabTexts;
    protected List<ImageView> homeImageViews;
    protected List<LottieAnimationView> homeLottieViews = new ArrayList<>();
    protected TabContainerRedPointManager tabContainerRedPointManager;
    private boolean isSkinMode;
    private static final String TAG = "HOMETAB";
    private TextView aiButtonText;
    private AiPromoteBubbleView aiPromoteBubbleView;
    private HomeSwitchAdapter homeSwitchAdapter;
    private int currentIndex = 0;
    private TabChangeListener tabChangeListener;
    private Subscription tabClickSubscription;
    private PublishSubject<Integer> tabClickSubject = PublishSubject.create();
    private String currentPromoteAnimUrl;
    private String currentPromoteAppearUrl;
    private final AtomicReference<String> entryIconUrlRef;
    private static final LruCache<String, LottieComposition> LOTTIE_CACHE = new LruCache<>(20);
    private TabConfigUpdateListener tabConfigUpdateListener;
    private final BroadcastReceiver receiver;
    private final TabContainerManager.MineIconListener mineIconConfigHandler;
    private final TabContainerManager.PromoteView lottiePlayHandler;
    private final TabContainerManager.ConfigCallback greyModeHandler;
    private final TabContainerManager.PromoteGuard promoteCheckHandler;
    private final TabContainerManager.EventListener dispatchPromoteHandler;
    private boolean isElderMode;
    private boolean isAiMode;

    public static class PromoteData {
        public String url;
        public String title;
        public int position;
        public Map<String, Object> extras;

    }

    private static class TabAction {
        final int index;
        final String type;
        final boolean enabled;
        final boolean immediate;
        final Runnable runnable;

        TabAction(int index, String type, boolean enabled, boolean immediate, Runnable runnable) {
            this.index = index;
            this.type = type;
            this.enabled = enabled;
            this.immediate = immediate;
            this.runnable = runnable;
        }
    }

    public final static class VoiceSessionContext implements VoiceReasons.ReasonCoded {

        private final String sessionId;
        private final long timestamp;
        private final String source;

        private VoiceSessionContext(String sessionId, long timestamp, String source) {
            this.sessionId = sessionId;
            this.timestamp = timestamp;
            this.source = source;
        }

        @Override
        public String reason() {
            return sessionId;
        }
    }


    public interface TabChangeListener {
        void onTabSelected(int index);

        void onTabReselected(int index);

        void onTabUnselected(int index);

        void onTabClicked(int index);
    }

    /**
     * Rebuilds every tab from the config list. tabMap starts with each index below TAB_SIZE except
     * currentIndex; indices not filled by the list are reset to local defaults at the end. The
     * selected tab is never reset this way.
     */
    private void updateTabView(List<TabItem> tabItems) {
        TLog.logi("TabContainerModule", TAG, "[DIAGNOSE_AITAB] updateTabView START size=" + tabItems.size()
                + " isAiMode=" + isAiMode
                + " isElderMode=" + isElderMode
                + " TAB_SIZE=" + TAB_SIZE
                + " currentIndex=" + currentIndex
                + " homeTabTexts.size=" + homeTabTexts.size()
                + " homeLottieViews.size=" + homeLottieViews.size());
        Map<Integer, Integer> tabMap = new HashMap<>();
        for (int i = 0; i < TAB_SIZE; i++) {
            if (i != currentIndex) {
                tabMap.put(i, i);
            }
        }
        // Both tab caches are dropped before the adapter's tabs are rebuilt, so no stale tab from
        // the previous config survives.
        HomeTab2.getCachedTabs(false).clear();
        HomeTab2.getCachedTabs(true).clear();

        homeSwitchAdapter.getTabs().clear();
        homeSwitchAdapter.ensureTabs();
        for (TabItem tabItem : tabItems) {
            int tabIndex = tabItem.getIndex();
            int index = toUiTabIndex(tabIndex);
            
            // 长辈模式下开启 AI 入口时，注入 AICHAT 的跳转链接
            if (isElderMode
                    && HomeTab2.isElderAiTabEnabled()
                    && "AICHAT".equals(tabItem.getSelectedTextColor())
                    && !TextUtils.isEmpty(tabItem.getSelectedIconUrl())) {
                TLog.logi("TabContainerModule", "HOMETAB", "[ElderAiPromote] elder ai entry jumpLink injected (secondary)");
                AiChatNavigator.setCustomUrl(tabItem.getSelectedIconUrl());
            }
            // 长辈模式下跳过 index 1
            if (tabIndex == 1 && isElderMode) continue;

            if (isAiMode && tabIndex == 2) {
                // For the AI entry, the URLs and promote type are read from the TabItem getters
                // used here, not from the fields their names suggest.
                String weakApngUrl = tabItem.getTextColor();
                String midStrongNormalUrl = tabItem.getDarkSelectedTextColor();
                String promoteType = tabItem.getLottieUrl();
                boolean weakPromote = "weakPromote".equals(promoteType);
                // With no explicit resting icon, the weak APNG URL is reused unless this is a weak
                // promote. For example, weakPromote with weakApngUrl "a" and an empty resting URL
                // leaves it null, so the promote and the resting icon never share a URL.
                if (TextUtils.isEmpty(midStrongNormalUrl)) {
                    midStrongNormalUrl = (weakPromote || TextUtils.isEmpty(weakApngUrl)) ? null : weakApngUrl;
                }
                loadAiEntryLottie(midStrongNormalUrl);
                AiChatNavigator.setCustomUrl(tabItem.getSelectedIconUrl());
                if (aiPromoteBubbleView != null) {
                    aiPromoteBubbleView.setBubbleContent(tabItem.getDarkSelectedIconUrl(), tabItem.getLottieAnimationName());
                }

                currentPromoteAnimUrl = tabItem.getUnselectedLottieUrl();
                currentPromoteAppearUrl = tabItem.getDarkIconUrl();
                // Stored after the fallback above, so the reference holds the resolved resting
                // icon, possibly null.
                entryIconUrlRef.set(midStrongNormalUrl);

                if (!TextUtils.isEmpty(promoteType) && canStartPromote(promoteType)) {
                    // orange=1 时只缓存配置，交由首页分发触发；orange=0 时沿用原有自动触发
                    boolean isDispatch = TabContainerManager.isDispatchTabPromoteEnabled();
                    // With dispatch on, the promote is only cached for the homepage to fire later.
                    // With it off, it is scheduled here directly.
                    if (isDispatch) {
                        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] F3 gate: orange=1, hand off to homepage dispatch, cache config, bottom not auto trigger");
                    } else {
                        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] F3 gate: orange=0, use legacy auto trigger");
                    }
                    // A weak promote needs its own APNG URL, and that URL must differ from the
                    // resting icon. Otherwise nothing is cached or scheduled.
                    if (weakPromote && !TextUtils.isEmpty(weakApngUrl) && !TextUtils.equals(weakApngUrl, midStrongNormalUrl)) {
                        if (isDispatch) {
                            cacheDispatchPendingPromote("weakPromote", weakApngUrl, midStrongNormalUrl);
                        } else {
                            schedulePromote("weakPromote", weakApngUrl, midStrongNormalUrl);
                        }
                    } else if ("middlePromote".equals(promoteType)) {
                        if (isDispatch) {
                            cacheDispatchPendingPromote("middlePromote", null, midStrongNormalUrl);
                        } else {
                            schedulePromote("middlePromote", null, midStrongNormalUrl);
                        }
                    } else if ("strongPromote".equals(promoteType)) {
                        if (isDispatch) {
                            cacheDispatchPendingPromote("strongPromote", null, null);
                        } else {
                            schedulePromote("strongPromote", null, null);
                        }
                    }
                }
            }

            LogUtil2.error(TAG, "start updateTabView: " + tabIndex + " uiIndex: " + index + " mode: " + isElderMode);
            // Removes the UI index, not the config index, because tabMap is keyed by UI position.
            tabMap.remove(index);
            if (!TextUtils.isEmpty(tabItem.getSelectedIconUrl())) {
                String scheme = null;
                HomeTab2 selectedHomeTab = homeSwitchAdapter.getTabs().get(index);
                String[] schemeUrl = tabItem.getSelectedIconUrl().split("\\?");
                // index 1 的 scheme 与当前不同时才发送 TabSelectEvent
                if (tabItem.getIndex() == 1 && !isSameBaseScheme(tabItem)) {
                    TabSelectEvent event = new TabSelectEvent();
                    event.setScheme(schemeUrl[0]);
                    EventBusWrapper.getDefault().post(event);
                }

                if (selectedHomeTab != null) {
                    if (schemeUrl.length > 1) {
                        scheme = schemeUrl[1];
                    }
                    // An empty or missing extras map is replaced by a new one holding only
                    // jumpLink. A non-empty map keeps its other entries.
                    if (!CollectionUtils2.isMapEmpty(selectedHomeTab.getExtras())) {
                        selectedHomeTab.getExtras().put("jumpLink", (scheme != null ? scheme : ""));
                    } else {
                        Map<String, String> extras = new HashMap<>();
                        extras.put("jumpLink", (scheme != null ? scheme : ""));
                        selectedHomeTab.setExtras(extras);
                    }
                }
                if (tabItem.getIndex() == 1) {
                    TabLabel tabEvent = new TabLabel(tabItem.getSelectedIconUrl());
                    tabEvent.setDetail(scheme != null ? scheme : "");
                    EventBusWrapper.getDefault().post(tabEvent);
                }
            }
            
            // The AI button has no lottie or icon update. Only its text, tab label and
            // accessibility text follow the config title.
            if (isAiMode && tabIndex == 2) {
                HomeTab2 tab = homeSwitchAdapter.getTabs().get(tabIndex);
                String title = tabItem.getTitle();
                if (aiButtonText != null && !TextUtils.isEmpty(title)) {
                    aiButtonText.setText(title);
                }
                if (tab != null) {
                    tab.setLabel(title);
                }
                View focusView = tabFocusdViews.size() > tabIndex ? tabFocusdViews.get(tabIndex) : null;
                if (focusView != null) {
                    focusView.setContentDescription(title);
                }
            } else if (tabIndex == 4 && isMinePromoteOverlayActive()) {
                // 我的页 promote 浮层展示期间跳过 updateTabInfo，仅更新文字
                TLog.logi("TabContainerModule", TAG, "[MineTab] updateTabView skip updateTabInfo(index=4) during promote overlay, text-only update");
                HomeTab2 selectedHomeTab = homeSwitchAdapter.getTabs().size() > tabIndex
                        ? homeSwitchAdapter.getTabs().get(tabIndex) : null;
                String mineTitle = tabItem.getTitle();
                if (!TextUtils.isEmpty(mineTitle)) {
                    TextView titleView = homeTabTexts.size() > tabIndex ? homeTabTexts.get(tabIndex) : null;
                    if (titleView != null) {
                        titleView.setText(mineTitle);
                    }
                    if (selectedHomeTab != null) {
                        selectedHomeTab.setLabel(mineTitle);
                    }
                    View focusView = tabFocusdViews.size() > tabIndex ? tabFocusdViews.get(tabIndex) : null;
                    if (focusView != null) {
                        focusView.setContentDescription(mineTitle);
                    }
                }
            } else {
                updateTabInfo(index, isSkinMode ? null : tabItem.getLottieComposition(),
                        tabItem.getTitle(), tabItem.getUnselectedIconUrl(), tabItem.getStateDrawable());
            }

        }

        for (Map.Entry<Integer, Integer> entry : tabMap.entrySet()) {
            // Index 0 is never reset to defaults.
            if (entry.getKey() != 0) {
                // mineIconConfig 生效或 promote 浮层展示期间不重置 index=4
                if (entry.getKey() == 4 && (TabContainerManager.getInstance().hasMineIconConfig() || isMinePromoteOverlayActive())) {
                    TLog.logi("TabContainerModule", TAG, "[MineTab] updateTabView resetMap skip index=4 (mineIconConfig active or promote overlay playing)");
                    continue;
                }
                // 按默认 lottie 文件名取缓存，没有缓存时从文件同步加载
                String fileName = getDefaultLottieFileName(entry.getKey());
                LottieComposition composition = null;
                if (!TextUtils.isEmpty(fileName)) {
                    composition = LOTTIE_CACHE.get(fileName);
                    if (composition == null) {
                        composition = LottieComposition.Factory.fromFileSync(getContext(), fileName);
                    }
                }
                List<HomeTab2> selectedHomeTabs = homeSwitchAdapter.getTabs();
                // The tab's existing label is passed as the normal text. The empty elder text
                // makes elder mode fall back to that label too.
                updateTabInfo(entry.getKey(), isSkinMode ? null : composition, selectedHomeTabs.get(entry.getKey()).getLabel(), "", null);
            }
        }
    }

    /**
     * 根据 tab index 获取默认 lottie 文件名
     * 普通模式: index 1→[0], 2→[1], 3→[2], 4→[3]
     * AI模式:   index 1→[1], 2→null(AI按钮), 3→[2], 4→[3]
     */
    private String getDefaultLottieFileName(int index) {
        if (isAiMode) {
            if (index == 1 && PreLoadManager.tabLottieFiles.size() > 1) {
                return PreLoadManager.tabLottieFiles.get(1);
            }
            if (index == 2) {
                return null; // AI模式 index=2 是AI按钮，没有lottie
            }
            if (index >= 3) {
                int prefetchIdx = index - 1;
                if (prefetchIdx < PreLoadManager.tabLottieFiles.size()) {
                    return PreLoadManager.tabLottieFiles.get(prefetchIdx);
                }
            }
        } else {
            if (index >= 1) {
                int prefetchIdx = index - 1;
                if (prefetchIdx < PreLoadManager.tabLottieFiles.size()) {
                    return PreLoadManager.tabLottieFiles.get(prefetchIdx);
                }
            }
        }
        return null;
    }

    private boolean isSameBaseScheme(TabItem tabItem) {
        if (TextUtils.isEmpty(tabItem.getSelectedIconUrl()) || TextUtils.isEmpty(homeSwitchAdapter.getSchemeUrl())) {
            return false;
        }

        String[] addSchemeUrlArray = tabItem.getSelectedIconUrl().split("\\?");
        String[] currentSchemeUrlArray = homeSwitchAdapter.getSchemeUrl().split("\\?");

        // Covers a string made only of '?', which splits to an empty array.
        if (addSchemeUrlArray.length <= 0 || currentSchemeUrlArray.length <= 0) {
            return false;
        }

        return addSchemeUrlArray[0].equals(currentSchemeUrlArray[0]);
    }

    /**
     * 新首页样式下 index 0 的 tab 统一展示为“推荐”。
     */
    private String resolveHomeTabDisplayText(int index, String normalText) {
        if (index == 0
                && HomeTab2.isNewHomeTabStyle(isElderMode, isSkinMode)) {
            return "推荐";
        }
        return normalText;
    }

    /**
     * The index is used unchecked against the adapter's tabs and the text, focus, image and lottie
     * lists, so it must be in range for all of them. Elder mode updates the ImageView icon, and
     * other modes update the lottie view.
     */
    private void updateTabInfo(int index, LottieComposition lottieComposition, String normalText, String elderText, StateListDrawable stateListDrawable) {
        LogUtil2.error("HOMETAB", "updateTabInfo: " + index);
        HomeTab2 selectedHomeTab = homeSwitchAdapter.getTabs().get(index);
        //老年版从接口获取文字
        if (isElderMode) {
            ImageView imageView = homeImageViews.get(index);
            if (imageView != null) {
                if (stateListDrawable != null) {
                    imageView.setImageDrawable(stateListDrawable);
                    selectedHomeTab.setIcon(stateListDrawable);
                } else {
                    //stateListDrawable 为 null 时使用原有的 icon
                    imageView.setImageDrawable(selectedHomeTab.getIcon());
                }
            }
        } else {
            LottieAnimationView lottieAnimationView = homeLottieViews.get(index);
            if (lottieAnimationView != null) {
                setLottieStatus(true, index, lottieComposition);
            }
        }


        //老年版本处理
        String title = isElderMode ? (TextUtils.isEmpty(elderText) ? selectedHomeTab.getLabel() : elderText) : normalText;
        String displayText = resolveHomeTabDisplayText(index, title);

        TextView textView = homeTabTexts.get(index);
        if (textView != null) {
            textView.setText(displayText);
        }

        View tabFocusView = tabFocusdViews.get(index);
        if (tabFocusView != null) {
            tabFocusView.setContentDescription(displayText);
        }

        // The label keeps the unresolved title, so a later resolve still starts from the config
        // text.
        selectedHomeTab.setLabel(title);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs before the handlers below are installed.
        reevaluateElderPromoteVisibility();
        EventBusWrapper.getDefault().register(this);
        // 通知管理器 HomeTab 已 attach
        TabContainerManager.getInstance().onHomeTabAttached();
        // 监听切换模式
        IntentFilter intentFilter = new IntentFilter("me.ele.application.setting");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
        TabContainerManager.setPromoteView(lottiePlayHandler);
        TabContainerManager.getInstance().loadPromoteResource();
        TabContainerManager.setConfigCallback(greyModeHandler);
        // 设置运营位检查守卫
        TabContainerManager.setPromoteGuard(promoteCheckHandler);
        // 设置AI模式事件监听
        TabContainerManager.setEventListener(dispatchPromoteHandler);
        // 注册我的页 icon 配置监听
        TabContainerManager.setMineIconListener(mineIconConfigHandler);
        // 立即用当前缓存的我的页 icon 配置同步一次
        applyMineIconConfig(TabContainerManager.getInstance().getMineIconConfig(), "onAttachedToWindow");
        // In the layout editor preview, red points, the config listener, the voice SDK, the click
        // stream and the pending promote are skipped. The registrations above still run.
        if (isInEditMode()) {
            return;
        }
        tabContainerRedPointManager = (TabContainerRedPointManager) BaseApplication.getInstance(TabActionCallback.class);
        if (tabContainerRedPointManager != null) {
            // One listener per tab for indices 0 to 4, whatever TAB_SIZE is.
            tabContainerRedPointManager.registerListener(0, new TabRedPointCallback());
            tabContainerRedPointManager.registerListener(1, new TabRedPointCallback());
            tabContainerRedPointManager.registerListener(2, new TabRedPointCallback());
            tabContainerRedPointManager.registerListener(3, new TabRedPointCallback());
            tabContainerRedPointManager.registerListener(4, new TabRedPointCallback());
        }
        tabConfigUpdateListener = new TabConfigUpdateCallback();
        TabContainerConfigManager.getInstance().setListener(tabConfigUpdateListener);

        if (isAiMode) {
            LogHelper.info("HOMETAB", "onAttachedToWindow: AI mode, prepare NUI SDK");
            AppLogger.logInfo("TabContainerModule", TAG, "onAttachedToWindow: AI mode, prepare NUI SDK");
            prepareNuiSdk();
        }
        // Clicks are collected until 300 ms pass with no new click, and the batch arrives on the
        // main thread. For clicks at 0, 100 and 200 ms, one list of three is emitted about 500 ms
        // after the first.
        tabClickSubscription = tabClickSubject.buffer(tabClickSubject.debounce(300, TimeUnit.MILLISECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Integer>>() {
                    @Override
                    public void call(List<Integer> idList) {
                        handleTabClicks(idList);
                    }

                    protected void handleTabClicks(List<Integer> idList) {
                        if (tabChangeListener != null) {
                            // The list always has at least one id, because debounce only fires
                            // after a click. A single click is a reselect; several clicks report
                            // only the first id as unselected.
                            if (idList.size() == 1) {
                                tabChangeListener.onTabReselected(idList.get(0));
                            } else {
                                tabChangeListener.onTabUnselected(idList.get(0));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // After an error the subscription ends, and later clicks reach no listener
                        // until the next attach.
                        handleClickError(error);
                    }

                    private void handleClickError(Throwable error) {
                        error.printStackTrace();
                    }
                });
        // attach 后补触发一次待启动的中等运营位
        tryStartPendingMediumPromote();
    }

}
