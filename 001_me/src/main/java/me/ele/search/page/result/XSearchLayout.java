/*
 * Hosts one full-screen search-result page: it builds the page datasource and page model, creates
 * a page widget that adds its views into this layout, and keeps the parameter maps (extra, tab
 * default, banner packet, sort/auction, filter manager) that are merged into every request. `init`
 * must run first, because almost every method dereferences the host, controller and view provider
 * it stores. The datasource is created by `realInit`, which runs at once or on the first
 * `onTabSelected` when lazy init is on. `load` or `loadTab` then starts the search and builds the
 * widget. Results come back as bus events (`After`, `MetaHolder`, red packet, right info, scroll),
 * which update search mode, history, the loading skeleton, the genius bar and the host's search
 * model, while `destroy` unsubscribes and tears everything down.
 */
package me.ele.search.page.result;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.header.BaseSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.widget.IWidgetModelCreator;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.event.ScrollEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.monitor.impl.data.ViewUtils;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.http.MainHandler2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTPageId;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UiThreadUtils;
import me.ele.o2oads.O2OAdsUtils;
import me.ele.search.ExposeListener;
import me.ele.search.SearchGlobal;
import me.ele.search.SearchViewProvider;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.holder.SearchPageHolders;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.page.SearchPageHost;
import me.ele.search.page.SearchRequestManager;
import me.ele.search.page.config.AbTestData;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageCacheSwitch;
import me.ele.search.page.result.tabs.SearchTabBean;
import me.ele.search.page.result.view.ResultPageView;
import me.ele.search.page.result.view.SearchLoadingLayout;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchExecutor;
import me.ele.search.utils.UuidRegistry;
import me.ele.search.utils.history.HistoryManager;
import me.ele.search.views.PaintedEggProvider;
import me.ele.search.views.filter.FilterBridge;
import me.ele.search.views.filter.XSearchFilterBridgeImp;
import me.ele.search.views.rapidfilter.model.FilterItem;
import me.ele.search.views.rapidfilter.model.RapidFilterData;
import me.ele.search.xsearch.DecorationProvider;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.RecommendMtopRequests;
import me.ele.search.xsearch.FeatureSwitches;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.SearchContextStub;
import me.ele.search.xsearch.SearchFilterManager;
import me.ele.search.xsearch.SearchGlobals;
import me.ele.search.xsearch.SearchPageWidget;
import me.ele.search.xsearch.SearchResultStore;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchMedicalListView;
import me.ele.search.xsearch.mbox.MboxChildPagePresenter;
import me.ele.search.xsearch.mbox.MboxHeaderPresenter;
import me.ele.search.xsearch.mbox.SceneLayerChildPageWidget;
import me.ele.search.xsearch.muise.VaneRequestHelper;
import me.ele.search.xsearch.muise.XSearchEventModule;
import me.ele.search.xsearch.predict.DataPrefetchHelper;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.search.xsearch.widgets.category.FilterTabCellBean;
import me.ele.search.xsearch.widgets.category.SortFilterHeaderWidget;
import me.ele.search.xsearch.widgets.compoundFilter.ComplexFilterWidget;
import me.ele.search.xsearch.SearchPageController;
import me.ele.warlock.walle.ELMComputer;

import mtopsdk.mtop.domain.MtopResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own result page, UT page and ad-exposure listener, so several `SearchResultPage`
 * lookups near the end simply return `this`. Event handlers are discovered by method name and
 * parameter type on the buses it is registered with (datasource, page widget, search session), so
 * renaming an `onEvent`/`onEventMainThread` method or changing its parameter type silently stops
 * delivery.
 */
public class XSearchLayout extends FrameLayout implements UTPageId, ExposeListener, SearchResultPage {

    /**
     * Every method first checks this static hook. When `AndroidInstantRuntime.support` reports a
     * replacement for the method's key, the call is forwarded through `ipc$dispatch` and the local
     * body is skipped, so the key strings must stay unique per method.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "XSearchLayout";
    /**
     * Generated once in the constructor and never changed, so every `getUTPageId` call on this
     * instance returns the same id for the life of the view.
     */
    private final String mPageId;
    @NonNull
    private final SrpScrollHelper mSrpScrollHelper;
    @NonNull
    private final XSearchActivity mXSearchActivity;
    @NonNull
    private final AbTestData mSrpPageInfoManager;
    @NonNull
    protected final FilterBridge mFilterBridge;
    /**
     * Bound in `init` to the filter bridge, `onFilterChangedListener` and the datasource.
     * `request` asks it to write its selections into the outgoing parameter map, so its values
     * override the other maps merged before it.
     */
    private final SearchFilterManager mFilterFunctionProvider;

    /**
     * 当前的搜索模式，默认为1
     */
    private int mSearchMode = 1;

    /**
     * 首次下发的搜索模式，-1表示尚未设置
     */
    private int mDefaultSearchMode = -1;

    /**
     * 列表类型，-1为不设置类型
     */
    private int mListType = -1;

    /**
     * 搜索模式是否发生了改变
     */
    private boolean mSearchModeChanged = false;

    /**
     * 搜索模式改变后，是否需要通知combo筛选数据
     */
    private boolean mNeedNotifyComboFilterData = false;

    /**
     * 搜索模式按钮的展示状态，-1表示尚未确定，1为展示
     */
    private int mShowSearchMode = -1;

    /**
     * 是否已经曝光过搜索模式切换按钮
     */
    private boolean mHasExpoSearchModeBtn = false;
    /**
     * 服务端下发的浏览模式
     */
    private int mTotalSearchMode;

    /**
     * 当前结果的rankId
     */
    private String mRankId = "";

    /**
     * 筛选的rankId
     */
    private String mFilterRankId = "";

    /**
     * 智能权益信息
     */
    private SearchResponseMeta.UserSmartRightInfo mUserSmartRightInfo;
    /**
     * Genius Bar信息
     */
    private SearchResponseMeta.GeniusBarInfo mGeniusBarInfo;

    /**
     * Together with the next four fields, set only by `init`. Most other methods dereference these
     * without a null check, so nothing but the constructor and plain setters may run before
     * `init`.
     */
    private SearchPageHost mSearchResultPage;
    private SearchPageController mSearchShopController;
    private SearchViewProvider mSearchViewProvider;
    /**
     * Optional extra subscriber. It is subscribed to the page widget after the filter manager and
     * this layout in `rebuildPageWidget`, and unsubscribed in `destroyPageWidget`.
     */
    private Object mPageSubscriber;
    /**
     * Created lazily by `initSkeletonView` and re-added on top of the children each time loading
     * is shown. It is removed from this layout by the hide runnable built in `hideLoading`.
     */
    private ResultPageView mSearchSkeletonView;
    private IFragmentHolder mFragmentHolder;

    /**
     * Created at most once, 100 ms after `load` when view preloading is off, and never after
     * `destroy` has set `mIsDestroyed`. It is destroyed in `destroy`.
     */
    private MUSInstance musInstance;
    /**
     * Created lazily by `getVaneRequestData`. It is reset whenever a `MetaHolder` carries a rank
     * id different from the stored one, so shop ids and features from an older result are not
     * mixed into the new one.
     */
    private VaneRequestHelper.VaneQueryContext mVaneRequestData;

    /**
     * 红包横幅的筛选参数
     */
    private final Map<String, Object> bannerPacketFilters = new HashMap<>(4);

    /**
     * 排序等筛选参数，请求时都会提交
     */
    private final Map<String, Object> mAuctionFilterParams = new HashMap<>();

    /**
     * 当前tab的默认参数
     */
    private final HashMap<String, Object> mTabDefaultParamMap = new HashMap<>();

    /**
     * 外部传入的额外参数，会在每次页面请求的时候都提交上去{@link #request(boolean, Map)}
     */
    private final HashMap<String, Object> mSearchExtraParamMap = new HashMap<>();
    /**
     * 当前tab的id
     */
    private String mTabId;

    /**
     * Stored and returned only; nothing in this class derives behaviour from it.
     */
    private int mTabIndex;

    /**
     * Page 层级的datasource，数据逻辑层
     */
    private XSearchDatasource mDataSource;

    /**
     * Page 层级的pageModel，包装了{@link #mDataSource}
     */
    private PageModel<XSearchDatasource> mPageModel;
    /**
     * Null until `rebuildPageWidget` runs, after which it is not rebuilt while non-null.
     * `postPageEvent`, the lifecycle forwards, `setRankPriorityConfig` and `replaceSearch` check
     * it for null, so events sent before `load`/`loadTab` are dropped.
     */
    private SearchPageWidget mSrpPageWidget;
    private SearchBarModelAdapter mModelAdapter;
    /**
     * Public and also set through `setXSearchListView`. On a result for a tab with no stored data
     * it is tagged with the tab id and put into the result store, and `destroy` removes its
     * `ELMComputer` callback.
     */
    public XSearchMedicalListView xSearchListView;

    /**
     * tab是否已经加载
     */
    private boolean mIsTabLoaded = false;

    /**
     * 当前页面是否已经destroy
     */
    private boolean mIsDestroyed = false;
    /**
     * 是否处于doNewSearch状态，结果成功返回后重置
     */
    private boolean mIsDoNewSearchStatus = false;
    /**
     * 是否已经请求过Genius Bar
     */
    private boolean mHasRequestGeniusBar = false;

    /**
     * Style string from the last meta. It is passed to `updateSearchModeVisible` only while
     * `mShowSearchMode` is 1; otherwise "none" is sent.
     */
    private String mSearchModeStyle;

    /**
     * Set by `updateSearchTabBean` when the bean is a `SearchTabBean`; not read elsewhere in this
     * class.
     */
    private SearchTabBean mSearchTabBean;
    /**
     * `Integer.MAX_VALUE` means no cached offset. `replaceSearch` stores the app bar's current
     * offset here when state is not kept and restores the marker 100 ms later, so readers only see
     * a real value inside that window.
     */
    public int cachedAppBarOffset = Integer.MAX_VALUE;

    /**
     * 是否是Activity中首个SearchLayout
     */
    private boolean mIsInitialSearchLayout = true;


    /**
     * Set at the start of `realInit`. `onTabSelected` checks it, so a lazily created layout is
     * initialised exactly once, on its first selection.
     */
    private boolean mIsInit = false;

    /**
     * Cleared after the first `After` event. Together with `mIsInitialSearchLayout` it limits the
     * history-source update to the first result of the activity's first layout.
     */
    private boolean mIsFisrtAfterEvent = true;

    /**
     * 筛选器的监听事件
     */
    private final SearchFilterManager.FilterCallback onFilterChangedListener = new SearchFilterManager.FilterCallback() {
        private static transient IpChange $ipChange;

        @Override
        public void onFilterCleared() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2772")) {
                ipChange.ipc$dispatch("2772", new Object[]{this});
                return;
            }
            // Clearing filters still keeps stored selections: `request(true, …)` merges the extra,
            // tab default, banner and auction maps and lets the filter manager fill what it still
            // holds.
            XSearchLayout.this.request(true, new HashMap<String, Object>());
        }

        @Override
        public void onKeywordChanged(Map<String, Object> params, String keyword) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2761")) {
                ipChange.ipc$dispatch("2761", new Object[]{this, params, keyword});
                return;
            }
            // A non-empty keyword is only reported to the host through `trackEvent` and starts no
            // request here. An empty or null keyword refreshes the list with the given params
            // without keeping filter-manager selections.
            if (StringUtils2.isNotEmpty(keyword)) {
                mSearchResultPage.trackEvent(keyword, params);
                return;
            }
            XSearchLayout.this.request(false, params);
        }

        @Override
        public void onItemSelected(int searchMode, boolean needRequest) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2780")) {
                ipChange.ipc$dispatch("2780", new Object[]{this, searchMode, needRequest});
            } else if (XSearchLayout.this.isTurningPage()) {
            } else {
                XSearchLayout.this.setSearchMode(searchMode);
                XSearchLayout.this.resetListType();
                if (needRequest) {
                    XSearchLayout.this.request(false, new HashMap<String, Object>());
                }
            }
        }

        @Override
        public void onFilterChanged() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2794")) {
                ipChange.ipc$dispatch("2794", new Object[]{this});
                return;
            }
            // Restores the first mode the server sent once the user has switched away and then
            // changes a filter. Example: default 2 and current 3 → mode becomes 2 and list type
            // -1. A default of -1 (not yet known) or an equal current mode leaves things
            // unchanged.
            if (XSearchLayout.this.mDefaultSearchMode > 0 && XSearchLayout.this.mDefaultSearchMode != XSearchLayout.this.mSearchMode) {
                XSearchLayout.this.setSearchMode(XSearchLayout.this.mDefaultSearchMode);
                XSearchLayout.this.resetListType();
            }
        }
    };
    private Runnable mHideLoadingRunnable = null;

    /**
     * The context is cast to `XSearchActivity`, so this view can only be inflated or created
     * inside that activity; any other context throws `ClassCastException`. The -1/-1 layout params
     * are `MATCH_PARENT` in both directions.
     */
    public XSearchLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mXSearchActivity = (XSearchActivity) context;
        this.mSrpScrollHelper = new SrpScrollHelper(this, this.mXSearchActivity);
        this.mSrpPageInfoManager = new AbTestData();
        setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.mFilterBridge = new XSearchFilterBridgeImp(context);
        this.mFilterFunctionProvider = new SearchFilterManager(this.mXSearchActivity);
        this.mPageId = UTTrackerUtil.generatePageId();
    }

    /**
     * Delegates through the two-argument constructor with no attributes and a default style of 0.
     */
    public XSearchLayout(@NonNull Context context) {
        this(context, (AttributeSet) null);
    }

    public XSearchLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Ignored for a null payload or a non-Activity context. The datasource is checked because this
     * event can arrive before `init` has created it; the page config is then only kept in
     * `mSrpPageInfoManager`.
     */
    public void onEventMainThread(SearchStateHolders.JsonPayload jsonPayload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3343")) {
            ipChange.ipc$dispatch("3343", new Object[]{this, jsonPayload});
        } else if (jsonPayload != null && (getContext() instanceof Activity)) {
            this.mSrpPageInfoManager.init(jsonPayload.getJson(), getContext());
            if (this.mDataSource != null) {
                this.mDataSource.getResultDelegate().applyPageConfig(jsonPayload.getJson());
            }
        }
    }

    /**
     * Chooses images for the painted-egg overlay. When the effects object has a red-packet or
     * painted-egg image, those (in that order) and the effects track are used, flagged as red
     * packet. Otherwise the holder key is the single image and the meta's painted-egg track is
     * used. Example: effects with only `paintedEggImage` → one image, `isRedPacket` true. An empty
     * key leaves the list empty, and it is still passed on.
     */
    public void onEventMainThread(SearchStateHolders.RedPacketHolder redPacketHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3356")) {
            ipChange.ipc$dispatch("3356", new Object[]{this, redPacketHolder});
        } else if (redPacketHolder != null && (getContext() instanceof Activity)) {
            List<String> images = new ArrayList<>();
            JSONObject track = null;
            boolean isRedPacket = false;
            if (redPacketHolder.redPacketEffects == null || (!StringUtils2.isNotEmpty(redPacketHolder.redPacketEffects.redPacketImage) && !StringUtils2.isNotEmpty(redPacketHolder.redPacketEffects.paintedEggImage))) {
                if (StringUtils2.isNotEmpty(redPacketHolder.getKey())) {
                    DebugLog.logDebug(TAG, "paintedEgg " + redPacketHolder.getKey());
                    images.add(redPacketHolder.getKey());
                    if (redPacketHolder.searchMeta != null) {
                        track = redPacketHolder.searchMeta.paintedEggTrack;
                    }
                }
            } else {
                if (StringUtils2.isNotEmpty(redPacketHolder.redPacketEffects.redPacketImage)) {
                    images.add(redPacketHolder.redPacketEffects.redPacketImage);
                }
                if (StringUtils2.isNotEmpty(redPacketHolder.redPacketEffects.paintedEggImage)) {
                    images.add(redPacketHolder.redPacketEffects.paintedEggImage);
                }
                track = redPacketHolder.redPacketEffects.track;
                isRedPacket = true;
            }
            PaintedEggProvider.getPaintedEgg((Activity) getContext()).showEffects(images, this.mSrpPageWidget, isRedPacket, redPacketHolder.searchMeta, track);
        }
    }

    /**
     * Shown only once the host reports ready; prompts arriving earlier are dropped, not queued.
     */
    public void onEventMainThread(SearchStateHolders.PromptHolder promptHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3367")) {
            ipChange.ipc$dispatch("3367", new Object[]{this, promptHolder});
        } else if (promptHolder != null && (getContext() instanceof Activity) && this.mSearchResultPage.isReady()) {
            DebugLog.logDebug(TAG, "userRightPromptInfo");
            this.mSearchResultPage.getSearchModel().showPromptInfo(promptHolder.getPromptInfo());
        }
    }

    /**
     * Accepted only while this layout holds neither smart-right nor genius-bar info, so the first
     * pair wins until `clearFilterStatus` or `filterBySmartRightParams` clear them. A genius bar
     * in the pair replaces the smart-right info, which is then nulled. The UI is updated only when
     * the host is ready, the activity's result page is an `XSearchResultViewBridge`, and this
     * layout has no tab id or owns the current one.
     */
    public void onEventMainThread(SearchStateHolders.RightInfoPair rightInfoPair) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3377")) {
            ipChange.ipc$dispatch("3377", new Object[]{this, rightInfoPair});
        } else if (rightInfoPair != null && (getContext() instanceof Activity) && this.mUserSmartRightInfo == null && this.mGeniusBarInfo == null) {
            this.mUserSmartRightInfo = rightInfoPair.getSmartRightInfo();
            if (rightInfoPair.geniusBarInfo != null) {
                this.mGeniusBarInfo = rightInfoPair.geniusBarInfo;
                SearchResponseMeta.GeniusBarInfo.convertPacketParams(this.mGeniusBarInfo);
                this.mUserSmartRightInfo = null;
            }
            if (this.mSearchResultPage.isReady()) {
                DebugLog.logDebug(TAG, "UserSmartRightInfoEvent");
                SearchResultPage resultPage = SearchViewUtils.getResultPage((XSearchActivity) getContext());
                if (!(resultPage instanceof XSearchResultViewBridge)) {
                    return;
                }
                if (TextUtils.isEmpty(this.mTabId) || TextUtils.equals(resultPage.getTabId(), this.mTabId)) {
                    if (this.mGeniusBarInfo != null) {
                        this.mSearchResultPage.getSearchModel().updateGeniusBar(this.mGeniusBarInfo, this, true);
                    } else {
                        this.mSearchResultPage.getSearchModel().updateSmartRightInfo(rightInfoPair.getSmartRightInfo(), this, true);
                    }
                }
            }
        }
    }

    /**
     * A list refresh ends the loading state and asks the UT tracker to recompute exposure for the
     * newly visible cells.
     */
    public void onEvent(SearchEvent.RefreshList refreshList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3320")) {
            ipChange.ipc$dispatch("3320", new Object[]{this, refreshList});
        } else if (refreshList != null) {
            hideLoading();
            UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
        }
    }

    /**
     * Handles the end of a search round. It updates history, the tab store, the app bar margin and
     * the loading state. When the meta enables it and nothing else already occupies the slot, it
     * starts one genius-bar request. It always ends by telling the host's search model about the
     * result.
     */
    public void onEvent(SearchEvent.After after) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3327")) {
            ipChange.ipc$dispatch("3327", new Object[]{this, after});
            return;
        }
        if (after == null) {
            return;
        }
        // `hasRightInfo` blocks the genius-bar request below. `requestGeniusBar` is also passed to
        // `onSearchResult`, so the host knows a bar may still arrive.
        boolean requestGeniusBar = false;
        boolean hasRightInfo = false;
        XSearchDatasource datasource = (XSearchDatasource) after.getDs();
        if (datasource != null) {
            MutableSearchResult lastSearchResult = (MutableSearchResult) datasource.getLastSearchResult();
            if (lastSearchResult != null) {
                if (this.mSearchShopController != null) {
                    this.mSearchShopController.setSearchBtnState(true);
                }
                SearchResponseMeta meta = lastSearchResult.getMeta();
                // True when any of the four sources is present: the meta's smart-right info or
                // banner red packet, or the stored smart-right or genius-bar info. For example, a
                // banner red packet alone is enough to skip the genius bar.
                if (!(meta.userSmartRightInfo == null && this.mUserSmartRightInfo == null && meta.bannerRedPacket == null && this.mGeniusBarInfo == null)) {
                    hasRightInfo = true;
                }
                if (this.mIsInitialSearchLayout && this.mIsFisrtAfterEvent) {
                    // With the cache switch on, the history entry is keyed by `lastTabId` when it
                    // is non-empty (set from the display keyword in `load`), otherwise by the
                    // datasource keyword, and the final flag passed is true. With the switch off,
                    // the keyword and false are used.
                    if (AbTestManager.getInstance(this.mXSearchActivity).getMidFlag(PageCacheSwitch.EnableHistoryUpgradeCache)) {
                        String keyword = datasource.getKeyword();
                        if (StringUtils2.isNotEmpty(datasource.lastTabId)) {
                            keyword = datasource.lastTabId;
                        }
                        HistoryManager.updateSource(this.mXSearchActivity, keyword, ReferUtils.buildRefer(meta.getEntryCode(), meta.searchEntryName), true);
                    } else {
                        HistoryManager.updateSource(this.mXSearchActivity, datasource.getKeyword(), ReferUtils.buildRefer(meta.getEntryCode(), meta.searchEntryName), false);
                    }
                }
                // The controller is notified only when the last result actually has cells; empty
                // result pages do not count as shown.
                if (CollectionUtils2.isCollectionNotEmpty(lastSearchResult.getCells())) {
                    this.mXSearchActivity.getSearchController().onResultCellsShown();
                }
            }
        }
        // Cleared even when the datasource carried no result, so later results never repeat the
        // history update.
        this.mIsFisrtAfterEvent = false;
        MutableSearchResult totalSearchResult = (MutableSearchResult) this.mDataSource.getTotalSearchResult();
        // The new-search status survives failed or missing results, so `request` keeps issuing
        // `doNewSearch` rather than a list refresh until a total result succeeds.
        if (this.mIsDoNewSearchStatus && totalSearchResult != null && !totalSearchResult.isFailed()) {
            this.mIsDoNewSearchStatus = false;
        }
        // Only new searches re-apply the activity's top offset as the app bar's top margin; page
        // loads and refreshes keep the current margin.
        if (after.isNew() && this.mSrpScrollHelper.getAppBarLayout() != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mSrpScrollHelper.getAppBarLayout().getLayoutParams();
            marginLayoutParams.topMargin = SearchViewUtils.getTopOffset(this.mXSearchActivity);
            this.mSrpScrollHelper.getAppBarLayout().setLayoutParams(marginLayoutParams);
        }
        SearchResultPage resultPage = SearchViewUtils.getResultPage(this.mXSearchActivity);
        // First successful result for a tab that the store does not know yet: the list view is
        // tagged with the tab id and stored, then the global buttons are refreshed.
        // `doNewSearchForTab` clears the entry so this runs again.
        if (!TextUtils.isEmpty(this.mTabId) && getTabDataController().getTabData(this.mTabId) == null && this.xSearchListView != null && resultPage != null) {
            this.xSearchListView.setTabId(this.mTabId);
            getTabDataController().putListView(this.mTabId, this.xSearchListView);
            resultPage.setGlobalButtonData(false, true);
        }
        // The skeleton is hidden before the UT params are saved and the toolbar is told the search
        // finished.
        hideLoading();
        XSearchEventModule.saveUTParams(getContext());
        if (this.mXSearchActivity.getSearchController() != null) {
            this.mXSearchActivity.getSearchController().getToolbarPresenter().onSearchFinished();
        }
        // Requested at most once per search cycle: `mHasRequestGeniusBar` is reset only by
        // `doNewSearchForTab` and `clearFilterStatus`. A destroyed layout, a meta without
        // `enableGeniusBar`, a missing total result or existing right info skips it.
        if (!(totalSearchResult == null || !totalSearchResult.getMeta().enableGeniusBar || isDestroyed() || this.mHasRequestGeniusBar || hasRightInfo)) {
            requestGeniusBar = true;
        }
        if (requestGeniusBar) {
            this.mHasRequestGeniusBar = true;
            // Start time of the background request. It is captured before posting, so the measured
            // duration includes the executor queue wait.
            final long startTime = SystemClock.elapsedRealtime();
            SearchExecutor.getInstance().post(new SafeRunnable() {
                private static transient IpChange $ipChange;

                @Override
                public void runSafe() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4036")) {
                        ipChange.ipc$dispatch("4036", new Object[]{this});
                    } else if (RecommendMtopRequests.canRequest(XSearchLayout.this.getContext())) {
                        XSearchLayout.this.mSearchResultPage.startRequest(XSearchLayout.this.mRankId, new SearchRequestManager.GeniusBarCallback() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onGeniusBarLoaded(final SearchResponseMeta.GeniusBarInfo geniusBarInfo, final String rankId) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "3995")) {
                                    ipChange.ipc$dispatch("3995", new Object[]{this, geniusBarInfo, rankId});
                                    return;
                                }
                                // Time spent since the request was posted, used below as the extra
                                // wait before showing the bar.
                                long delay = SystemClock.elapsedRealtime() - startTime;
                                SafeRunnable showRunnable = new SafeRunnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void runSafe() {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "2749")) {
                                            // Applied only if the result is still for the same
                                            // rank id (a newer search changes `mRankId` in
                                            // `MetaHolder`), the layout is alive, and the info has
                                            // a theme type. The info is always stored for this
                                            // layout; it is pushed to the UI only when this layout
                                            // is the current one, and `onTabSelected` shows it
                                            // later otherwise.
                                            ipChange.ipc$dispatch("2749", new Object[]{this});
                                        } else if (StringUtils2.equalsIgnoreNull(XSearchLayout.this.mRankId, rankId) && !XSearchLayout.this.isDestroyed() && geniusBarInfo != null && !StringUtils2.isEmpty(geniusBarInfo.themeType)) {
                                            XSearchLayout.this.mGeniusBarInfo = geniusBarInfo;
                                            XSearchLayout.this.mGeniusBarInfo.rankId = rankId;
                                            if (SearchViewUtils.isCurrentLayout(XSearchLayout.this, XSearchLayout.this.mXSearchActivity)) {
                                                XSearchLayout.this.mSearchResultPage.getSearchModel().updateGeniusBar(geniusBarInfo, XSearchLayout.this, true);
                                            }
                                        }
                                    }
                                };
                                DebugLog.logDebug(XSearchLayout.TAG, "delay showGeniusBar: " + delay);
                                // Negative or long durations are not waited again. Example: a 200
                                // ms fetch → the bar is shown 200 ms later; an 800 ms fetch →
                                // delay 0 and the bar is posted at once.
                                if (delay < 0 || delay > 500) {
                                    delay = 0;
                                }
                                UiThreadUtils.HANDLER.postDelayed(showRunnable, delay);
                            }

                            @Override
                            public void onGeniusBarError(int code, MtopResponse mtopResponse) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "3976")) {
                                    ipChange.ipc$dispatch("3976", new Object[]{this, Integer.valueOf(code), mtopResponse});
                                }
                            }
                        }, XSearchLayout.this.mDataSource);
                    }
                }
            });
        }
        // Runs whether or not a genius-bar request was started, and before any bar can arrive,
        // because the bar itself is posted later.
        this.mSearchResultPage.getSearchModel().onSearchResult(this, requestGeniusBar);
    }

    /**
     * Applies a result's meta. It tracks the rank ids, the vane shop ids and features, the search
     * mode, its button state and the list type. The entry buttons are refreshed only when filters
     * or the search mode changed since the last meta.
     */
    public void onEvent(SearchStateHolders.MetaHolder metaHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3338")) {
            ipChange.ipc$dispatch("3338", new Object[]{this, metaHolder});
        } else if (metaHolder != null && metaHolder.getPrimaryMeta() != null) {
            SearchResponseMeta primaryMeta = metaHolder.getPrimaryMeta();
            // A null or different rank id marks a new result set, so the vane context is reset
            // before the secondary meta's shop ids and features are written.
            if (this.mRankId == null || !this.mRankId.equals(primaryMeta.getRankId())) {
                this.mRankId = primaryMeta.getRankId();
                getVaneRequestData().reset();
            }
            getVaneRequestData().setCurrentPageShopIds(metaHolder.getSecondaryMeta().getCurrentPageShopIds());
            getVaneRequestData().setVaneFeature(metaHolder.getSecondaryMeta().getVaneFeature());
            this.mFilterRankId = primaryMeta.getFilterRankId();
            setSearchModeByBrowserMode(primaryMeta.getBrowseModeSwitch(), primaryMeta.getShowcaseModeSwitchStyle());
            setListType(primaryMeta.listType);
            // `mSearchModeChanged` is set by `setSearchMode` and cleared here, so exactly one meta
            // after a mode switch triggers `update`.
            if (this.mFilterBridge.isFilterChanged() || this.mSearchModeChanged) {
                // The combo-filter notification is one-shot. It fires a `ZeroHolder` only after a
                // mode switch, and only if the total result contains that module; otherwise the
                // flag stays set for a later meta.
                if (this.mNeedNotifyComboFilterData && this.mSearchModeChanged && this.mDataSource != null) {
                    this.mNeedNotifyComboFilterData = false;
                    if (!(this.mDataSource.getTotalSearchResult() == null || ((MutableSearchResult) this.mDataSource.getTotalSearchResult()).getMod("ms_eleme-search-weex-v2_combo-filter0") == null)) {
                        this.mDataSource.postEvent(new SearchStateHolders.ZeroHolder());
                    }
                }
                this.mSearchModeChanged = false;
                update(primaryMeta);
            }
        }
    }

    public void onEventMainThread(SearchStateHolders.FloatHolder floatHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3402")) {
            ipChange.ipc$dispatch("3402", new Object[]{this, floatHolder});
        } else if (floatHolder != null) {
            // Forwards the float payload straight to the scroll helper as the scene-mask alpha.
            this.mSrpScrollHelper.updateSceneMaskAlpha(floatHolder.getValue());
        }
    }

    public void onEventMainThread(SearchStateHolders.FlagWrapper flagWrapper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3415")) {
            ipChange.ipc$dispatch("3415", new Object[]{this, flagWrapper});
        } else if (flagWrapper != null) {
            // Forwards the flag to the scroll helper, which decides whether the status mask is
            // shown.
            this.mSrpScrollHelper.updateStatusMask(flagWrapper.getFlag());
        }
    }

    public void onEventMainThread(SearchStateHolders.QuadHolder quadHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3420")) {
            ipChange.ipc$dispatch("3420", new Object[]{this, quadHolder});
        } else if (quadHolder != null && this.mSrpScrollHelper.getAppBarLayout() != null) {
            DebugLog.logDebug(TAG, "SceneLayerHeight realAppBarOffset=" + this.mSrpScrollHelper.getAppBarLayout().getCurrentOffset() + ", appBarOffset=" + quadHolder.third + ", heightOffset=" + (quadHolder.first - quadHolder.second) + ", checkedHeight=" + this.mSrpScrollHelper.getAppBarLayout().getCheckedHeight());
            if (this.mSearchSkeletonView != null && this.mSearchSkeletonView.isShowing()) {
                this.mSearchSkeletonView.setTopPadding(this.mSrpScrollHelper.getAppBarLayout().getCheckedHeight() + (quadHolder.first - quadHolder.second) + quadHolder.third + this.mSrpScrollHelper.getTopBarHeight() + this.mSrpScrollHelper.getSceneLayerHeight());
            }
        }
    }

    public void onEventMainThread(SearchPageHolders.DatasourcePosition datasourcePosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3431")) {
            ipChange.ipc$dispatch("3431", new Object[]{this, datasourcePosition});
        } else if (datasourcePosition != null && this.mSearchResultPage != null) {
            this.mSearchResultPage.getSearchModel().onPositionChanged(datasourcePosition.position);
        }
    }

    /**
     * 根据meta更新购物车、反馈、ipChat和足迹入口
     */
    private void update(SearchResponseMeta meta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3888")) {
            ipChange.ipc$dispatch("3888", new Object[]{this, meta});
        } else if (meta != null) {
            UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
            if (!SearchGlobal.getInstance(getContext()).isMultiTabEnabled()) {
                this.mSearchResultPage.getSearchModel().updateShoppingCart(meta.shoppingCartSwitch, meta.getRankId(), true);
            }
            this.mSearchResultPage.getSearchModel().updateFeedback(meta.feedback, meta.getRankId());
            this.mSearchResultPage.getSearchModel().updateIpChat(meta.ipChat, meta.getRankId());
            this.mSearchResultPage.getSearchModel().updateFootPrint(meta.footPrintEntry, meta.getRankId());
        }
    }

    @NonNull
    public SrpScrollHelper getMBoxHelper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3049")) {
            return (SrpScrollHelper) ipChange.ipc$dispatch("3049", new Object[]{this});
        }
        return this.mSrpScrollHelper;
    }

    /**
     * Maps the server browse mode to the search mode: 1 or 2 → 2, 3 → 3, anything else keeps the
     * current mode. The first value (and whether the switch button shows, true for browse modes 2
     * and 3) is captured only while still -1. Example: first meta with browse mode 1 → mode 2,
     * default 2, show 0. `doNewSearchForTab` resets only the default.
     */
    private void setSearchModeByBrowserMode(int browseMode, String modeStyle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3718")) {
            ipChange.ipc$dispatch("3718", new Object[]{this, Integer.valueOf(browseMode), modeStyle});
            return;
        }
        if (browseMode == 1 || browseMode == 2) {
            this.mSearchMode = 2;
        } else if (browseMode == 3) {
            this.mSearchMode = 3;
        }
        if (this.mDefaultSearchMode == -1) {
            this.mDefaultSearchMode = this.mSearchMode;
        }
        this.mSearchModeStyle = modeStyle;
        this.mTotalSearchMode = browseMode;

        if (this.mShowSearchMode == -1) {
            if (browseMode == 2 || browseMode == 3) {
                this.mShowSearchMode = 1;
            } else {
                this.mShowSearchMode = 0;
            }
        }
        // The button is updated only when the controller enables mode switching and this is the
        // activity's current layout. The third argument is true only on the first update, and the
        // button is marked exposed afterwards.
        if (this.mSearchShopController.isSearchModeSwitchEnabled() && SearchViewUtils.isCurrentLayout(this, this.mXSearchActivity)) {
            this.mSearchViewProvider.getSearchView().updateSearchModeVisible(this.mTotalSearchMode, this.mShowSearchMode == 1 ? this.mSearchModeStyle : "none", !this.mHasExpoSearchModeBtn);
            this.mHasExpoSearchModeBtn = true;
        }
        // Keeps the sort header's mode in sync once the page widget exists; before
        // `load`/`loadTab` there is no widget and the header is updated later.
        if (this.mSrpPageWidget != null) {
            SortFilterHeaderWidget sortFilterHeaderWidget = this.mSrpPageWidget.searchWidget(SortFilterHeaderWidget.class);
            if (sortFilterHeaderWidget != null) {
                sortFilterHeaderWidget.setSearchMode(this.mSearchMode);
            }
        }
    }

    /**
     * Builds the page widget once, while the field is null. It needs `mDataSource`, so `init` must
     * have run. Errors from subscription are printed and swallowed, so a partial registration does
     * not stop the page from loading.
     */
    private void rebuildPageWidget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3530")) {
            ipChange.ipc$dispatch("3530", new Object[]{this});
        } else if (this.mSrpPageWidget == null) {
            if (this.mIsInitialSearchLayout) {
                try {
                    // Only the first layout is tagged for the APM view monitor. Class-loading
                    // errors from `ViewUtils` are caught, so a missing monitor does not break page
                    // creation.
                    setTag(ViewUtils.TAG_APM, "x-apm-no");
                } catch (ExceptionInInitializerError | NoClassDefFoundError e) {
                    e.printStackTrace();
                }
            }

            this.mSrpPageWidget = new SearchPageWidget((Activity) getContext(), (IWidgetHolder) getContext(), this.mModelAdapter, this, new ViewSetter() {
                private static transient IpChange $ipChange;

                @Override
                public void onAddView(@NonNull View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "2598")) {
                        ipChange.ipc$dispatch("2598", new Object[]{this, view});
                        return;
                    }
                    DebugLog.logDebug(TAG, "onAddView " + view);
                    // Widget views fill this layout. The static `FeatureSwitches.enabled` is set
                    // only when the initial layout receives a view.
                    XSearchLayout.this.addView(view, new ViewGroup.LayoutParams(-1, -1));
                    if (XSearchLayout.this.mIsInitialSearchLayout) {
                        FeatureSwitches.enabled = true;
                    }

                }

                @Override
                public void onRemoveView(@NonNull View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "2600")) {
                        ipChange.ipc$dispatch("2600", new Object[]{this, view});
                        return;
                    }
                    DebugLog.logDebug(TAG, "onRemoveView " + view);
                    XSearchLayout.this.removeView(view);
                }
            });
            // The datasource needs the widget as its header widget before results arrive;
            // `mDataSource` must be non-null here.
            this.mDataSource.setHeaderWidget(this.mSrpPageWidget);
            this.mSrpPageWidget.setFragmentHolder(this.mFragmentHolder);
            if (this.mSearchShopController != null) {
                this.mSrpPageWidget.obtainScopeEventBus().register(this.mSearchShopController.getSrpPage());
            }
            try {
                this.mSrpPageWidget.subscribeEvent(this.mFilterFunctionProvider);
                this.mSrpPageWidget.subscribeEvent(this);
                if (this.mPageSubscriber != null) {
                    this.mSrpPageWidget.subscribeEvent(this.mPageSubscriber);
                }
                // Registers on the session bus too, so session-level holder events reach the
                // `onEventMainThread` handlers; `destroy` unregisters it.
                SearchSession.getInstance(getContext()).getEventBus().register(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must be called before `init`, because `init` reads it to decide between eager and lazy
     * initialisation, and it also controls the APM tag and history update.
     */
    public void setInitialSearchLayout(boolean initialSearchLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3638")) {
            ipChange.ipc$dispatch("3638", new Object[]{this, Boolean.valueOf(initialSearchLayout)});
            return;
        }
        this.mIsInitialSearchLayout = initialSearchLayout;
    }

    public void setTabIndex(int tabIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3755")) {
            ipChange.ipc$dispatch("3755", new Object[]{this, tabIndex});
            return;
        }
        this.mTabIndex = tabIndex;
    }

    public int getTabIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3150")) {
            return ((Integer) ipChange.ipc$dispatch("3150", new Object[]{this})).intValue();
        }
        return this.mTabIndex;
    }

    /**
     * Stores the collaborators, then initialises at once for the first layout or when lazy init is
     * disabled. Other layouts defer `realInit` to their first `onTabSelected`, so
     * `getDataSource()` returns null until then.
     */
    @Override
    public void init(@NonNull SearchPageHost resultHost, @NonNull SearchPageController shopController, @NonNull SearchViewProvider viewProvider, Object pageSubscriber, IFragmentHolder fragmentHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3192")) {
            ipChange.ipc$dispatch("3192", new Object[]{this, resultHost, shopController, viewProvider, pageSubscriber, fragmentHolder});
            return;
        }
        this.mSearchResultPage = resultHost;
        this.mSearchShopController = shopController;
        this.mSearchViewProvider = viewProvider;
        this.mPageSubscriber = pageSubscriber;
        this.mFragmentHolder = fragmentHolder;
        if (isInitialSearchLayout() || !SearchGlobal.getInstance(getContext()).isLazyInitEnabled()) {
            realInit();
        }
    }

    /**
     * The flag is set before `init()`, so a re-entrant call does not initialise twice; `reset()`
     * then clears any filter state left from earlier.
     */
    private void realInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3525")) {
            ipChange.ipc$dispatch("3525", new Object[]{this});
            return;
        }
        this.mIsInit = true;
        init();
        reset();
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3477")) {
            ipChange.ipc$dispatch("3477", new Object[]{this});
        } else if (this.mSrpPageWidget != null) {
            try {
                this.mSrpPageWidget.onCtxResumeInternal();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3444")) {
            ipChange.ipc$dispatch("3444", new Object[]{this});
        } else if (this.mSrpPageWidget != null) {
            try {
                this.mSrpPageWidget.onCtxPauseInternal();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3485")) {
            ipChange.ipc$dispatch("3485", new Object[]{this});
        } else if (this.mSrpPageWidget != null) {
            try {
                this.mSrpPageWidget.onCtxStopInternal();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Undoes `rebuildPageWidget` in reverse order: scope bus, then filter manager, page subscriber
     * and this layout, then widget lifecycle destroy and removal from its parent. In multi-tab
     * mode a `DecorationProvider` style provider is also cleared.
     */
    private void destroyPageWidget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2844")) {
            ipChange.ipc$dispatch("2844", new Object[]{this});
            return;
        }
        DebugLog.logDebug(TAG, "destroyPageWidget " + this.mSrpPageWidget);
        if (this.mSrpPageWidget != null) {
            if (this.mSearchShopController != null && this.mSrpPageWidget.obtainScopeEventBus().isRegistered(this.mSearchShopController)) {
                this.mSrpPageWidget.obtainScopeEventBus().unregister(this.mSearchShopController.getSrpPage());
            }
            try {
                this.mSrpPageWidget.unsubscribeEvent(this.mFilterFunctionProvider);
                if (this.mPageSubscriber != null) {
                    this.mSrpPageWidget.unsubscribeEvent(this.mPageSubscriber);
                }
                this.mSrpPageWidget.unsubscribeEvent(this);
                this.mSrpPageWidget.onCtxDestroyInternal();
                this.mSrpPageWidget.destroyAndRemoveFromParent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (SearchGlobal.getInstance(getContext()).isMultiTabEnabled()) {
                if (((SFSrpConfig.ListConfig) this.mSrpPageWidget.getCore().config().list()).STYLE_PROVIDER instanceof DecorationProvider) {
                    ((DecorationProvider) ((SFSrpConfig.ListConfig) this.mSrpPageWidget.getCore().config().list()).STYLE_PROVIDER).clear();
                }
            }
        }
    }

    /**
     * Read by `loadTab`, which starts only when this is false; `load` sets it too, so a later
     * `loadTab` is ignored.
     */
    public void setTabLoaded(boolean tabLoaded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3783")) {
            ipChange.ipc$dispatch("3783", new Object[]{this, Boolean.valueOf(tabLoaded)});
            return;
        }
        this.mIsTabLoaded = tabLoaded;
    }

    /**
     * First selection of a lazily built layout runs `realInit`. After that, only a selection
     * matching this layout's tab id pushes its cached smart-right and genius-bar info (possibly
     * null, which clears the slot) and its mode-button state. The button is marked exposed only
     * once its show state is known.
     */
    @Override
    public void onTabSelected(@NonNull String tabId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3493")) {
            ipChange.ipc$dispatch("3493", new Object[]{this, tabId});
            return;
        }
        if (!this.mIsInit) {
            realInit();
        }
        if (!TextUtils.equals(tabId, this.mTabId)) {
            return;
        }
        this.mSearchResultPage.getSearchModel().updateSmartRightInfo(this.mUserSmartRightInfo, this, false);
        this.mSearchResultPage.getSearchModel().updateGeniusBar(this.mGeniusBarInfo, this, false);
        this.mSearchViewProvider.getSearchView().updateSearchModeVisible(this.mTotalSearchMode, this.mShowSearchMode == 1 ? this.mSearchModeStyle : "none", !this.mHasExpoSearchModeBtn);
        if (this.mShowSearchMode != -1) {
            this.mHasExpoSearchModeBtn = true;
        }
    }

    /**
     * The store belongs to the host, so layouts sharing a host share tab data.
     */
    @Override
    public SearchResultStore getTabDataController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3133")) {
            return (SearchResultStore) ipChange.ipc$dispatch("3133", new Object[]{this});
        }
        return this.mSearchResultPage.getResultStore();
    }

    @Override
    public String getTabId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3143")) {
            return (String) ipChange.ipc$dispatch("3143", new Object[]{this});
        }
        return this.mTabId;
    }

    /**
     * Only the id is kept; the datasource argument is not used here.
     */
    @Override
    public void setTabId(String tabId, @NonNull XSearchDatasource xSearchDatasource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3748")) {
            ipChange.ipc$dispatch("3748", new Object[]{this, tabId, xSearchDatasource});
            return;
        }
        this.mTabId = tabId;
    }

    /**
     * Delegates to the datasource, so it throws before initialisation has created one.
     */
    @Override
    public JSONObject getPageInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3060")) {
            return (JSONObject) ipChange.ipc$dispatch("3060", new Object[]{this});
        }
        return getDataSource().getPageInfo();
    }

    @Override
    public int getSearchMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3106")) {
            return ((Integer) ipChange.ipc$dispatch("3106", new Object[]{this})).intValue();
        }
        return this.mSearchMode;
    }

    /**
     * Non-positive modes are ignored. Any positive value, even the current one, marks the mode
     * changed, so the next `MetaHolder` refreshes the entry buttons.
     */
    @Override
    public void setSearchMode(int searchMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3704")) {
            ipChange.ipc$dispatch("3704", new Object[]{this, Integer.valueOf(searchMode)});
        } else if (searchMode > 0) {
            this.mSearchMode = searchMode;
            this.mSearchModeChanged = true;
        }
    }

    /**
     * Consumed and cleared in the `MetaHolder` handler, and only when a mode change arrives with a
     * combo-filter module.
     */
    public void setNotifyComboFilterData(boolean notify) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3665")) {
            ipChange.ipc$dispatch("3665", new Object[]{this, Boolean.valueOf(notify)});
        } else {
            this.mNeedNotifyComboFilterData = notify;
        }
    }

    /**
     * 重置搜索模式为默认值
     */
    @Override
    public void resetSearchMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3604")) {
            ipChange.ipc$dispatch("3604", new Object[]{this});
            return;
        }
        // Only the current mode returns to 1. The default mode and the changed flag stay as they
        // are, and the button is hidden by sending style "none" without exposure.
        this.mSearchMode = 1;

        this.mSearchViewProvider.getSearchView().updateSearchModeVisible(this.mSearchMode, "none", false);
    }

    @Override
    public int getListType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3041")) {
            return ((Integer) ipChange.ipc$dispatch("3041", new Object[]{this})).intValue();
        }
        return this.mListType;
    }

    /**
     * Overwritten from each meta's `listType`; -1 means no type, as set by `resetListType`.
     */
    @Override
    public void setListType(int listType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3656")) {
            ipChange.ipc$dispatch("3656", new Object[]{this, Integer.valueOf(listType)});
            return;
        }
        this.mListType = listType;
    }

    @Override
    public void resetListType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3598")) {
            ipChange.ipc$dispatch("3598", new Object[]{this});
            return;
        }
        this.mListType = -1;
    }

    @Override
    public String getRankId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3073")) {
            return (String) ipChange.ipc$dispatch("3073", new Object[]{this});
        }
        return this.mRankId;
    }

    @Override
    public String getFilterRankId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3023")) {
            return (String) ipChange.ipc$dispatch("3023", new Object[]{this});
        }
        return this.mFilterRankId;
    }

    /**
     * Prefers the datasource already created by the controller's prefetch helper and tells that
     * helper to deliver its callback; otherwise it builds a new one. The page model, widget model
     * adapter and filter objects are then all bound to that same datasource.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3202")) {
            ipChange.ipc$dispatch("3202", new Object[]{this});
            return;
        }
        SearchContextStub contextStub = new SearchContextStub();
        DataPrefetchHelper searchRequest = this.mSearchShopController.getSearchRequest();
        if (searchRequest != null) {
            this.mDataSource = searchRequest.getController();
            searchRequest.notifyCallback();
        }
        if (this.mDataSource == null) {
            this.mDataSource = new XSearchDatasource(getContext(), this.mSearchResultPage.getStateHolder());
        }
        this.mDataSource.setSrpLayout(this);
        // Subscribing here lets the datasource bus deliver `After`, `MetaHolder`, `RefreshList`
        // and scroll events to this layout; `destroy` unsubscribes.
        this.mDataSource.subscribe(this);
        this.mPageModel = new PageModel<XSearchDatasource>(this.mDataSource, contextStub) {
            private static transient IpChange $ipChange;

            @Override
            public void tryFireFirstScreenPerfMesasureEvent() {
                boolean warmedUp;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2658")) {
                    ipChange.ipc$dispatch("2658", new Object[]{this});
                    return;
                }
                try {
                    // The first-screen performance event fires only when no warmup helper exists
                    // or it is not warmed up, so a warmed-up page is not measured as a cold first
                    // screen. Errors are printed and swallowed.
                    if (XSearchLayout.this.mDataSource.getWarmupHelper() == null || !XSearchLayout.this.mDataSource.getWarmupHelper().isWarmedUp()) {
                        warmedUp = false;
                    } else {
                        warmedUp = true;
                    }
                    if (!warmedUp) {
                        super.tryFireFirstScreenPerfMesasureEvent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        this.mPageModel.setPageConfig("showSceneLayer", true);
        this.mPageModel.setBundleUrl("app://xsearchresult");
        this.mPageModel.setSingleChildMode(true);
        this.mModelAdapter = new SearchBarModelAdapter(this.mPageModel, this.mDataSource);
        // Each child widget model gets its own new datasource attached to this layout, while
        // sharing this layout's page model.
        this.mModelAdapter.setModelCreator(new IWidgetModelCreator() {
            private static transient IpChange $ipChange;

            @Override
            public WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> createWidgetModel(String name) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2728")) {
                    return (WidgetModelAdapter) ipChange.ipc$dispatch("2728", new Object[]{this, name});
                }
                DebugLog.logDebug(TAG, "create a new widget model " + name);
                XSearchDatasource xSearchDatasource = new XSearchDatasource(XSearchLayout.this.getContext(), XSearchLayout.this.mSearchResultPage.getStateHolder());
                xSearchDatasource.setSrpLayout(XSearchLayout.this);
                return new SearchBarModelAdapter(XSearchLayout.this.mPageModel, xSearchDatasource);
            }
        });
        // Bound last because both need the datasource created above.
        this.mFilterBridge.bindDatasource(this.mDataSource);
        this.mFilterFunctionProvider.bind(this.mFilterBridge, this.onFilterChangedListener, this.mDataSource);
    }

    /**
     * Starts the page. It marks the tab loaded, clears the host's right-info and genius-bar slots
     * and the banner filters, merges the extra params, and (unless prefetched) replaces the
     * datasource params and starts a new search. It then builds the widget and shows the skeleton.
     * Extra params accumulate across calls, because `mSearchExtraParamMap` is not cleared here.
     */
    @Override
    public void load(@NonNull Map<String, Object> map, @Nullable Map<String, Object> extraParams, boolean prefetched, @Nullable SearchParams searchParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3289")) {
            ipChange.ipc$dispatch("3289", new Object[]{this, map, extraParams, Boolean.valueOf(prefetched), searchParams});
            return;
        }
        setTabLoaded(true);
        mSearchResultPage.getSearchModel().updateSmartRightInfo((SearchResponseMeta.UserSmartRightInfo) null, (SearchResultPage) null, false);
        mSearchResultPage.getSearchModel().updateGeniusBar((SearchResponseMeta.GeniusBarInfo) null, (SearchResultPage) null, false);
        UuidRegistry.getInstance().register(getContext());
        this.bannerPacketFilters.clear();
        // A prefetched datasource already holds its request params and search, so they are neither
        // cleared nor reissued.
        if (!prefetched) {
            ((SearchParamImpl) this.mDataSource.getCurrentParam()).getParams().clear();
        }
        if (extraParams != null) {
            this.mSearchExtraParamMap.putAll(extraParams);
        }
        String paramValue = this.mPageModel.getCurrentDatasource().getParamValue("tabId");
        // In multi-tab mode a missing tab id is filled with "unselected", but only when neither
        // the datasource, the map nor the extra params supply one. Example: extra params holding
        // "tabId" → the map is left unchanged.
        if (SearchGlobal.getInstance(getContext()).isMultiTabEnabled() && TextUtils.isEmpty(paramValue) && !map.containsKey("tabId") && !this.mSearchExtraParamMap.containsKey("tabId")) {
            map.put("tabId", "unselected");
        }
        if (!prefetched) {
            // The map is added first and the extra params are set over it, so extra params win on
            // duplicate keys. Cancelling the current task before `doNewSearch` stops an earlier
            // request from delivering results into this search.
            this.mDataSource.addParamsToCurrent(map);
            this.mDataSource.setParamsToCurrent(this.mSearchExtraParamMap);
            this.mDataSource.cancelCurrent();
            this.mDataSource.doNewSearch();
        }
        rebuildPageWidget();
        // Single-tab mode shows the first-load skeleton here; in multi-tab mode the skeleton
        // appears through `showLoading` on later requests.
        if (!SearchGlobal.getInstance(getContext()).isMultiTabEnabled()) {
            showSkeletonLoading(true);
        }
        if (searchParams != null && StringUtils2.isNotEmpty(searchParams.displayKeyword)) {
            // Read by the first `After` event as the history key when the history-cache switch is
            // on.
            this.mDataSource.lastTabId = searchParams.displayKeyword;
        }
        // Deferred 100 ms so the first search is started before extra work. With view preloading
        // on, two preload calls are made on the activity's preloader; otherwise a MUS instance is
        // created for this layout.
        MainHandler2.MAIN_HANDLER.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "4018")) {
                    if (SearchGlobal.getInstance(XSearchLayout.this.mXSearchActivity).isViewPreloadEnabled()) {
                        if (SearchViewUtils.getViewPreloader(XSearchLayout.this.mXSearchActivity) != null) {
                            SearchViewUtils.getViewPreloader(XSearchLayout.this.mXSearchActivity).preload(3, 0);
                            SearchViewUtils.getViewPreloader(XSearchLayout.this.mXSearchActivity).preload(3, 100);
                        }
                    } else {
                        XSearchLayout.this.initMusInstance(SearchGlobals.searchCore);
                    }
                } else {
                    ipChange.ipc$dispatch("4018", new Object[]{this});
                }
            }
        }, 100L);
    }

    /**
     * Creates the instance at most once and never after `destroy`. Flags come from the core's misc
     * config. A failure is printed and leaves the field null, so a later call could try again.
     */
    private void initMusInstance(SCore sCore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3204")) {
            ipChange.ipc$dispatch("3204", new Object[]{this, sCore});
        } else if (this.musInstance == null && !this.mIsDestroyed) {
            try {
                MUSInstanceConfig musInstanceConfig = new MUSInstanceConfig();
                musInstanceConfig.setIncremental(sCore.config().misc().ENABLE_MUISE_INCREMENTAL).setRecycledWhenDetached(sCore.config().misc().ENABLE_MUISE_RECYCLE_WHEN_DETACH);
                this.musInstance = MUSInstanceFactory.getInstance().createInstance(getContext(), musInstanceConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only for the first load of this tab. The tab id is set after the optional params, so it
     * wins over a `tabId` inside `params`. The widget must exist before the search starts so
     * results have a header to render into.
     */
    @Override
    public void loadTab(String tabId, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3301")) {
            ipChange.ipc$dispatch("3301", new Object[]{this, tabId, params});
        } else if (!this.mIsTabLoaded) {
            setTabLoaded(true);
            if (params != null) {
                this.mDataSource.setParams(params);
            }
            this.mDataSource.setParam("tabId", tabId);
            rebuildPageWidget();
            this.mDataSource.cancelCurrent();
            this.mDataSource.doNewSearch();
            showLoading();
        }
    }

    /**
     * Events are dropped when the widget has not been built yet or the event is null.
     */
    @Override
    public void postPageEvent(Object event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3510")) {
            ipChange.ipc$dispatch("3510", new Object[]{this, event});
        } else if (this.mSrpPageWidget != null && event != null) {
            this.mSrpPageWidget.postEvent(event);
        }
    }

    @Override
    public XSearchDatasource getDataSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2959")) {
            return (XSearchDatasource) ipChange.ipc$dispatch("2959", new Object[]{this});
        }
        return this.mDataSource;
    }

    /**
     * Reports the datasource's running task; it throws before `init`. The filter callback uses it
     * to ignore mode changes during a load.
     */
    public boolean isTurningPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3281")) {
            return ((Boolean) ipChange.ipc$dispatch("3281", new Object[]{this})).booleanValue();
        }
        return this.mDataSource.isTaskRunning();
    }

    @Override
    public SearchFilterManager getFilterFunctionProvider() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2987")) {
            return (SearchFilterManager) ipChange.ipc$dispatch("2987", new Object[]{this});
        }
        return this.mFilterFunctionProvider;
    }

    /**
     * Tracks an ad exposure only when the shop's ad info has a non-empty expo string; the shop and
     * its ad info are dereferenced without checks.
     */
    @Override
    public void onExpose(View view, ShopWithFoods shopWithFoods) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3436")) {
            ipChange.ipc$dispatch("3436", new Object[]{this, view, shopWithFoods});
            return;
        }
        String expo = shopWithFoods.getShop().getAdInfo().getExpo();
        if (StringUtils2.isNotEmpty(expo)) {
            O2OAdsUtils.trackViewExposureLegacy(view, expo, "ele_shop_cell_ad");
        }
    }

    /**
     * Stores the tab index on the host's state holder before refreshing the entry buttons from
     * that tab's meta, so `update` reads the new index.
     */
    @Override
    public void update(FilterTabCellBean filterTabCellBean, int index, @NonNull XSearchDatasource xSearchDatasource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3907")) {
            ipChange.ipc$dispatch("3907", new Object[]{this, filterTabCellBean, Integer.valueOf(index), xSearchDatasource});
            return;
        }
        this.mSearchResultPage.getStateHolder().setCurrentIndex(index);
        update(filterTabCellBean.filterItem.getMeta());
    }

    /**
     * The research index is written both before and after `executeSearch`, so the state holder
     * ends with this index whatever the search sets meanwhile.
     */
    @Override
    public void submitForResearch(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3873")) {
            ipChange.ipc$dispatch("3873", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        this.mSearchResultPage.getStateHolder().setResearchIndex(index);
        this.mSearchShopController.executeSearch(0, null, null, false, true, null);
        this.mSearchResultPage.getStateHolder().setResearchIndex(index);
    }

    @Override
    public void requestForError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3584")) {
            ipChange.ipc$dispatch("3584", new Object[]{this});
            return;
        }
        // Retries keep the current filter selections.
        request(true, new HashMap<String, Object>());
    }

    /**
     * Replaces the sort/auction params with the given map. `reloadRankFilter` is applied only when
     * the key is present, and a true value also drops the filter manager's simple params.
     * `resetFilter` true re-posts the current mode. The same map then becomes the request map and
     * receives all other merged params.
     */
    @Override
    public void onRefreshTabSearch(@NonNull Map<String, Object> map, JSONObject config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3458")) {
            ipChange.ipc$dispatch("3458", new Object[]{this, map, config});
            return;
        }
        this.mAuctionFilterParams.clear();
        this.mAuctionFilterParams.putAll(map);
        if (JSONUtils.contains(config, "reloadRankFilter")) {
            boolean reloadRankFilter = JSONUtils.getBoolean(config, "reloadRankFilter", false);
            if (getDataSource() != null) {
                getDataSource().setGoBackSearch(reloadRankFilter);
                if (reloadRankFilter) {
                    this.mFilterFunctionProvider.clearSimpleParams();
                }
            }
        }
        if (JSONUtils.contains(config, "resetFilter") && JSONUtils.getBoolean(config, "resetFilter", false)) {
            postPageEvent(SearchStateHolders.IntHolder.of(getSearchMode()));
        }
        request(true, map);
    }

    /**
     * Replaces, not merges: keys missing from the new map are dropped from the tab defaults.
     */
    public void updateTabDefaultParam(HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3936")) {
            ipChange.ipc$dispatch("3936", new Object[]{this, hashMap});
            return;
        }
        this.mTabDefaultParamMap.clear();
        this.mTabDefaultParamMap.putAll(hashMap);
    }

    /**
     * Asks the filter manager to serialise its current selections; `getFilterParameterStrCache`
     * returns that string.
     */
    public void updateFilterParameterStrCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3915")) {
            ipChange.ipc$dispatch("3915", new Object[]{this});
            return;
        }
        this.mFilterFunctionProvider.saveFilterJson();
    }

    /**
     * Merges the parameter sources into `map`, so later writers override earlier ones: extra → tab
     * default → banner → auction → filter manager. Example: extra `sort=a` and auction `sort=b` →
     * `b`, unless the filter manager writes `sort`. The caller's map is modified. The target
     * datasource's params are cleared first, so nothing from a previous request survives.
     */
    private void request(boolean keepFilters, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3567")) {
            ipChange.ipc$dispatch("3567", new Object[]{this, Boolean.valueOf(keepFilters), map});
            return;
        }
        if (this.mSearchExtraParamMap.size() > 0) {
            map.putAll(this.mSearchExtraParamMap);
        }
        if (this.mTabDefaultParamMap.size() > 0) {
            map.putAll(this.mTabDefaultParamMap);
        }
        map.putAll(this.bannerPacketFilters);
        map.putAll(this.mAuctionFilterParams);
        this.mFilterFunctionProvider.fillRequestParams(map, keepFilters);
        if (keepFilters) {
            // Only requests that keep filters carry the rapid-filter rank priority.
            setRankPriorityConfig(map);
        }

        // In multi-tab mode the tab id is forced over any merged value and the page model's
        // current datasource is used; otherwise this layout's own datasource receives the params.
        if (SearchGlobal.getInstance(getContext()).isMultiTabEnabled()) {
            map.put("tabId", this.mTabId);
            this.mPageModel.getCurrentDatasource().getCurrentParam().getParams().clear();
            this.mPageModel.getCurrentDatasource().addParamsToCurrent(map);
        } else {
            ((SearchParamImpl) this.mDataSource.getCurrentParam()).getParams().clear();
            this.mDataSource.addParamsToCurrent(map);
        }
        // While a new search has not yet succeeded (see the `After` handler), even a refresh is
        // sent as `doNewSearch` on this layout's datasource.
        if (this.mIsDoNewSearchStatus) {
            this.mDataSource.doNewSearch();
        } else if (SearchGlobal.getInstance(getContext()).isMultiTabEnabled()) {
            this.mPageModel.getCurrentDatasource().doRefreshListSearch();
        } else {
            this.mDataSource.doRefreshListSearch();
        }
        showLoading();
    }

    /**
     * 取已选中快筛项中最大的rankPriorityConfig放入请求参数
     */
    private void setRankPriorityConfig(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3680")) {
            ipChange.ipc$dispatch("3680", new Object[]{this, map});
        } else if (this.mSrpPageWidget != null) {
            try {
                ComplexFilterWidget complexFilterWidget = this.mSrpPageWidget.searchWidget(ComplexFilterWidget.class);
                if (!(complexFilterWidget == null || complexFilterWidget.getFilterData() == null)) {
                    RapidFilterData filterData = complexFilterWidget.getFilterData();
                    // `Integer.MIN_VALUE` marks both an item without a configured priority and
                    // "none found". Example: selected items with 3 and 7 plus an unselected 9 → 7
                    // is sent. No selected item with a priority → the key is not added. Widget
                    // errors are printed and swallowed.
                    int maxPriority = Integer.MIN_VALUE;
                    if (CollectionUtils2.isCollectionNotEmpty(filterData.multi)) {
                        for (int i = 0; i < filterData.multi.size(); i++) {
                            FilterItem filterItem = filterData.multi.get(i);
                            if ((filterItem.isSelected() || filterItem.hasDropdownSelected()) && filterItem.rankPriorityConfig != Integer.MIN_VALUE) {
                                maxPriority = Math.max(maxPriority, filterItem.rankPriorityConfig);
                            }
                        }
                    }
                    if (maxPriority != Integer.MIN_VALUE) {
                        map.put("fastFilterRankPriorityConfig", Integer.valueOf(maxPriority));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the banner filters from `config`. `bannerPacketFilters` is copied only when
     * `isSelected` is true; `smartCouponRequestId` is copied whenever non-empty. Example:
     * `isSelected` false with a request id → only the id is kept. A null config just clears the
     * map.
     */
    @Override
    public void setBannerPacketFilters(JSONObject config) {
        boolean selected;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3618")) {
            ipChange.ipc$dispatch("3618", new Object[]{this, config});
            return;
        }
        if (config == null || !config.getBooleanValue("isSelected")) {
            selected = false;
        } else {
            selected = true;
        }
        this.bannerPacketFilters.clear();
        if (selected) {
            this.bannerPacketFilters.put("bannerPacketFilters", config.getString("bannerPacketFilters"));
        }
        String string = config != null ? config.getString("smartCouponRequestId") : null;
        if (!TextUtils.isEmpty(string)) {
            this.bannerPacketFilters.put("smartCouponRequestId", string);
        }
    }

    @Override
    public void setUserSmartRightInfo(SearchResponseMeta.UserSmartRightInfo userSmartRightInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3800")) {
            ipChange.ipc$dispatch("3800", new Object[]{this, userSmartRightInfo});
            return;
        }
        this.mUserSmartRightInfo = userSmartRightInfo;
    }

    /**
     * Resets the filters and the sort/auction params, clears the stored smart-right info, and
     * stores the single packet filter as a one-element JSON array string. It then starts a new
     * search carrying only these banner params.
     */
    @Override
    public void filterBySmartRightParams(String packetFilter, String requestId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2923")) {
            ipChange.ipc$dispatch("2923", new Object[]{this, packetFilter, requestId});
            return;
        }
        reset();
        this.mUserSmartRightInfo = null;
        this.bannerPacketFilters.clear();
        List<String> packetFilters = new ArrayList<>();
        packetFilters.add(packetFilter);
        try {
            this.bannerPacketFilters.put("bannerPacketFilters", JSON.toJSONString(packetFilters));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(requestId)) {
            this.bannerPacketFilters.put("smartCouponRequestId", requestId);
        }
        doNewSearchByBannerFilter();
    }

    /**
     * Sends only the banner params (plus the tab id in multi-tab mode), not the extra, tab-default
     * or auction maps. The new-search status stays set until a successful result, so retries
     * through `request` are also new searches.
     */
    @Override
    public void doNewSearchByBannerFilter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2870")) {
            ipChange.ipc$dispatch("2870", new Object[]{this});
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.putAll(this.bannerPacketFilters);
        if (SearchGlobal.getInstance(getContext()).isMultiTabEnabled()) {
            params.put("tabId", this.mTabId);
        }
        this.mPageModel.getCurrentDatasource().getCurrentParam().getParams().clear();
        this.mPageModel.getCurrentDatasource().addParamsToCurrent(params);
        this.mIsDoNewSearchStatus = true;
        this.mPageModel.getCurrentDatasource().doNewSearch();
        showLoading();
    }

    /**
     * Restarts a tab from scratch. It clears filters (keeping the sort/auction params when
     * `keepParams` is true), allows a new genius-bar request, and lets the next meta capture a new
     * default mode. The tab store's meta and list view are cleared so the `After` handler stores
     * them again. Paging state is reset before the host is notified and the search starts.
     */
    @Override
    public void doNewSearchForTab(boolean keepParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2881")) {
            ipChange.ipc$dispatch("2881", new Object[]{this, Boolean.valueOf(keepParams)});
            return;
        }
        clearFilterStatus(keepParams);
        this.mHasRequestGeniusBar = false;
        this.mDefaultSearchMode = -1;
        SearchResultPage resultPage = SearchViewUtils.getResultPage(this.mXSearchActivity);
        if (!(TextUtils.isEmpty(this.mTabId) || getTabDataController().getTabData(this.mTabId) == null || resultPage == null)) {
            getTabDataController().putMeta(this.mTabId, (SearchResponseMeta) null);
            resultPage.setGlobalButtonData(false, true);
            getTabDataController().putListView(this.mTabId, (XSearchMedicalListView) null);
        }
        Map<String, Object> params = new HashMap<>();
        if (SearchGlobal.getInstance(getContext()).isMultiTabEnabled()) {
            params.put("tabId", this.mTabId);
        }
        if (keepParams) {
            params.putAll(this.mAuctionFilterParams);
            params.putAll(this.mSearchExtraParamMap);
        }
        this.mPageModel.getCurrentDatasource().getCurrentParam().getParams().clear();
        this.mPageModel.getCurrentDatasource().addParamsToCurrent(params);
        this.mPageModel.getCurrentDatasource().resetPageState();
        this.mIsDoNewSearchStatus = true;
        this.mSearchResultPage.getSearchModel().onNewSearch(this);
        this.mPageModel.getCurrentDatasource().doNewSearch();
        showLoading();
    }

    /**
     * Clears the filter-manager selections but keeps the sort/auction and extra params. The list
     * type is reset before the new mode is set, so the mode change is flagged for the next meta.
     * The mode event is posted after the request has been issued.
     */
    @Override
    public void doSearchForSearchModeTab(int searchMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2904")) {
            ipChange.ipc$dispatch("2904", new Object[]{this, Integer.valueOf(searchMode)});
        } else {
            clearFilterStatus(true);
            Map<String, Object> params = new HashMap<>();
            if (SearchGlobal.getInstance(getContext()).isMultiTabEnabled()) {
                params.put("tabId", this.mTabId);
            }
            resetListType();
            setSearchMode(searchMode);
            params.putAll(this.mAuctionFilterParams);
            params.putAll(this.mSearchExtraParamMap);
            request(false, params);
            this.mPageModel.getCurrentDatasource().postEvent(SearchStateHolders.IntHolder.of(getSearchMode()));
        }
    }

    /**
     * Merges into the existing sort/auction params instead of replacing them, unlike
     * `onRefreshTabSearch`. `reloadRankFilter` defaults to false when missing or when the config
     * is null.
     */
    @Override
    public void doAuctionSearch(JSONObject filterParams, JSONObject config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2860")) {
            ipChange.ipc$dispatch("2860", new Object[]{this, filterParams, config});
            return;
        }
        if (filterParams != null) {
            this.mAuctionFilterParams.putAll(filterParams);
        }
        boolean reloadRankFilter = JSONUtils.getBoolean(config, "reloadRankFilter", false);
        if (getDataSource() != null) {
            getDataSource().setGoBackSearch(reloadRankFilter);
            if (reloadRankFilter) {
                this.mFilterFunctionProvider.clearSimpleParams();
            }
        }
        request(true, new HashMap<String, Object>());
    }

    /**
     * Custom params are kept by the filter manager, so `request(true, …)` adds them.
     * `clearFilterStatus` removes them.
     */
    @Override
    public void doGeniusBarSearch(@Nullable Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2864")) {
            ipChange.ipc$dispatch("2864", new Object[]{this, map});
            return;
        }
        this.mFilterFunctionProvider.setCustomParams(map);
        request(true, new HashMap<String, Object>());
    }

    @Override
    public void expandFoldedShop(@NonNull JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2919")) {
            ipChange.ipc$dispatch("2919", new Object[]{this, params});
        } else if (this.mDataSource != null) {
            this.mDataSource.handleTabFilter(params);
        }
    }

    /**
     * Runs a new keyword on the same page and needs both the datasource and the widget. Without
     * `keepState` the extra params are dropped, the app bar offset is cached for 100 ms and the
     * header and scene layer get a default-state event. Extra params passed in `map` are added to
     * what remains.
     */
    @Override
    public void replaceSearch(@NonNull JSONObject params, Map<String, Object> map, boolean keepState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3551")) {
            ipChange.ipc$dispatch("3551", new Object[]{this, params, map, Boolean.valueOf(keepState)});
        } else if (this.mDataSource != null && this.mSrpPageWidget != null) {
            String keyword = JSONUtils.getString(params, "keyword");
            boolean forceResetScroll = JSONUtils.getBoolean(params, "forceResetScroll", false);
            clearFilterStatus(false);
            if (!keepState) {
                this.mSearchExtraParamMap.clear();
                if (this.mSrpScrollHelper.getAppBarLayout() != null) {
                    this.cachedAppBarOffset = this.mSrpScrollHelper.getAppBarLayout().getCurrentOffset();
                    UiThreadUtils.HANDLER.postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "2738")) {
                                ipChange.ipc$dispatch("2738", new Object[]{this});
                                return;
                            }
                            XSearchLayout.this.cachedAppBarOffset = Integer.MAX_VALUE;
                        }
                    }, 100L);
                }
            }
            Map<String, Object> requestParams = new HashMap<>();
            if (SearchGlobal.getInstance(getContext()).isMultiTabEnabled()) {
                requestParams.put("tabId", this.mTabId);
            }
            if (CollectionUtils2.isMapNotEmpty(map)) {
                this.mSearchExtraParamMap.putAll(map);
            }
            if (CollectionUtils2.isMapNotEmpty(this.mSearchExtraParamMap)) {
                requestParams.putAll(this.mSearchExtraParamMap);
            }
            this.mPageModel.getCurrentDatasource().getCurrentParam().getParams().clear();
            this.mPageModel.getCurrentDatasource().addParamsToCurrent(requestParams);
            this.mPageModel.getCurrentDatasource().replaceKeyword(keyword, keepState, forceResetScroll);
            SearchStateHolders.DefaultHolder create = SearchStateHolders.DefaultHolder.create();
            if (!keepState) {
                SceneLayerChildPageWidget sceneLayerChildPageWidget = this.mSrpPageWidget.searchWidget(SceneLayerChildPageWidget.class);
                BaseSrpHeaderWidget baseSrpHeaderWidget = this.mSrpPageWidget.searchWidget(BaseSrpHeaderWidget.class);
                // With both mbox presenters present the default-state event is delivered to them
                // directly; otherwise it is posted on the widget bus for whoever subscribes.
                if (sceneLayerChildPageWidget == null || !(sceneLayerChildPageWidget.getPresenter() instanceof MboxChildPagePresenter) || baseSrpHeaderWidget == null || !(baseSrpHeaderWidget.getPresenter() instanceof MboxHeaderPresenter)) {
                    this.mSrpPageWidget.postEvent(create);
                } else {
                    ((MboxHeaderPresenter) baseSrpHeaderWidget.getPresenter()).onEventMainThread(create);
                    ((MboxChildPagePresenter) sceneLayerChildPageWidget.getPresenter()).onEventMainThread(create);
                }
            }
            showLoading();
        }
    }

    /**
     * Clears all filter-manager and custom params, the banner filters, the genius-bar request flag
     * and, unless `keepAuctionParams` is true, the sort/auction params. Host slots are cleared
     * only when this layout had stored info, so another layout's bar is not removed needlessly.
     */
    private void clearFilterStatus(boolean keepAuctionParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2820")) {
            ipChange.ipc$dispatch("2820", new Object[]{this, Boolean.valueOf(keepAuctionParams)});
            return;
        }
        this.mFilterFunctionProvider.clearAll();
        this.mFilterFunctionProvider.clearCustomParams();
        this.mHasRequestGeniusBar = false;
        if (!keepAuctionParams) {
            this.mAuctionFilterParams.clear();
        }
        this.bannerPacketFilters.clear();
        if (this.mGeniusBarInfo != null) {
            this.mSearchResultPage.getSearchModel().updateGeniusBar((SearchResponseMeta.GeniusBarInfo) null, (SearchResultPage) null, false);
            this.mGeniusBarInfo = null;
        }
        if (this.mUserSmartRightInfo != null) {
            this.mSearchResultPage.getSearchModel().updateSmartRightInfo((SearchResponseMeta.UserSmartRightInfo) null, (SearchResultPage) null, false);
            this.mUserSmartRightInfo = null;
        }

    }

    /**
     * The destroyed flag is set first, so pending genius-bar posts and MUS creation see it and
     * stop. Cleanup errors are printed, and the page widget is still destroyed afterwards.
     */
    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2842")) {
            ipChange.ipc$dispatch("2842", new Object[]{this});
            return;
        }
        this.mIsDestroyed = true;
        this.mSrpPageInfoManager.reset();
        try {
            if (this.mDataSource != null) {
                this.mDataSource.unsubscribe(this);
            }
            if (this.xSearchListView != null) {
                ELMComputer.removeCallback(ELMComputer.Scheme.HYPERION, this.xSearchListView);
                DebugLog.logDebug(TAG, "ELMComputer removeCallback:" + this.xSearchListView);
            }
            if (this.musInstance != null) {
                this.musInstance.destroy();
            }
            if (this.mDataSource != null) {
                this.mDataSource.destroy();
            }
            SearchSession.getInstance(getContext()).getEventBus().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        destroyPageWidget();
    }

    public void setXSearchListView(XSearchMedicalListView xSearchMedicalListView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3821")) {
            ipChange.ipc$dispatch("3821", new Object[]{this, xSearchMedicalListView});
            return;
        }
        this.xSearchListView = xSearchMedicalListView;
    }

    public XSearchMedicalListView getXSearchListView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3176")) {
            return (XSearchMedicalListView) ipChange.ipc$dispatch("3176", new Object[]{this});
        }
        return this.xSearchListView;
    }

    public boolean isDestroyed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3249")) {
            return ((Boolean) ipChange.ipc$dispatch("3249", new Object[]{this})).booleanValue();
        }
        return this.mIsDestroyed;
    }

    /**
     * Clears the sort/auction params and both filter objects, but keeps the banner filters, extra
     * params and tab defaults.
     */
    @Override
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3592")) {
            ipChange.ipc$dispatch("3592", new Object[]{this});
            return;
        }
        this.mAuctionFilterParams.clear();
        this.mFilterBridge.reset();
        this.mFilterFunctionProvider.clearAll();
    }

    @Override
    public FilterBridge getFilterBridge() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2974")) {
            return (FilterBridge) ipChange.ipc$dispatch("2974", new Object[]{this});
        }
        return this.mFilterBridge;
    }

    /**
     * True when the filter manager has any selection or any sort/auction param is stored.
     */
    @Override
    public boolean hasFilterParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3183")) {
            return ((Boolean) ipChange.ipc$dispatch("3183", new Object[]{this})).booleanValue();
        }
        if (this.mFilterFunctionProvider.hasSelectedFilters() || this.mAuctionFilterParams.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public Map<String, Object> getFilterParameterMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2995")) {
            return (Map) ipChange.ipc$dispatch("2995", new Object[]{this});
        }
        // Here the sort/auction params are written after the filter manager's map and win on
        // duplicates, the reverse of the order used in `request`. Example: filter manager `sort=x`
        // and auction `sort=y` → `y`.
        Map<String, Object> buildRequestParams = this.mFilterFunctionProvider.buildRequestParams();
        buildRequestParams.putAll(this.mAuctionFilterParams);
        return buildRequestParams;
    }

    @Override
    public String getFilterParameterStrCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3010")) {
            return (String) ipChange.ipc$dispatch("3010", new Object[]{this});
        }
        return this.mFilterFunctionProvider.getFilterJson();
    }

    /**
     * Only modes 2 and 3 are accepted. With `notifyFilter` true the mode event is posted and the
     * request drops kept filters; with false the request keeps them.
     */
    @Override
    public void onWeexUpdateSearchMode(int searchMode, boolean notifyFilter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3498")) {
            ipChange.ipc$dispatch("3498", new Object[]{this, Integer.valueOf(searchMode), Boolean.valueOf(notifyFilter)});
        } else if (searchMode == 3 || searchMode == 2) {
            setSearchMode(searchMode);
            resetListType();
            if (notifyFilter) {
                postPageEvent(SearchStateHolders.IntHolder.of(searchMode));
            }
            request(!notifyFilter, new HashMap<String, Object>());
        }
    }

    /**
     * Places the skeleton below the header. In the full-header case the top is app bar height +
     * top bar + scene layer, plus the current offset when reset-scroll is disabled. Example: 300 +
     * (−120) + 44 + 0 = 224. Without an app bar the top stays 0.
     */
    private void showSkeletonLoading(boolean firstLoad) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3839")) {
            ipChange.ipc$dispatch("3839", new Object[]{this, Boolean.valueOf(firstLoad)});
            return;
        }
        initSkeletonView(this.mDataSource.refreshListMode);
        int sceneLayerHeight = this.mSrpScrollHelper.getSceneLayerHeight();
        int top = 0;
        if (this.mSrpScrollHelper.getAppBarLayout() != null) {
            if (this.mDataSource.getPageSize()) {
                this.mDataSource.getPageIndex();
            } else if (this.mDataSource.getDelegate()) {
                top = this.mSrpScrollHelper.getAppBarLayout().getCheckedHeight() + this.mSrpScrollHelper.getTopBarHeight();
            } else {
                if (this.mSrpScrollHelper.getAppBarLayout().isDisableResetScroll()) {
                    top = this.mSrpScrollHelper.getAppBarLayout().getCurrentOffset();
                }
                top = this.mSrpScrollHelper.getAppBarLayout().getHeight() + top + this.mSrpScrollHelper.getTopBarHeight() + sceneLayerHeight;
            }
        }
        this.mSearchSkeletonView.show(top, SearchViewUtils.getTopOffset(this.mXSearchActivity), firstLoad);
    }

    /**
     * Cancels a pending delayed hide first, so it cannot remove the skeleton being shown now.
     */
    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3830")) {
            ipChange.ipc$dispatch("3830", new Object[]{this});
            return;
        }
        if (this.mHideLoadingRunnable != null) {
            UiThreadUtils.HANDLER.removeCallbacks(this.mHideLoadingRunnable);
            this.mHideLoadingRunnable = null;
        }
        showSkeletonLoading(false);
    }

    /**
     * Removes the skeleton at once, or 100 ms later while the filter bar is shown and the result
     * is not yet rendered, so the skeleton stays until the list can draw. The pending runnable is
     * kept in the field, so `showLoading` can cancel it.
     */
    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3187")) {
            ipChange.ipc$dispatch("3187", new Object[]{this});
            return;
        }
        if (this.mSearchSkeletonView != null) {
            this.mSearchSkeletonView.isShowing();
        }
        this.mHideLoadingRunnable = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3956")) {
                    ipChange.ipc$dispatch("3956", new Object[]{this});
                    return;
                }
                XSearchLayout.this.mHideLoadingRunnable = null;
                if (XSearchLayout.this.mSearchSkeletonView != null) {
                    XSearchLayout.this.removeView((View) XSearchLayout.this.mSearchSkeletonView);
                    XSearchLayout.this.mSearchSkeletonView.hide();
                }
            }
        };
        if (this.mDataSource.isFilterBarShown() && !this.mDataSource.getResultDelegate().isRendered()) {
            UiThreadUtils.HANDLER.postDelayed(this.mHideLoadingRunnable, 100L);
        } else {
            this.mHideLoadingRunnable.run();
            this.mHideLoadingRunnable = null;
        }
    }

    /**
     * Detaches the skeleton from any parent before adding it again, because adding a view that
     * already has a parent throws `IllegalStateException`. Re-adding places it above the widget
     * views. The top margin is skipped when the datasource is in refresh-list mode.
     */
    private void initSkeletonView(boolean noTopMargin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3232")) {
            ipChange.ipc$dispatch("3232", new Object[]{this, Boolean.valueOf(noTopMargin)});
            return;
        }
        if (this.mSearchSkeletonView == null) {
            this.mSearchSkeletonView = new SearchLoadingLayout(getContext());
        }
        View view = (View) this.mSearchSkeletonView;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-1, -1);
        if (!noTopMargin) {
            marginLayoutParams.topMargin = SearchViewUtils.getTopOffset(this.mXSearchActivity);
        }
        addView(view, marginLayoutParams);
    }

    @Override
    public boolean isInitialSearchLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3261")) {
            return ((Boolean) ipChange.ipc$dispatch("3261", new Object[]{this})).booleanValue();
        }
        return this.mIsInitialSearchLayout;
    }

    @Override
    public boolean scrollY(int dy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3611")) {
            return ((Boolean) ipChange.ipc$dispatch("3611", new Object[]{this, Integer.valueOf(dy)})).booleanValue();
        }
        return this.mSrpScrollHelper.scrollY(dy);
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3311")) {
            ipChange.ipc$dispatch("3311", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // The helper is attached after the view itself, once a window exists.
        this.mSrpScrollHelper.onAttachedToWindow();
    }

    public SearchPageWidget getSrpPageWidget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3120")) {
            return (SearchPageWidget) ipChange.ipc$dispatch("3120", new Object[]{this});
        }
        return this.mSrpPageWidget;
    }

    @Override
    public float getSceneMaskAlphaRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3086")) {
            return ((Float) ipChange.ipc$dispatch("3086", new Object[]{this})).floatValue();
        }
        return this.mSrpScrollHelper.getSceneMaskAlphaRatio();
    }

    @Override
    public boolean isShowStatusMaskView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3272")) {
            return ((Boolean) ipChange.ipc$dispatch("3272", new Object[]{this})).booleanValue();
        }
        return this.mSrpScrollHelper.isShowStatusMaskView();
    }

    @Override
    public void registerConfigListener(AbTestData.Listener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3544")) {
            ipChange.ipc$dispatch("3544", new Object[]{this, listener});
        } else if (listener != null) {
            // Null listeners are ignored.
            this.mSrpPageInfoManager.addListener(listener);
        }
    }

    @Override
    public VaneRequestHelper.VaneQueryContext getVaneRequestData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3164")) {
            return (VaneRequestHelper.VaneQueryContext) ipChange.ipc$dispatch("3164", new Object[]{this});
        }
        if (this.mVaneRequestData == null) {
            this.mVaneRequestData = new VaneRequestHelper.VaneQueryContext();
        }
        return this.mVaneRequestData;
    }

    @Override
    public String getUTPageId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3157")) {
            return (String) ipChange.ipc$dispatch("3157", new Object[]{this});
        }
        return this.mPageId;
    }

    public void updateSearchTabBean(TabBean tabBean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3925")) {
            ipChange.ipc$dispatch("3925", new Object[]{this, tabBean});
        } else if (tabBean != null && (tabBean instanceof SearchTabBean)) {
            // Other bean types are ignored and keep the previously stored bean.
            this.mSearchTabBean = (SearchTabBean) tabBean;
        }
    }

    public void onEvent(ScrollEvent.LastVisibleItemPositionChanged lastVisibleItemPositionChanged) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3342")) {
            ipChange.ipc$dispatch("3342", new Object[]{this, lastVisibleItemPositionChanged});
        } else if (lastVisibleItemPositionChanged != null) {
            // Passes the position plus one, e.g. last visible index 9 → 10, whereas
            // `DatasourcePosition` values are passed unchanged.
            this.mSearchResultPage.getSearchModel().onPositionChanged(lastVisibleItemPositionChanged.position + 1);
        }
    }

    @Override
    @NonNull
    public ExposeListener getAdShopExposeListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2937")) {
            return (ExposeListener) ipChange.ipc$dispatch("2937", new Object[]{this});
        }
        return this;
    }

    @Override
    public XSearchLayout getCurrentXSearchLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2948")) {
            return (XSearchLayout) ipChange.ipc$dispatch("2948", new Object[]{this});
        }
        // Single-page implementation: the current, initial and by-datasource layout lookups all
        // return this layout, whatever the argument.
        return this;
    }

    @Override
    @NonNull
    public SearchResultPage getInitialSearchLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3031")) {
            return (SearchResultPage) ipChange.ipc$dispatch("3031", new Object[]{this});
        }
        return this;
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3068")) {
            return (String) ipChange.ipc$dispatch("3068", new Object[]{this});
        }
        return "Page_SearchResult";
    }

    @Override
    @NonNull
    @NotNull
    public XSearchLayout getSearchLayoutByDataSource(@NotNull XSearchDatasource xSearchDatasource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3093")) {
            return (XSearchLayout) ipChange.ipc$dispatch("3093", new Object[]{this, xSearchDatasource});
        }
        return this;
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3115")) {
            return (String) ipChange.ipc$dispatch("3115", new Object[]{this});
        }
        return "11834799";
    }

    @Override
    @NonNull
    public ViewGroup getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3170")) {
            return (ViewGroup) ipChange.ipc$dispatch("3170", new Object[]{this});
        }
        return this;
    }

    @Override
    public <T> T queryTreeInstance(Class<T> clazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3519")) {
            return (T) ipChange.ipc$dispatch("3519", new Object[]{this, clazz});
        }
        // Returns null for every class.
        return null;
    }

    @Override
    public void setGlobalButtonData(boolean visible, boolean update) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3625")) {
            ipChange.ipc$dispatch("3625", new Object[]{this, Boolean.valueOf(visible), Boolean.valueOf(update)});
        }
    }

    @Override
    public void setPageInfo(JSONObject pageInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3671")) {
            ipChange.ipc$dispatch("3671", new Object[]{this, pageInfo});
        }
    }
}
