/*
 * Builds and drives a tabbed shop page: it creates one datasource per tab, builds the root page
 * widget over them, and relays host configuration, request parameters and pushed JSON data to the
 * matching datasource or widget. Setters store their value in a field and, once the widget or page
 * model exists, also push it there, so values set before createWidget are replayed during
 * creation. Data goes in by tab index through setRequestedData, appendRequestedData,
 * setPartialData, updateListItemsData and insertListItemsData, and results, tab changes, sticky
 * states and scroll sections come back to the host through IDataListener from the main-thread
 * event handlers. The expected order is configure, createWidget, doInitSearch, then onResume and
 * onPause, and finally destroy; static hooks registered beforehand can replace datasource and
 * widget creation and supply the shared SCore.
 */
package com.taobao.android.searchbaseframe.eleshop.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.widget.IWidgetModelCreator;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.eleshop.SFEleShopConfig;
import com.taobao.android.searchbaseframe.eleshop.childpage.event.EleShopChildPageEvent;
import com.taobao.android.searchbaseframe.eleshop.list.event.EleShopListRecheckAppearEvent;
import com.taobao.android.searchbaseframe.eleshop.page.BaseEleShopPageWidget;
import com.taobao.android.searchbaseframe.eleshop.page.event.EleShopInnerScrollEvent;
import com.taobao.android.searchbaseframe.eleshop.page.event.EleShopPagePaddingEvent;
import com.taobao.android.searchbaseframe.eleshop.page.event.EleShopScrollEvent;
import com.taobao.android.searchbaseframe.eleshop.page.uikit.EleShopPageLayout;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.nx3.DynamicErrorListener;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.nx3.template.TemplateSyncDownloadUtil;
import com.taobao.android.searchbaseframe.nx3.util.TemplateConfigParser;
import com.taobao.android.searchbaseframe.track.FirstScreenPerfMeasureEvent;
import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.NoOpViewSetter;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSMonitorInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the widget holder for the page widget; getCore hands out the shared lazily created core
 * and findView always returns null.
 */
public class EleShopModule implements IWidgetHolder {
    private static final String LOG_TAG = "XslModule";

    /**
     * The static hooks below are shared by every module instance, so registering one affects
     * modules created afterwards as well as existing ones.
     */
    private static ICompCallback sCompCallback;
    private static ICompGetter sCompGetter;
    private static ISCoreGetter sCoreGetter;
    /**
     * Volatile so that the unsynchronized first check in c() and safeC() sees a fully published
     * core.
     */
    private static volatile SCore sSCore;

    /**
     * Every datasource this module has prepared, in creation order; tab lookups scan it and return
     * the first whose current tab index matches.
     */
    private final List<EleShopDatasource> mDatasourceList = new ArrayList<>();
    private @NonNull
    final Activity mActivity;
    /**
     * The tab-0 datasource; the API, top and TPP params, tracking name and result background apply
     * to it, and destroy clears it.
     */
    private @Nullable
    EleShopDatasource mInitDs;
    private IDataListener mDataListener;
    private BaseEleShopPageWidget mRootWidget;
    private String mApi, mApiVersion, mAlias;
    private PageModel<EleShopDatasource> mPageModel;
    /**
     * Last sticky state reported by the offset callback; the initial 0 makes triggerSection report
     * "top" until the layout says otherwise.
     */
    private int mOldState = 0;
    private boolean mHasPreload = false;
    /**
     * Guards doInitSearch so the initial search runs at most once per module.
     */
    private boolean mInitSearchCalled = false;
    /**
     * Makes the tab-redirect in setRequestedData happen at most once.
     */
    private boolean mFirstSetDataDone = false;
    private String mBundleUrl;

    private JSONObject mExtraStatusObject;

    /**
     * Padding values are mirrored into page config under "EleShopPageConfig_*" keys; keeping them
     * here lets createWidget replay values set earlier.
     */
    private int mTopPaddingTop;
    private int mTopPaddingBottom;
    private int mFoldPaddingTop;
    private int mFoldPaddingBottom;
    private int mListHeaderPaddingTop;
    private int mListHeaderPaddingBottom;
    private int mListItemsPaddingTop;
    private int mListItemsPaddingBottom;
    private int mListFooterPaddingTop;
    private int mListFooterPaddingBottom;

    /**
     * Last header and cell indices from ScrollIndexChange; -1 means none, and both at -1 outside
     * the top states yields the "fold" section.
     */
    private int mOldListHeaderIndex = -1;
    private int mOldCellIndex = -1;
    private String mTrackingName = null;

    private EleShopSearchResult.EleShopPullDownBean mBgPullDown;
    private boolean mBgAnim = true;
    private String mBgType, mBgConfig;
    private boolean mIsEShop = false;
    // 新增详情列表的背景是否透明的字段
    private boolean mIsListBackgroundTransparent = false;

    private RequestParamCallback mRequestParamCallback;
    /**
     * When true, doInitSearch asks the host for data through RequestParamCallback instead of
     * searching directly.
     */
    private boolean mPreventRequest = false;
    /**
     * Stored so a value set before createWidget is still applied to the widget.
     */
    private boolean mDisableDrag = false;
    private String mPreloadKeyUrl;

    private MUSInstance mMusInstance;

    /**
     * Fallback types forced onto every datasource, both existing ones and ones prepared later.
     */
    private final Map<String, String> mFallbackMap = new HashMap<>();

    private int mStickyStart = 0;

    private int mSectionChangeOffset = 0;

    /**
     * Start at -1; since the setters skip equal values, setting -1 before any other value changes
     * nothing.
     */
    private int mItemSpacing = -1;
    private int mItemMargin = -1;

    /**
     * Top params reach the datasource through setParam, TPP params through addTppParam.
     */
    private final Map<String, String> mTopParams = new HashMap<>();
    private final Map<String, String> mTppParams = new HashMap<>();

    public EleShopModule(@NonNull Activity activity) {
        mActivity = activity;
    }

    public void setMuiseInstance(MUSInstance instance) {
        this.mMusInstance = instance;
    }

    public static void registerCompCallback(ICompCallback callback) {
        sCompCallback = callback;
    }

    public static void registerCompGetter(ICompGetter getter) {
        sCompGetter = getter;
    }

    public static synchronized void registerSCore(ISCoreGetter coreGetter) {
        sCoreGetter = coreGetter;
    }

    @NonNull
    /* package */ public static SCore c() {
        if (sSCore != null) return sSCore;
        synchronized (EleShopModule.class) {
            if (sSCore != null) return sSCore;
            sSCore = sCoreGetter.getCore();
            onCreateSCore(sSCore);
            return sSCore;
        }
    }

    @Nullable
    /* package */ public static SCore safeC() {
        if (sSCore != null) return sSCore;
        synchronized (EleShopModule.class) {
            if (sSCore != null) return sSCore;
            if (sCoreGetter == null) return null;
            sSCore = sCoreGetter.getCore();
            onCreateSCore(sSCore);
            return sSCore;
        }
    }

    /**
     * Runs once per created core: registers the converter under the "eleshop" key and installs the
     * list style provider in the global config.
     */
    private static void onCreateSCore(SCore core) {
        EleShopConverter converter = new EleShopConverter();
        core.converter().setConverter("eleshop", converter);
        SFEleShopConfig.getInstance().list().setListStyleProvider(new EleShopListStyleProvider());
    }

    //开放方法：获取SearchBase内核
    @Override
    @NonNull
    public SCore getCore() {
        return c();
    }

    /**
     * Stored values are used by createFirstPageDs; if the initial datasource already exists it is
     * updated at once.
     */
    public void setApi(String api, String apiVersion, String alias) {
        mApi = api;
        mApiVersion = apiVersion;
        mAlias = alias;
        if (mInitDs != null) mInitDs.setApi(mApi, mApiVersion, mAlias);
    }

    public void setTrackingName(String name) {
        mTrackingName = name;
    }

    public int getStickyStart() {
        return mStickyStart;
    }

    public boolean isPreventRequest() {
        return mPreventRequest;
    }

    /**
     * Besides the flag, the page config copy is updated so the widget side sees the same value;
     * before createWidget it is replayed there.
     */
    public void setPreventRequest(boolean preventRequest) {
        this.mPreventRequest = preventRequest;
        if (mPageModel != null) {
            mPageModel.setPageConfig("EleShopPageConfig_PreventRequest", mPreventRequest);
        }
    }

    /**
     * The sticky start doubles as the widget's translation height; createWidget replays it.
     */
    public void setStickyStart(int stickyStart) {
        mStickyStart = stickyStart;
        if (mRootWidget != null) mRootWidget.setTransHeight(stickyStart);
    }

    /**
     * Stores the offset and asks the widget to re-read its paddings through commitPaddings.
     */
    public void setSectionChangeOffset(int offset) {
        mSectionChangeOffset = offset;
        if (mRootWidget != null)
            mPageModel.setPageConfig("EleShopPageConfig_SectionChangeOffset", mSectionChangeOffset);
        commitPaddings();
    }

    public void setPreloadKeyUrl(String url) {
        this.mPreloadKeyUrl = url;
    }

    /**
     * Replaces the stored set wholesale but only updates the initial datasource; params are set
     * and never removed there, so a key dropped from the new map keeps its old value on that
     * datasource.
     */
    public void setTopRequestParams(Map<String, String> params) {
        mTopParams.clear();
        mTopParams.putAll(params);
        if (mInitDs != null) updateDatasourceParams(mInitDs);
    }

    public void setTppRequestParams(Map<String, String> params) {
        mTppParams.clear();
        mTppParams.putAll(params);
        if (mInitDs != null) updateDatasourceParams(mInitDs);
    }

    /**
     * Copies both parameter maps onto the datasource, overwriting keys that are already present.
     */
    private void updateDatasourceParams(EleShopDatasource ds) {
        for (Map.Entry<String, String> e : mTopParams.entrySet()) {
            ds.setParam(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : mTppParams.entrySet()) {
            ds.addTppParam(e.getKey(), e.getValue());
        }
    }

    public void setBackgroundAnim(boolean enable) {
        mBgAnim = enable;
        if (mRootWidget != null) mRootWidget.setBackgroundAnim(mBgAnim);
    }

    /**
     * A null bean is ignored, so the previously set pull-down config stays in place.
     */
    public void setBackgroundSupportPullDown(EleShopSearchResult.EleShopPullDownBean pullDownBean) {
        if(pullDownBean == null){
            return;
        }
        mBgPullDown = pullDownBean;
        if (mRootWidget != null) mRootWidget.setBackgroundSupportPullDown(mBgPullDown);
    }

    /**
     * Not stored in a field: calling this before createWidget has no effect.
     */
    public void setPullDownEnable(boolean enable){
        if (mRootWidget != null){
            mRootWidget.setPullDownEnable(enable);
        }
    }

    public void setIsEShop(boolean isEShop) {
        mIsEShop = isEShop;
        if (mRootWidget != null) mRootWidget.setIsEShop(mIsEShop);
    }

    /**
     * 新增详情列表的背景是否透明的字段
     */
    public void setIsListBackgroundTransparent(boolean isListBackgroundTransparent) {
        mIsListBackgroundTransparent = isListBackgroundTransparent;
        if (mRootWidget != null) {
            mRootWidget.setListBackgroundTransparent(mIsListBackgroundTransparent);
        }
    }

    public void setBackground(String type, String config) {
        mBgType = type;
        mBgConfig = config;
        if (mRootWidget != null) mRootWidget.setBackground(mBgType, mBgConfig);
    }

    /**
     * Each padding setter skips equal values and otherwise writes page config only when the page
     * model exists; the widget picks the values up after commitPaddings posts its event.
     */
    public void setTopPaddingTop(int paddingTop) {
        if (mTopPaddingTop == paddingTop) return;
        mTopPaddingTop = paddingTop;
        if (mPageModel != null)
            mPageModel.setPageConfig("EleShopPageConfig_TopPaddingTop", mTopPaddingTop);
    }

    public void setTopPaddingBottom(int paddingBot) {
        if (mTopPaddingBottom == paddingBot) return;
        mTopPaddingBottom = paddingBot;
        if (mPageModel != null)
            mPageModel.setPageConfig("EleShopPageConfig_TopPaddingBottom", mTopPaddingBottom);
    }

    public void setFoldPaddingTop(int paddingTop) {
        if (mFoldPaddingTop == paddingTop) return;
        mFoldPaddingTop = paddingTop;
        if (mPageModel != null)
            mPageModel.setPageConfig("EleShopPageConfig_FoldPaddingTop", mFoldPaddingTop);
    }

    public void setFoldPaddingBottom(int paddingBot) {
        if (mFoldPaddingBottom == paddingBot) return;
        mFoldPaddingBottom = paddingBot;
        if (mPageModel != null)
            mPageModel.setPageConfig("EleShopPageConfig_FoldPaddingBottom", mFoldPaddingBottom);
    }

    public void setListHeaderPaddingTop(int paddingTop) {
        if (mListHeaderPaddingTop == paddingTop) return;
        mListHeaderPaddingTop = paddingTop;
        if (mPageModel != null)
            mPageModel.setPageConfig("EleShopPageConfig_ListHeaderPaddingTop", mListHeaderPaddingTop);
    }

    //-- 以下几个方法命名不准确，表现上（列表部分）表示Header， List， Footer
    public void setListHeaderPaddingBottom(int paddingBot) {
        if (mListHeaderPaddingBottom == paddingBot) return;
        mListHeaderPaddingBottom = paddingBot;
        if (mPageModel != null)
            mPageModel.setPageConfig(
                    "EleShopPageConfig_ListHeaderPaddingBottom",
                    mListHeaderPaddingBottom
            );
    }

    public void setListItemsPaddingTop(int paddingTop) {
        if (mListItemsPaddingTop == paddingTop) return;
        mListItemsPaddingTop = paddingTop;
        if (mPageModel != null)
            mPageModel.setPageConfig(
                    "EleShopPageConfig_ListItemsPaddingTop",
                    mListItemsPaddingTop
            );
    }

    public void setListItemsPaddingBottom(int paddingBot) {
        if (mListItemsPaddingBottom == paddingBot) return;
        mListItemsPaddingBottom = paddingBot;
        if (mPageModel != null)
            mPageModel.setPageConfig(
                    "EleShopPageConfig_ListItemsPaddingBottom",
                    mListItemsPaddingBottom
            );
    }

    //-- 以下几个方法命名不准确，表现上（列表部分）表示Header， List， Footer
    public void setListFooterPaddingTop(int paddingTop) {
        if (mListFooterPaddingTop == paddingTop) return;
        mListFooterPaddingTop = paddingTop;
        if (mPageModel != null)
            mPageModel.setPageConfig("EleShopPageConfig_ListFooterPaddingTop", mListFooterPaddingTop);
    }

    public void setListFooterPaddingBottom(int paddingBot) {
        if (mListFooterPaddingBottom == paddingBot) return;
        mListFooterPaddingBottom = paddingBot;
        if (mPageModel != null)
            mPageModel.setPageConfig(
                    "EleShopPageConfig_ListFooterPaddingBottom",
                    mListFooterPaddingBottom
            );
    }

    public void setItemSpacing(int mItemSpacing) {
        // The parameter shadows the field, hence the explicit this for the stored value.
        if (this.mItemSpacing == mItemSpacing) return;
        this.mItemSpacing = mItemSpacing;
        if (mPageModel != null)
            mPageModel.setPageConfig("EleShopPageConfig_ItemSpacing", mItemSpacing);
    }

    public void setItemMargin(int mItemMargin) {
        if (this.mItemMargin == mItemMargin) return;
        this.mItemMargin = mItemMargin;
        if (mPageModel != null)
            mPageModel.setPageConfig("EleShopPageConfig_ItemMargin", mItemMargin);
    }

    public void commitPaddings() {
        // Widgets re-read the padding page config when they receive this event; nothing is posted
        // before the widget exists.
        if (mRootWidget != null) mRootWidget.postEvent(new EleShopPagePaddingEvent());
    }

    /**
     * Returns the datasource already registered for the tab, otherwise creates one and prepares it
     * so later lookups find it.
     */
    public EleShopDatasource ensureDatasource(int tabIndex) {
        EleShopDatasource ds = getDatasourceByTab(tabIndex);
        if (ds != null) return ds;
        ds = createDatasource();
        prepareDatasource(tabIndex, ds);
        return ds;
    }

    /**
     * Creates but does not register a datasource; the host getter receives a null module, and c()
     * requires the core getter to be registered.
     */
    public static EleShopDatasource createDatasource() {
        return (sCompGetter != null) ?
                sCompGetter.onCreateDatasource(null, c()) :
                new EleShopDatasource(c());
    }

    /**
     * The host callback runs after subscription but before the tab index, extra status and
     * fallback types are applied; the datasource becomes findable by tab only at the final add.
     */
    private void prepareDatasource(int tabId, EleShopDatasource ds) {
        ds.setBundleUrl(mBundleUrl);
        // Subscribes this module to the datasource's events with priority 10 so the SearchEvent
        // handlers below receive results.
        ds.subscribe(this, 10);
        if (sCompCallback != null) {
            sCompCallback.onDsCreated(this, ds);
        }
        ds.setCurrentTabIndex(tabId);
        ds.setExtraStatus(mExtraStatusObject);
        setupFallbackMapForDs(ds);
        mDatasourceList.add(ds);
    }

    /**
     * Replaces the stored map and re-applies it to all registered datasources; entries dropped
     * from the map are not unset on datasources that already have them.
     */
    public void setFallbackMap(Map<String, String> map) {
        mFallbackMap.clear();
        mFallbackMap.putAll(map);
        for (int i = 0, s = mDatasourceList.size(); i < s; i++) {
            EleShopDatasource ds = mDatasourceList.get(i);
            setupFallbackMapForDs(ds);
        }
    }

    private void setupFallbackMapForDs(EleShopDatasource ds) {
        for (Map.Entry<String, String> entry : mFallbackMap.entrySet()) {
            ds.forceSetFallbackType(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Linear search by current tab index; returns null if no datasource holds that tab.
     */
    public EleShopDatasource getDatasourceByTab(int tab) {
        for (int i = 0, s = mDatasourceList.size(); i < s; i++) {
            EleShopDatasource ds = mDatasourceList.get(i);
            if (ds.getCurrentTabIndex() == tab) return ds;
        }
        return null;
    }

    /**
     * Returned ViewGroup is a custom ViewGroup. Do not embed it in RecyclerView
     * or NestedScrollView
     */
    public ViewGroup createWidget() {
        // A second call throws, so one module drives exactly one page widget.
        if (mRootWidget != null) {
            throw new IllegalStateException(
                    "EleShopModule can't create twice");
        }
        // Without an initial datasource a fresh tab-0 one is created and configured; otherwise the
        // existing one is registered as tab 0 and marked as preloaded, which changes the path
        // doInitSearch takes.
        if (mInitDs == null) {
            createFirstPageDs();
        } else {
            prepareDatasource(0, mInitDs);
            mHasPreload = true;
        }
        if (mTrackingName != null && mInitDs != null) {
            mInitDs.setTrackingName(mTrackingName);
        }

        // A registered getter fully replaces the default widget construction in
        // onCreatePageWidget.
        if (sCompGetter != null) {
            mRootWidget = sCompGetter.onCreatePageWidget(this, mActivity, mInitDs);
        } else {
            mRootWidget = onCreatePageWidget(mActivity, mInitDs);
        }

        // The widget's model must be a WidgetModelAdapter, including one built by a host getter,
        // or this cast throws.
        mPageModel = ((WidgetModelAdapter) mRootWidget.getModel()).getPageModel();
        mPageModel.setBundleUrl(mBundleUrl);
        // Replays every stored page config value so setters called before the widget existed still
        // take effect.
        mPageModel.setPageConfig("EleShopPageConfig_TopPaddingTop", mTopPaddingTop);
        mPageModel.setPageConfig("EleShopPageConfig_TopPaddingBottom", mTopPaddingBottom);
        mPageModel.setPageConfig("EleShopPageConfig_FoldPaddingTop", mFoldPaddingTop);
        mPageModel.setPageConfig("EleShopPageConfig_FoldPaddingBottom", mFoldPaddingBottom);
        mPageModel.setPageConfig("EleShopPageConfig_ListHeaderPaddingTop", mListHeaderPaddingTop);
        mPageModel.setPageConfig(
                "EleShopPageConfig_ListHeaderPaddingBottom", mListHeaderPaddingBottom);
        mPageModel.setPageConfig("EleShopPageConfig_ListItemsPaddingTop", mListItemsPaddingTop);
        mPageModel.setPageConfig(
                "EleShopPageConfig_ListItemsPaddingBottom", mListItemsPaddingBottom);
        mPageModel.setPageConfig("EleShopPageConfig_ListFooterPaddingTop", mListFooterPaddingTop);
        mPageModel.setPageConfig(
                "EleShopPageConfig_ListFooterPaddingBottom", mListFooterPaddingBottom);
        mPageModel.setPageConfig("EleShopPageConfig_ItemMargin", mItemMargin);
        mPageModel.setPageConfig("EleShopPageConfig_ItemSpacing", mItemSpacing);
        mPageModel.setPageConfig("EleShopPageConfig_SectionChangeOffset", mSectionChangeOffset);
        commitPaddings();
        mPageModel.setPageConfig("EleShopPageConfig_PreventRequest", mPreventRequest);

        if (sCompCallback != null) {
            sCompCallback.onPageWidgetCreated(this, mRootWidget);
        }

        // Subscribing to the widget's events is what delivers the child-page, tab and scroll-index
        // events to the handlers in this class.
        mRootWidget.subscribeEvent(this);
        mRootWidget.setBackground(mBgType, mBgConfig);
        mRootWidget.setBackgroundAnim(mBgAnim);
        mRootWidget.setBackgroundSupportPullDown(mBgPullDown);
        mRootWidget.setIsEShop(mIsEShop);
        // 设置详情背景否透明的字段
        mRootWidget.setListBackgroundTransparent(mIsListBackgroundTransparent);
        mRootWidget.setTransHeight(mStickyStart);
        // The layout reports every offset change; the page offset is always forwarded, and the
        // sticky state and section are recomputed only when the state value changes.
        mRootWidget.addCallback(new EleShopPageLayout.OnOffsetChangedCallback() {
            @Override
            public void onOffsetChanged(
                    int offsetDiff,
                    int offset,
                    int offsetTop,
                    int offsetBottom,
                    int headerHeight,
                    int footerHeight,
                    int listHeight,
                    int containerHeight,
                    int foldHeight,
                    int state
            ) {
                if (mDataListener != null) {
                    mDataListener.onPageScroll(offset);
                }
                if (state != mOldState) {
                    mOldState = state;
                    if (mDataListener != null) mDataListener.onStickyStateChanged(state);
                    triggerSection();
                }
                // Scroll events go to the global EventBus; the first carries the negated
                // difference and the second the absolute offset.
                EventBus.getDefault().post(new EleShopScrollEvent(-offsetDiff));
                EventBus.getDefault().post(new EleShopInnerScrollEvent(offset));
            }
        });
        mRootWidget.setDisableDrag(mDisableDrag);
        // Dynamic rendering errors from the widget are forwarded to the host listener without the
        // widget argument.
        mRootWidget.addDynErrorListener(new DynamicErrorListener() {
            @Override
            public void onDynamicError(IWidget widget, String error,
                                       Object dynamicValue, String key, String isUrl) {
                if (mDataListener != null) {
                    mDataListener.onDynamicError(error, dynamicValue, key, isUrl);
                }
            }
        });
        return mRootWidget.getView();
    }

    private void createFirstPageDs() {
        // ensureDatasource registers it for tab 0 before the API and params are applied.
        mInitDs = ensureDatasource(0);
        mInitDs.setApi(mApi, mApiVersion, mAlias);
        updateDatasourceParams(mInitDs);
    }

    public void setRequestParamCallback(RequestParamCallback callback) {
        mRequestParamCallback = callback;
    }

    /**
     * A child page asking for params is forwarded to the host with its tab index; nothing happens
     * without a callback.
     */
    public void onEventMainThread(EleShopChildPageEvent.RequestDatasourceParams event) {
        if (mRequestParamCallback != null) {
            mRequestParamCallback.onRequestParam(event.tabIndex);
        }
    }

    /**
     * A child page asking for data goes through the same guarded path as the initial request.
     */
    public void onEventMainThread(EleShopChildPageEvent.RequestDatasourceData event) {
        requestJSRequestInternal(event.tabIndex, event.page);
    }

    @Keep
    public void onEventMainThread(EleShopChildPageEvent.PagePullDown event) {
        if (mRequestParamCallback != null) {
            mRequestParamCallback.onPullUp();
        }
    }

    /**
     * The fired flag and the running-task check keep repeated requests for one tab from reaching
     * the host again until data arrives, since each data setter clears the flag. The first
     * triggerBefore argument is true only for page 1.
     */
    private void requestJSRequestInternal(int tabIndex, int page) {
        EleShopDatasource ds = getDatasourceByTab(tabIndex);
        if (ds != null && !ds.isJsRequestEventFired() && !ds.isTaskRunning()) {
            ds.setJsRequestEventFired(true);
            if (mRequestParamCallback != null) {
                mRequestParamCallback.onRequestData(tabIndex, page);
            }
            ds.triggerBefore(page == 1, false, false);
        }
    }

    public void setRequestedData(int tabIndex, JSONObject json) {
        // Example: requests prevented, only the tab-0 datasource registered, and the host answers
        // for tab 2; tab 2 is not found, so the data lands in the tab-0 datasource once, and later
        // calls for unknown tabs are logged and dropped.
        EleShopDatasource ds = getDatasourceByTab(tabIndex);
        // With requests prevented, the first data may arrive for a tab other than the initial one
        if (ds == null && tabIndex != 0 && mDatasourceList.size() == 1 && !mFirstSetDataDone && mPreventRequest) {
            ds = getDatasourceByTab(0);
            mFirstSetDataDone = true;
        }
        if (ds == null) {
            c().log().e(LOG_TAG, "setRequestedData of null datasource: tab " + tabIndex);
            return;
        }
        // Clearing the flag lets requestJSRequestInternal ask the host for this tab again.
        ds.setJsRequestEventFired(false);
        ds.doNewSearch(json);
    }

    public void appendRequestedData(int tabIndex, JSONObject json) {
        final EleShopDatasource ds = getDatasourceByTab(tabIndex);
        if (ds == null) {
            c().log().e(LOG_TAG, "appendRequestedData of null datasource: tab " + tabIndex);
            return;
        }
        ds.setJsRequestEventFired(false);
        // Without a first result the appended data is treated as a new search, otherwise as the
        // next page.
        if (ds.getTotalSearchResult() == null) {
            ds.doNewSearch(json);
        } else {
            ds.doNextPageSearch(json);
        }
    }

    public void setPartialData(int tabIndex, JSONObject json, Set<String> cell) {
        final EleShopDatasource ds = getDatasourceByTab(tabIndex);
        if (ds == null) {
            c().log().e(LOG_TAG, "setPartialData of null datasource: tab " + tabIndex);
            return;
        }
        // The fired flag is cleared even when the partial update is rejected for lacking a first
        // result.
        ds.setJsRequestEventFired(false);
        if (ds.getTotalSearchResult() == null) {
            c().log().e(LOG_TAG, "setPartialData of none-first datasource: tab " + tabIndex);
            return;
        } else {
            // Only the cells named in the set are refreshed from the JSON.
            ds.doPartialSearch(cell, json);
        }
    }


    /**
     * 批量更新列表子项的数据
     */
    public void updateListItemsData(int tabIndex, int position, JSONObject json) {
        final EleShopDatasource ds = getDatasourceByTab(tabIndex);
        if (ds == null) {
            c().log().e(LOG_TAG, "updateListItemsData of null datasource: tab " + tabIndex);
            return;
        }
        ds.setJsRequestEventFired(false);
        // Updating needs an existing result; the position is passed through to the datasource.
        if (ds.getTotalSearchResult() == null) {
            c().log().e(LOG_TAG, "updateListItemsData of none-first datasource: tab " + tabIndex);
            return;
        } else {
            ds.doUpdateSearch(json, position);
        }
    }

    /**
     * 列表从指定位置插入
     *
     * @param tab    0－first；1-n 相对偏移量
     * @param index  从0开始，＜0 返回到顶部；＞totalCount 插入到末尾
     * @param object XslSearch Result Json对象。templates, pageInfo, listItems 之必须构建对象
     */
    public void insertListItemsData(final int tab, final int index, final JSONObject object) {
        final SCore core = getCore();
        final EleShopDatasource datasource = getDatasourceByTab(tab);
        if (datasource == null) {
            c().log().e(LOG_TAG, "Insert before ds created");
            return;
        }
        final EleShopSearchResult totalResult = datasource.getTotalSearchResult();
        if (totalResult == null || totalResult.isFailed()) {
            c().log().e(LOG_TAG, "Insert to not exist or failed ds");
            return;
        }
        // Clamps the requested index to the current cell count; with 10 cells, -3 gives 0, 4 gives
        // 4 and 15 gives 10 (append).
        final int insertPos = index < 0 ? 0 : (totalResult.getCellsCount() <= index ?
                totalResult.getCellsCount() : index);
        // Parsing and template download run off the main thread; cells reach the datasource only
        // in onPostExecute on the main thread.
        @SuppressWarnings("unchecked")
        AsyncTask<Void, Void, List<BaseCellBean>> task = new AsyncTask<Void, Void, List<BaseCellBean>>() {
            @Override
            protected List<BaseCellBean> doInBackground(Void... params) {
                try {
                    Map<String, TemplateBean> parsed = TemplateConfigParser.parseTemplatesToMap(
                            object.getJSONArray("templates"), core);

                    JSONObject pageInfo = object.getJSONObject("pageInfo");
                    JSONArray listItems = object.getJSONArray("listItems");
                    List<BaseCellBean> cells = new ArrayList<BaseCellBean>(listItems.size());
                    int size = listItems.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject item = listItems.getJSONObject(i);
                        // Null entries are skipped, but pagePos keeps the index within listItems
                        // and pageSize counts every entry, nulls included.
                        if (item == null) continue;
                        BaseCellBean cell = core.cellParserRegistration().parse(
                                item, totalResult, pageInfo);
                        if (cell != null) {
                            cells.add(cell);
                            cell.pagePos = i;
                            cell.pageSize = size;
                            cell.pageNo = totalResult.getPageNo();
                        }
                    }

                    MUSMonitorInfo musMonitorInfo = new MUSMonitorInfo();
                    musMonitorInfo.setBundleUrl(datasource.getBundleUrl());
                    musMonitorInfo.setPageName(datasource.getTrackingPageName());

                    // Template download is synchronous here inside the background task, and parsed
                    // templates are merged into the datasource before the cells are returned.
                    TemplateSyncDownloadUtil.syncDownloadTemplateWithTplManager(
                            musMonitorInfo, parsed, core, datasource.getTemplateFiles());
                    datasource.mergeTemplates(parsed);

                    return cells;
                } catch (Exception e) {
                    core.log().e(LOG_TAG, "insertListItemsData bg exception", e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<BaseCellBean> cells) {
                try {
                    EleShopDatasource currentDatasource = getDatasourceByTab(tab);
                    // If the tab's datasource or its total result object was replaced while
                    // parsing ran, the insert is dropped rather than applied to newer data.
                    if (currentDatasource != datasource ||
                            currentDatasource.getTotalSearchResult() != totalResult) {
                        core.log().w(LOG_TAG, "insertListItemsData has researched");
                        return;
                    }
                    // Re-clamps against the current count, since cells may have changed during the
                    // background work, then inserts the new cells consecutively from that
                    // position.
                    int step = totalResult.getCellsCount();
                    int myIndex = (insertPos < step ? insertPos : step);
                    myIndex = myIndex < 0 ? 0 : myIndex;
                    for (BaseCellBean cell : cells) {
                        datasource.insertCellToTotal(cell, myIndex++);
                    }
                    // Asks the list to re-check which cells are visible after the insert.
                    mRootWidget.postEvent(new EleShopListRecheckAppearEvent());
                } catch (Exception e) {
                    core.log().e(LOG_TAG, "insertListItemsData post exception", e);
                }
            }
        };
        // Runs on the core's search executor rather than the default AsyncTask executor.
        task.executeOnExecutor(getCore().config().net().SEARCH_EXECUTOR);
    }

    public void switchToTab(int index) {
        switchToTab(index, true);
    }

    /**
     * Ignored before createWidget.
     */
    public void switchToTab(int index, boolean smoothScroll) {
        if (mRootWidget == null) return;
        mRootWidget.switchToTab(index, smoothScroll);
    }

    /**
     * Stored so createWidget can apply it; also pushed at once when the widget exists.
     */
    public void setDisableDrag(boolean disable) {
        mDisableDrag = disable;
        if (mRootWidget == null) return;
        mRootWidget.setDisableDrag(disable);
    }

    /**
     * A null api keeps the datasource's current API; params always go through setParams and TPP
     * params are added on top. The child page is re-bound only when the datasource reports its
     * params ready and the child view for that position exists.
     */
    public void setRequestParamByTab(
            String api,
            String apiVersion,
            Map<String, String> tppParams,
            Map<String, String> params,
            int position
    ) {
        EleShopDatasource ds = getDatasourceByTab(position);
        if (ds == null) return;
        if (api != null) {
            ds.setApi(api, apiVersion);
        }
        ds.setParams(params);
        if (tppParams != null)
            for (Map.Entry<String, String> e : tppParams.entrySet()) {
                ds.addTppParam(e.getKey(), e.getValue());
            }
        if (!ds.isJsParamReady()) return;
        if (!mRootWidget.isChildViewCreated(position)) return;
        mRootWidget.getChildViewWidget(position).bindWithData(null);
    }

    // 处理 Prefetch

    public void doInitSearch() {
        // Runs at most once, and only after createWidget has set up both the widget and the
        // initial datasource.
        if (mRootWidget == null || mInitDs == null) return;
        if (mInitSearchCalled) {
            c().log().e(LOG_TAG, "InitSearch call twice");
            return;
        }
        mInitSearchCalled = true;

        // With preloaded data only the after-event is replayed, and only when a result exists and
        // the widget has not been notified yet; no new search is started.
        if (mHasPreload) {
            if (mInitDs.getTotalSearchResult() == null) {
                c().log().d(LOG_TAG, "BindPreload: not return yet");
            } else if (mRootWidget.isInitSearchEventNotified()) {
                c().log().d(LOG_TAG, "BindPreload: already notified");
            } else {
                c().log().d(LOG_TAG, "BindPreload: fire after event");
                mInitDs.triggerAfter(true, false, false);
            }
            return;
        }
        if (mInitDs.isFirstSearchDone()) {
            return;
        }

        // With requests prevented the host is asked for tab 0, page 1; otherwise a direct search
        // needs the datasource's params to be ready.
        if (mPreventRequest) {
            requestJSRequestInternal(0, 1);
        } else {
            if (!mInitDs.isJsParamReady()) {
                c().log().e(LOG_TAG, "JsParam not ready");
                return;
            }

            mInitDs.doNewSearch();
        }
    }


    public void onResume() {
        if (mRootWidget == null) return;
        mRootWidget.onCtxResumeInternal();
    }

    public void onPause() {
        if (mRootWidget == null) return;
        mRootWidget.onCtxPauseInternal();
    }

    /**
     * Unsubscribes from every registered datasource but destroys only the initial one; the widget
     * is torn down and removed from its parent first.
     */
    public void destroy() {
        if (mRootWidget == null) return;
        for (int i = 0, s = mDatasourceList.size(); i < s; i++) {
            EleShopDatasource ds = mDatasourceList.get(i);
            ds.unsubscribe(this);
        }
        mRootWidget.onCtxDestroyInternal();
        mRootWidget.destroyAndRemoveFromParent();
        mRootWidget = null;
        mInitDs.destroy();
        mInitDs = null;
    }

    /**
     * Default construction: all tabs share one page model, and the model creator maps a child
     * argument to a tab datasource.
     */
    private BaseEleShopPageWidget onCreatePageWidget(
            Activity activity,
            EleShopDatasource datasource) {
        if (datasource == null) {
            throw new IllegalStateException("Datasource is null in onCreatePageWidget");
        }
        PageModel<EleShopDatasource> pageModel = new PageModel<>(
                datasource, new EleShopSearchContext());
        WidgetModelAdapter<EleShopDatasource> modelAdapter =
                new WidgetModelAdapter<>(pageModel, datasource);
        modelAdapter.setModelCreator(new IWidgetModelCreator() {
            @Override
            public WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>
            createWidgetModel(String argument) {
                // The argument must be a decimal tab index; anything else makes Integer.parseInt
                // throw NumberFormatException.
                int ds = Integer.parseInt(argument);
                EleShopDatasource newDatasource = ensureDatasource(ds);
                return new WidgetModelAdapter<>(pageModel, newDatasource);
            }
        });

        return new BaseEleShopPageWidget(activity, this, modelAdapter,
                null, new NoOpViewSetter());
    }


    @Keep
    public void onEventMainThread(SearchEvent.After event) {
        EleShopDatasource ds = (EleShopDatasource) event.getDs();
        // Page-level settings come from a result only when the event is for the initial datasource
        // and its total result is the same object as its last result.
        if (mInitDs == ds && ds.getTotalSearchResult() == ds.getLastSearchResult()) {
            if (ds.getTotalSearchResult() != null) {
                EleShopSearchResult result = ds.getTotalSearchResult();
                // Result-provided background, animation, shop and transparency flags apply only
                // when the host did not set a background type itself.
                if (TextUtils.isEmpty(mBgType)){
                    if (mRootWidget != null) mRootWidget.setBackground(result.getAtmosphereType(), result.getAtmosphereUrl());
                    if (mRootWidget != null) mRootWidget.setBackgroundAnim(result.isAtmosphereAnim());
                    if (mRootWidget != null) mRootWidget.setIsEShop(result.ismIsEShop());
                    // 解析详情背景是否透明字段
                    if (mRootWidget != null) mRootWidget.setListBackgroundTransparent(result.ismIsListBackgroundTransparent());
                    if(result.getEleShopPullDownBean() != null){
                        if (mRootWidget != null) mRootWidget.setBackgroundSupportPullDown(result.getEleShopPullDownBean());
                    }
                }

                // Moves the initial datasource to the result's default tab, which changes which
                // tab index finds it in getDatasourceByTab.
                mInitDs.setCurrentTabIndex(result.getDefaultTabIndex());
            }
        }
        if (mDataListener != null) {
            mDataListener.onDataLoaded(ds);
        }
        SCore core = getCore();
        // In debug builds a dialog flags successful results whose page name is empty or equals
        // "xsearchlist" ignoring case.
        if (core.constant().isDebug() &&
                ds.getLastSearchResult() != null &&
                ds.getLastSearchResult().isSuccess()) {
            if (TextUtils.isEmpty(ds.getLastSearchResult().getMainInfo().pageName) ||
                    "xsearchlist".equalsIgnoreCase(ds.getLastSearchResult().getMainInfo().pageName)) {
                new AlertDialog.Builder(mActivity)
                        .setPositiveButton("确认", null)
                        .setTitle("DataError")
                        .setMessage("返回的数据缺少.pageInfo.pageName, " +
                                "必须提供一个有意义的pageName来和其他XSearchList页面区分开来.").show();
            }
        }
    }

    @Keep
    public void onEventMainThread(SearchEvent.PartialAfter event) {
        EleShopDatasource ds = (EleShopDatasource) event.getDs();
        if (mDataListener != null) {
            mDataListener.onDataLoaded(ds);
        }
    }

    public void onEventMainThread(EleShopChildPageEvent.TabSelected event) {
        if (mDataListener != null) {
            mDataListener.onTabChanged(event.index);
        }
    }

    public EleShopDatasource getInitDatasource() {
        return mInitDs;
    }

    public void setExtraStatus(JSONObject status) {
        mExtraStatusObject = status;
        for (EleShopDatasource datasource : mDatasourceList) {
            datasource.setExtraStatus(mExtraStatusObject);
        }
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        this.mBundleUrl = bundleUrl;
    }

    public void setDataListener(IDataListener listener) {
        this.mDataListener = listener;
    }

    /**
     * Reports true at both ends when no widget exists.
     */
    public boolean isReachTop() {
        if (mRootWidget == null) return true;
        return mRootWidget.isReachTop();
    }

    public boolean isReachBottom() {
        if (mRootWidget == null) return true;
        return mRootWidget.isReachBottom();
    }

    /**
     * Defaults to non-fuzzy matching at level 0.
     */
    public void jumpTo(String vcid, int tabId) {
        jumpTo(vcid, tabId, false);
    }

    public void jumpTo(String vcid, int tabId, boolean fuzzy, int level) {
        if (mRootWidget == null) return;
        mRootWidget.jumpTo(vcid, tabId, fuzzy, level);
    }

    public void jumpTo(String vcid, int tabId, boolean fuzzy) {
        jumpTo(vcid, tabId, fuzzy, 0);
    }

    @Override
    @Nullable
    public View findView(int id) {
        return null;
    }

    /**
     * Recomputes the section only when the header or cell index actually changes.
     */
    public void onEventMainThread(EleShopChildPageEvent.ScrollIndexChange event) {
        if (event.listHeader != mOldListHeaderIndex ||
                event.cell != mOldCellIndex) {
            mOldListHeaderIndex = event.listHeader;
            mOldCellIndex = event.cell;
            triggerSection();
        }
    }

    /**
     * Header beats cell: with sticky state 2, header 3 and cell 5 give ("listHeader", 3); header
     * -1 and cell 5 give ("list", 5); both -1 give ("fold", 0).
     */
    private void triggerSection() {
        if (mDataListener == null) return;

        String name;
        int index;
        // sticky states 0 and 1 both count as the top section
        if (mOldState == 0 ||
                mOldState == 1) {
            name = "top";
            index = 0;
        } else if (mOldCellIndex >= 0 || mOldListHeaderIndex >= 0) {
            if (mOldListHeaderIndex >= 0) {
                name = "listHeader";
                index = mOldListHeaderIndex;
            } else {
                name = "list";
                index = mOldCellIndex;
            }
        } else {
            name = "fold";
            index = 0;
        }
        mDataListener.onScrollSectionChange(name, index);
    }

    /**
     * Needs both the initial datasource and a MUS instance; download counts and the preload flag
     * are written as dimensions and counts and timings as detail times.
     */
    public void onEventMainThread(FirstScreenPerfMeasureEvent event) {
        if (mInitDs == null || mMusInstance == null) return;
        SearchTimeTrackEvent trackEvent = mInitDs.getFirstRequestPerf();
        mMusInstance.setMonitorDetailDims("page_template_download_count", String.valueOf(trackEvent.downloadNum));
        mMusInstance.setMonitorDetailDims("page_template_download_succ_count", String.valueOf(trackEvent.downloadSuccNum));
        mMusInstance.setMonitorDetailDims("page_data_preload", String.valueOf(mHasPreload));

        mMusInstance.setMonitorDetailTime("page_template_download_count", trackEvent.downloadNum);
        mMusInstance.setMonitorDetailTime("page_template_download_succ_count", trackEvent.downloadSuccNum);
        mMusInstance.setMonitorDetailTime("page_template_download_time", trackEvent.templateTime);

        // First-screen time is written only when both timestamps are non-zero.
        if (event.getPageStartTime() != 0L && event.getEndTime() != 0L) {
            mMusInstance.setMonitorDetailTime("page_first_screen_time", event.getEndTime() - event.getPageStartTime());
        }

        mMusInstance.setMonitorDetailTime("page_mtop_time", trackEvent.mtopTime);
        // Preload start and finish are measured from the page start time and only when the data
        // was preloaded.
        if (mHasPreload && event.getPageStartTime() != 0L){
            mMusInstance.setMonitorDetailTime("page_container_to_preload_start", trackEvent.startTime - event.getPageStartTime());
            mMusInstance.setMonitorDetailTime("page_container_to_preload_finish", trackEvent.endTime - event.getPageStartTime());
        }

    }

    /**
     * Host hooks invoked right after a datasource is prepared and right after the page widget is
     * built.
     */
    public interface ICompCallback {
        void onDsCreated(EleShopModule module, EleShopDatasource ds);

        void onPageWidgetCreated(EleShopModule module, BaseEleShopPageWidget widget);
    }

    /**
     * Host-facing notifications; every call site checks for a null listener first.
     */
    public interface IDataListener {
        void onTabChanged(int index);

        void onDataLoaded(AbsSearchDatasource<?, ?, ?> datasource);

        void onStickyStateChanged(int state);

        void onScrollSectionChange(String name, int pos);

        void onDynamicError(String error, Object dynamicValue, String key, String isUrl);

        void onPageScroll(int offset);
    }

    /**
     * Host factory that replaces default widget and datasource creation when registered.
     */
    public interface ICompGetter {
        // get instance
        BaseEleShopPageWidget onCreatePageWidget(
                EleShopModule module, Activity activity, EleShopDatasource initDs);

        EleShopDatasource onCreateDatasource(EleShopModule module, SCore core);
    }

    public interface ISCoreGetter {
        SCore getCore();
    }

    /**
     * Host bridge used when the module needs params or data, and when a child page reports a
     * pull-down.
     */
    public interface RequestParamCallback {
        void onRequestParam(int index);

        void onRequestData(int index, int page);

        void onPullUp();
    }

}
