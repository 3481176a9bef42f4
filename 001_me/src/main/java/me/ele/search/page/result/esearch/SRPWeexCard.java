/*
 * Binds one search-result list row to a MUS instance. accept takes an adapter item, looks up its
 * template in the shared cache, and sizes the container from a cached or template height. It then
 * either renders right away or parks the cell in pendingCell while another render or refresh is in
 * flight. renderCell builds a JSON payload of model, status and storage from the datasource,
 * search metadata, cart and filter state, then creates an instance on first use or refreshes the
 * existing one. The readyToRender flag is the gate shared by accept, renderCell and the listener
 * callbacks, which reopen it, attach the rendered view, swap placeholder for content and drain the
 * pending cell.
 */
package me.ele.search.page.result.esearch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.chitu.ChiTuWidget;
import com.taobao.android.searchbaseframe.config.SearchFrameConfig;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.nx3.template.TemplateContent;
import com.taobao.android.searchbaseframe.nx3.util.WeexSizeUtil;
import com.taobao.android.searchbaseframe.uikit.TagDrawable;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSAppMonitor;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.android.weex_framework.MUSMonitorInfo;
import com.taobao.android.weex_framework.common.MUSEventTarget;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;
import com.taobao.android.xsearchplugin.weex.weex.XSearchActionPerformer;
import com.taobao.android.xsearchplugin.weex.weex.XSearchNxStorageUtil;
import com.taobao.monitor.impl.data.ViewUtils;
import com.taobao.search.rainbow.Rainbow;
import com.ut.mini.UTPageHitHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.muise.template.TemplateInfo;
import me.ele.o2oads.O2OAdsUtils;
import me.ele.search.SearchSwitches;
import me.ele.search.XSearchActivity;
import me.ele.search.newsearch.view.IndexedCallback;
import me.ele.search.page.ESearchPage;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.ClickTracker;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchFirstScreenMonitor;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.UuidRegistry;
import me.ele.search.utils.WeexMonitor;
import me.ele.search.utils.performance.MuisePerformanceBean;
import me.ele.search.views.filter.FilterBridge;
import me.ele.search.views.hotwords.MidSearchAdapterV2;
import me.ele.search.views.hotwords.container.FeedsEventListener;
import me.ele.search.xsearch.FeatureSwitches;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.SearchContextStub;
import me.ele.search.xsearch.SearchGlobals;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.muise.VaneRequestHelper;
import me.ele.service.cart.control.CartController;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as a list row view holder, a window attach listener, the native event callback for the
 * video channel, the action performer for the JS bridge, and an IndexedCallback whose accept
 * method is the bind entry point.
 */
public class SRPWeexCard extends RecyclerView.ViewHolder implements View.OnAttachStateChangeListener, MUSInstance.NativeEventCallback, XSearchActionPerformer, IndexedCallback {

    private static final String TAG = "SRPWeexCard";
    /**
     * The native event name registered on every instance this holder creates; onNativeEvent routes
     * only this name to onVideoCallback.
     */
    private static final String VIDEO_CALLBACK_NAME = "videocallback";

    /**
     * Static, so it is shared by every card. renderCell sets it only while first-screen monitoring
     * is on and it is still 0, so it keeps the start time of the first card rendered in that
     * window.
     */
    public static long sharedRenderStartTime;

    /**
     * The cell waiting for the in-flight render or refresh to finish. Only one is kept: a second
     * bind during the same render replaces the first. The success and error paths clear it before
     * rendering it, so it is never rendered twice.
     */
    protected MuiseCellBean pendingCell = null;
    private int position;
    /**
     * The cell accepted while the gate was open. buildRenderParams and fillRenderStatus read it,
     * and cacheCellHeight stores the measured height on its bean.
     */
    private MuiseCellBean currentCell;
    private MidSearchAdapterV2.AdapterItem currentItem;
    /**
     * The cell most recently handed to the instance, set by renderCell through setCellBean; the
     * listener callbacks and markLayoutDone set layoutCalcDone on it.
     */
    private MuiseCellBean cellBean;
    /**
     * Reset by accept and again by renderCell; the listener subtracts it from the current time to
     * report render and refresh durations in milliseconds.
     */
    public long renderStartTime;
    /**
     * The index the host maps this adapter position to. It is sent to the template as status.index
     * and passed to every WeexMonitor report.
     */
    private int listIndex;
    private TemplateInfo template;
    private String itemType = "";
    private String templateVersion = "";
    /**
     * List shared with the owner of the holder. Each instance created here is added as a weak
     * reference, so the list does not by itself keep an instance alive.
     */
    private final List<WeakReference<MUSInstance>> renderedInstances;
    /**
     * Shared cache keyed by adapter item type; accept reads the template info from the first
     * element of the pair.
     */
    @SuppressLint("RestrictedApi")
    private final Map<String, Pair<TemplateInfo, IMUSTemplateManager.TemplateFile>> templateCache;
    /**
     * Recomputed on every fillRenderStatus call and reset to null first, so a card without a
     * restaurant in its model does not keep the id of the previous card.
     */
    String restaurantId = null;
    private View placeholderView;
    private FrameLayout dynamicContainer;
    /**
     * The drawable id last applied to the placeholder, so initPlaceholder only resets the
     * background when the page style changes.
     */
    private int lastPlaceholderRes;
    /**
     * The host that supplies the datasource, the list index, the result page and the sink for
     * render error reports.
     */
    private final ESearchPage.ESearchAdapterHost resultListener;

    /**
     * Stores the shared collections and the host before initPlaceholder runs, because that method
     * reads the datasource through resultListener.
     */
    public SRPWeexCard(@NonNull @NotNull View itemView,
                       List<WeakReference<MUSInstance>> renderedInstances,
                       @SuppressLint("RestrictedApi") Map<String, Pair<TemplateInfo, IMUSTemplateManager.TemplateFile>> templateCache,
                       FeedsEventListener listener,
                       ESearchPage.ESearchAdapterHost resultListener) {
        super(itemView);
        this.resultListener = resultListener;
        this.renderedInstances = renderedInstances;
        this.templateCache = templateCache;
        placeholderView = itemView.findViewById(R.id.placeholder_img);
        dynamicContainer = itemView.findViewById(R.id.dynamic_container);
        initPlaceholder();
    }

    /**
     * Picks the transparent placeholder when the page config asks for a transparent style. On the
     * first call, when the view has no background yet, it also sets a 200dp minimum height and a
     * 4dp top margin. The view's layout params must be FrameLayout params, or the cast throws.
     */
    private void initPlaceholder() {
        XSearchDatasource datasource = resultListener.getDataSource();
        int placeholder = datasource.getPageConfig().isTransparentStyle() ? R.drawable.sc_srp_weex_placeholder_transparent
            : R.drawable.sc_srp_weex_placeholder;
        if (placeholderView.getBackground() == null) {
            lastPlaceholderRes = placeholder;
            placeholderView.setMinimumHeight(ScreenUtil2.dpToPxRounded(200f));
            ((FrameLayout.LayoutParams) placeholderView.getLayoutParams()).topMargin = ScreenUtil2.dpToPxRounded(4f);
            placeholderView.setBackgroundResource(placeholder);
        }
        // When the view already had a background, lastPlaceholderRes may still be 0 or hold the
        // other style's drawable, so the drawable is reapplied whenever the two ids differ.
        if (lastPlaceholderRes != placeholder) {
            placeholderView.setBackgroundResource(placeholder);
            lastPlaceholderRes = placeholder;
        }
    }

    /**
     * A plain cast of the item view's context; any context that is not an XSearchActivity throws
     * ClassCastException here.
     */
    private XSearchActivity getActivity() {
        return (XSearchActivity) itemView.getContext();
    }

    /**
     * A single runnable instance, so retryPendingRender can cancel an earlier post before posting
     * again.
     */
    private final SafeRunnable layoutRunnable = new SafeRunnable() {
        @Override
        public void runSafe() {
            fireAppearEvent();
        }
    };

    /**
     * Sends "appear" to the window target with no payload. It does nothing until the first
     * instance exists.
     */
    public void fireAppearEvent() {
        if (muiseInstance != null) {
            muiseInstance.fireEvent(MUSEventTarget.MUS_WINDOW_TARGET.getMUSEventTarget(), "appear", (JSONObject) null);
        }
    }

    /**
     * Runs only when bound and the gate is open. Removing the runnable before posting collapses a
     * burst of calls into one appear event, fired 100 ms after the last call.
     */
    private void retryPendingRender() {
        if (bound && readyToRender) {
            itemView.removeCallbacks(layoutRunnable);
            itemView.postDelayed(layoutRunnable, 100L);
        }
    }

    /**
     * Safe on null: a null cell or null bean gives false, and so does any bean that is not a
     * MuisePerformanceBean.
     */
    public static boolean isPerformanceCell(MuiseCellBean cellBean) {
        return cellBean != null && cellBean.mMuiseBean != null && cellBean.mMuiseBean instanceof MuisePerformanceBean;
    }

    /**
     * 过滤性能感知ITEM
     */
    private boolean hasNonPerformanceCell() {
        // True only when a current cell exists and its bean is not a performance bean;
        // fillRenderStatus uses this to skip the restaurant and cart lookup for performance cells.
        if (currentCell != null && !(currentCell.mMuiseBean instanceof MuisePerformanceBean)) {
            return true;
        }

        return false;
    }

    /**
     * Builds the payload {__nxType__, model, status, storage}. The status map is stored in the
     * JSONObject before all of its keys are filled. Later puts still reach the payload because
     * fastjson stores the same map object. Later writes win: fillRenderStatus comes first, then
     * keyword, nativeUtParams and the extraStatus entries, then the pageInfo fallback and the
     * track status.
     */
    protected JSONObject buildRenderParams(@NonNull MuiseCellBean cell, int index) {
        int screenWidth = ScreenUtil2.getScreenWidth();
        Map<String, Object> status = new HashMap<>();
        // Width and containerWidth carry the same screen width, matching the full-width LIST
        // layout style sent below.
        status.put("width", screenWidth);
        status.put("containerWidth", screenWidth);
        status.put("pageNumber", cell.pageNo);
        status.put("layoutStyle", ListStyle.LIST);
        status.put("index", index);
        status.put("rn", cell.rn);
        // bucketId and abtest both carry the cell's abtest value.
        status.put("bucketId", cell.abtest);
        status.put("pageType", cell.pageType);
        status.put("abtest", cell.abtest);
        MuiseBean muiseBean = cell.mMuiseBean;
        if (muiseBean.pageInfoExtraStatus != null) {
            status.put("pageInfo", muiseBean.pageInfoExtraStatus);
        }
        fillRenderStatus(status, resultListener.getDataSource());

        // Copies the cell storage so that adding _index, which carries beanId, leaves
        // cell.mStorage unchanged.
        Map<String, Object> storage = new HashMap<>();
        storage.putAll(cell.mStorage);
        storage.put("_index", cell.beanId);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("__nxType__", muiseBean.type);
        jsonObject.put("model", muiseBean.model);
        jsonObject.put("status", status);
        jsonObject.put("storage", storage);

        BaseSearchDatasource<? extends BaseSearchResult, ?> datasource = resultListener.getDataSource();

        // Puts the same resolved query that fillRenderStatus already stored, so the keyword value
        // does not change here.
        status.put("keyword", SearchTrackUtils.resolveQuery(getActivity(), datasource.getKeyword()));
        if (cell.mMuiseBean.status.containsKey("nativeUtParams")) {
            status.put("nativeUtParams", cell.mMuiseBean.status.get("nativeUtParams"));
        }
        // Every extraStatus entry overwrites an earlier key with the same name; for example, an
        // extraStatus key "pageNumber" would replace cell.pageNo.
        JSONObject extraStatus = datasource.getExtraStatus();
        if (extraStatus != null) {
            for (String key : extraStatus.keySet()) {
                status.put(key, extraStatus.get(key));
            }
        }
        // Used only when the bean carried no pageInfo. It takes the last result's pageInfo, and
        // falls back to the total result's pageInfo when that is null. With no last result at all,
        // the status gets no pageInfo key.
        if (muiseBean.pageInfoExtraStatus == null) {
            if (datasource.getLastSearchResult() != null) {
                MutableSearchResult lastSearchResult = (MutableSearchResult) datasource.getLastSearchResult();
                status.put("pageInfo", lastSearchResult.getPageInfo());
                if (lastSearchResult.getPageInfo() == null) {
                    MutableSearchResult totalSearchResult = (MutableSearchResult) datasource.getTotalSearchResult();
                    if (totalSearchResult != null) {
                        status.put("pageInfo", totalSearchResult.getPageInfo());
                    }
                }
            }
        }
        // The instanceof check is also false for a null total result, so track status is only
        // added for a present MutableSearchResult.
        if (datasource.getTotalSearchResult() instanceof MutableSearchResult) {
            SearchViewUtils.putTrackStatus((MutableSearchResult) datasource.getTotalSearchResult(), cell.mMuiseBean, status);
        }
        return jsonObject;
    }

    /**
     * Fills tracking and context keys into status. It reads currentItem.type, so accept must have
     * set currentItem before any render.
     */
    protected void fillRenderStatus(Map<String, Object> status,
                                    BaseSearchDatasource<? extends BaseSearchResult, ?> datasource) {
        status.put("pageName", UTPageHitHelper.getInstance().getCurrentPageName());
        Map<String, String> trackInfo = new ArrayMap<>();
        trackInfo.put("businessName", "tbMainSearch");
        trackInfo.put("tItemType", currentItem.type);
        trackInfo.put("sversion", "15.0");
        trackInfo.put("jsversion", this.template != null ? this.template.version : "");
        // A failure in the bucket lookup, the filter bridge or the sort cache is only logged.
        // hubbleInfo is still added below, without whatever the failing step would have put.
        try {
            // The item type is spliced into the bucket key; for type "shop" the key becomes
            // "tbAndroidshopEnableLT".
            String key = String.format("tbAndroid%sEnableLT", currentItem.type);
            String bucket = Rainbow.getTestBucketIDFromCache(key);
            trackInfo.put("rainbow", bucket);
            if (getActivity() instanceof XSearchActivity) {
                FilterBridge filterBridge = SearchViewUtils.getFilterBridge(getActivity());
                if (filterBridge != null && filterBridge.hasBrandFilter()) {
                    status.put("brand_filter_name", filterBridge.getBrandFilterName());
                }
                String sortParams = SearchViewUtils.getSearchResultPage(getActivity()).getFilterParameterStrCache();
                if (StringUtils2.isNotEmpty(sortParams)) {
                    status.put("sort_filter_params", sortParams);
                }
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, "getBucketIdFail");
        }

        status.put("hubbleInfo", trackInfo);
        BaseSearchResult baseSearchResult = datasource.getTotalSearchResult();
        if (baseSearchResult != null) {
            // spm becomes an empty string when the trace args lack "spm-cnt". No spm key is
            // written when there is no total result or no trace args.
            Map<String, String> pageTraceArgs = baseSearchResult.getMainInfo().pageTraceArgs;
            if (pageTraceArgs != null) {
                String spm = pageTraceArgs.get("spm-cnt");
                status.put("spm", spm == null ? "" : spm);
            }
        }
        //srp_seq srp_pos
        restaurantId = null;
        if (currentCell != null) {
            // Both values are sent as strings; pageNo 2 and pagePos 5 become "2" and "5".
            status.put("srp_seq", String.valueOf(currentCell.pageNo));
            status.put("srp_pos", String.valueOf(currentCell.pagePos));

            if (hasNonPerformanceCell()) {
                // Follows model.info.restaurant.id. cartNum is added only when the id is non-empty
                // and a CartController is available, taking the quantity of that shop's cart.
                JSONObject infoJson = JSONUtils.getJSONObject(currentCell.mMuiseBean.model, "info", null);
                if (infoJson != null) {
                    JSONObject restaurantObj = JSONUtils.getJSONObject(infoJson, "restaurant", null);
                    restaurantId = JSONUtils.getString(restaurantObj, "id", null);
                    if (StringUtils2.isNotEmpty(restaurantId)) {
                        CartController cartController = BaseApplication.getInstance(CartController.class);
                        if (cartController != null) {
                            status.put("cartNum", cartController.getShopCart(restaurantId).getQty());
                        }
                    }
                }
            }
        }

        status.put("keyword", SearchTrackUtils.resolveQuery(getActivity(), datasource.getKeyword()));
        status.put("guideTrack", SearchSwitches.of(getActivity()).getGuideTrack());
        status.put("searchWeexPerf", SearchSwitches.of(getActivity()).getSearchWeexPerf());
        // refer, rank_id and meta come from the last result's search meta. When that result has no
        // pageInfo, the total result's meta overwrites all three, the same fallback rule used for
        // pageInfo in buildRenderParams.
        MutableSearchResult lastSearchResult = (MutableSearchResult) datasource.getLastSearchResult();
        if (lastSearchResult != null && lastSearchResult.getSearchMeta() != null) {
            status.put("refer", ReferUtils.buildRefer(lastSearchResult.getSearchMeta().searchEntryCode, lastSearchResult.getSearchMeta().searchEntryName));
            status.put("rank_id", lastSearchResult.getSearchMeta().getRankId());
            status.put("meta", JSON.toJSON(lastSearchResult.getSearchMeta()));

            if (lastSearchResult.getPageInfo() == null) {
                MutableSearchResult totalSearchResult = (MutableSearchResult) datasource.getTotalSearchResult();
                if (totalSearchResult != null && totalSearchResult.getSearchMeta() != null) {
                    status.put("refer", ReferUtils.buildRefer(totalSearchResult.getSearchMeta().searchEntryCode, totalSearchResult.getSearchMeta().searchEntryName));
                    status.put("rank_id", totalSearchResult.getSearchMeta().getRankId());
                    status.put("meta", JSON.toJSON(totalSearchResult.getSearchMeta()));
                }
            }
        }
        SearchResultPage searchResultPage = resultListener.getSearchResultPage();
        if (searchResultPage != null) {
            // board_id is written only when the filter provider reports a non-empty id.
            if (StringUtils2.isNotEmpty(searchResultPage.getFilterFunctionProvider().getBoardId())) {
                status.put("board_id", searchResultPage.getFilterFunctionProvider().getBoardId());
            }
        }
        if (searchResultPage != null && searchResultPage.getVaneRequestData() != null) {
            VaneRequestHelper.VaneQueryContext vaneQueryContext = searchResultPage.getVaneRequestData();
            status.put("exp_shoplist", vaneQueryContext.getExposedShopList());
            // The comma-separated shop string becomes a JSON array; "12,34" gives ["12","34"], and
            // an empty string gives [""], because String.split keeps one empty element.
            String shopBack = vaneQueryContext.getBackShopList();
            JSONArray list = new JSONArray();
            Collections.addAll(list, shopBack.split(","));
            status.put("back_shoplist", list);
        }

        // list_id is the per-activity id kept by UuidRegistry, sent as a string.
        status.put("list_id", UuidRegistry.getInstance().getListId(getActivity()).toString());
    }

    // Item that was bound before the latest accept call
    public Object getCurrentItem() {
        // accept compares this value against the incoming item to skip an identical rebind.
        return previousItem;
    }


    public int getLastPosition() {
        // The position held before the latest accept call; it is 0 until the second bind.
        return previousPosition;
    }

    public final int getCurrentPosition() {
        return position;
    }

    /**
     * Returns null only when the context is not an XSearchActivity.
     */
    private SearchResultPage getResultPage() {
        if (getActivity() instanceof XSearchActivity) {
            return SearchViewUtils.getSearchResultPage(getActivity());
        } else {
            return null;
        }
    }

    /**
     * Hook for subclasses to choose which bean supplies the model and cached height; the default
     * takes the cell's own bean.
     */
    protected MuiseBean getMuiseBean(@NonNull MuiseCellBean cellBean) {
        return cellBean.mMuiseBean;
    }

    /**
     * Returns early with no current cell, or while a render is in flight. That is why the success
     * callbacks reopen the gate before calling this. The instance root height is used, falling
     * back to the item view height when negative. Only the first positive height is kept: once a
     * cached height is above 0, it is never overwritten.
     */
    protected void cacheCellHeight() {
        if (currentCell == null) {
            return;
        }

        if (!readyToRender) {
            return;
        }

        MuiseBean bean = getMuiseBean(currentCell);
        int instanceHeight = getInstanceRootHeight();
        if (instanceHeight < 0) {
            instanceHeight = itemView.getHeight();
        }

        if (bean.getCachedHeight(ListStyle.LIST) > 0) {
            return;
        }
        bean.updateCachedHeight(ListStyle.LIST, instanceHeight);
    }

    /**
     * Returns 0 without an instance, and cacheCellHeight stores that 0 as is, leaving room for a
     * later positive height.
     */
    public int getInstanceRootHeight() {
        if (muiseInstance != null) {
            return muiseInstance.getRootHeight();
        }
        return 0;
    }

    /**
     * Returns 0 for a null bean or when no template is bound. Otherwise it parses the template's
     * listHeight through WeexSizeUtil. The 20wx right padding is added only when the shop card
     * spacing switch is on and the template is one of the two named shop templates.
     */
    protected int getListHeight(MuiseBean item) {
        int itemRightPadding = WeexSizeUtil.parseSize("20wx");
        if (item == null) {
            return 0;
        }

        TemplateInfo template = this.template;

        if (template == null) {
            return 0;
        }

        if (SearchSwitches.of(getActivity()).isShopCardSpacingEnabled()
            && (StringUtils2.isEqual(template.templateName, "ms_ele_search_muise_ele_search_shop_to_new_item")
            || StringUtils2.isEqual(template.templateName, "ms_eleme-search-weex-v2_shop_card"))) {

            return WeexSizeUtil.parseSize(template.listHeight) + itemRightPadding;

        } else {
            return WeexSizeUtil.parseSize(template.listHeight);
        }
    }

    /**
     * Uses the cached height when positive, otherwise 152dp converted to pixels.
     */
    protected int getDefaultHeight(MuiseBean bean) {
        int cacheHeight = bean.getCachedHeight(ListStyle.LIST);
        if (cacheHeight > 0) {
            return cacheHeight;
        }

        return ScreenUtil2.dpToPx(152f);
    }

    /**
     * One instance per holder: created on the first render, then reused through refresh for every
     * later cell.
     */
    private MUSInstance muiseInstance;

    /**
     * Height precedence is cached height, then template list height, then the default. For
     * example, with no cache and a template listHeight that parses to 0, the container gets 152dp.
     * accept calls this before rendering, so the row reserves space while the placeholder shows.
     */
    protected void applyContainerHeight(MuiseBean muiseBean) {
        int muiseCacheHeight = -1;
        if (muiseBean != null) {
            muiseCacheHeight = muiseBean.getCachedHeight(ListStyle.LIST);
        }

        int containerHeight = getListHeight(muiseBean);
        if (muiseCacheHeight > 0) {
            if (dynamicContainer != null) {
                dynamicContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, muiseCacheHeight));
            }
            return;
        }

        if (containerHeight <= 0) {
            containerHeight = getDefaultHeight(muiseBean);
        }

        if (dynamicContainer != null) {
            dynamicContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight));
        }

    }

    /**
     * Tracks window attachment; the success callbacks send the appear state only while this is
     * true.
     */
    private boolean attached = false;


    /**
     * Bind entry point. It saves the old item and position, then installs the new ones, so the
     * getters below report the previous values during the check.
     */
    @Override
    public void accept(Object item, int position) {
        this.previousItem = currentItem;
        this.previousPosition = this.position;

        this.currentItem = (MidSearchAdapterV2.AdapterItem) item;
        this.position = position;
        // Compares the previously bound item with the new one by identity; the same object at the
        // same position skips all later work.
        if (getCurrentItem() == item
            && getLastPosition() == position) {
            return;
        }
        String type = currentItem.type;

        // Lookup failures, including a missing cache entry, are swallowed, and template is not
        // reassigned in that case.
        try {
            Pair<TemplateInfo, IMUSTemplateManager.TemplateFile> pair = this.templateCache.get(type);
            this.template = pair.first;
        } catch (Exception e) {

        }

        listIndex = resultListener.getListIndex(position);
        renderStartTime = System.currentTimeMillis();
        MuiseCellBean cellBean = (MuiseCellBean) this.currentItem.data;
        itemType = (cellBean != null) ? cellBean.type : "";
        templateVersion = (template != null) ? template.version : "";

        // FeatureSwitches.enabled is a static flag. The first non-performance cell bound anywhere
        // turns it off and removes an "x-apm-no" APM tag from the result layout. Class loading
        // errors from that step are caught so binding continues.
        if (FeatureSwitches.enabled && !isPerformanceCell(cellBean)) {
            FeatureSwitches.enabled = false;

            SearchResultPage searchResultPage = getResultPage();
            if (searchResultPage != null) {
                try {
                    if (searchResultPage instanceof ESearchLayout) {
                        if ("x-apm-no".equals(((ESearchLayout) searchResultPage).getTag(ViewUtils.TAG_APM))) {
                            ((ESearchLayout) searchResultPage).setTag(ViewUtils.TAG_APM, null);
                        }
                    }
                } catch (ExceptionInInitializerError | NoClassDefFoundError e) {
                    e.printStackTrace();
                }
            }
        }

        // The height is applied before the render decision, so both the immediate and the queued
        // case show a sized row.
        MuiseBean muiseBean = getMuiseBean(cellBean);
        applyContainerHeight(muiseBean);

        // With the gate open, the cell becomes currentCell and renders now. Otherwise it only
        // replaces pendingCell, and currentCell keeps its earlier value.
        if (readyToRender) {
            currentCell = cellBean;
            renderCell(cellBean);
        } else {
            pendingCell = cellBean;
        }
        // These run in both branches, whether the cell rendered or was queued.
        onExposed();
        updateBackground();
        updateCurrentTemplateName();
    }

    /**
     * Changes the background only in image search mode on a non-transparent page; in other modes
     * the row's background is left as it is.
     */
    private void updateBackground() {
        XSearchDatasource dataSource = resultListener.getDataSource();
        boolean imageSearchThemeEnable = dataSource.isImageSearchMode() && !dataSource.getPageConfig().isTransparentStyle();
        if (imageSearchThemeEnable) {
            itemView.setBackgroundColor(
                ResourceHelper.getColor(R.color.sc_search_common_background));
        }
    }

    /**
     * Hands this template version to the first-screen monitor when the row's type matches the
     * first item type and a version is known.
     */
    private void updateCurrentTemplateName() {
        if (StringUtils2.isEqual(SearchFirstScreenMonitor.firstItemType, itemType)
            && StringUtils2.isNotEmpty(templateVersion)) {
            SearchFirstScreenMonitor.firstItemVersion = templateVersion;
        }
    }

    /**
     * Always LIST, whatever bean is passed.
     */
    protected ListStyle getListStyle(MuiseBean bean) {
        return ListStyle.LIST;
    }

    protected void setCellBean(MuiseCellBean cellBean) {
        this.cellBean = cellBean;
    }

    /**
     * Needs cellBean to be set; renderCell calls setCellBean before this can run.
     */
    protected void markLayoutDone() {
        cellBean.layoutCalcDone = true;
    }

    /**
     * Closes the gate until a listener callback reopens it. The params come from currentCell and
     * listIndex, while the argument selects the bean passed to create or refresh.
     */
    private void renderCell(MuiseCellBean muiseCellBean) {
        if (SearchFirstScreenMonitor.isMonitoring()) {
            if (sharedRenderStartTime == 0) {
                renderStartTime = System.currentTimeMillis();
                sharedRenderStartTime = renderStartTime;
            }
        }
        renderStartTime = System.currentTimeMillis();

        readyToRender = false;

        // Records the position of this render attempt.
        lastRenderedPosition = getCurrentPosition();

        // Placeholder visible, content INVISIBLE, so the container keeps its reserved height
        // during the render.
        showPlaceholder();
        JSONObject params = buildRenderParams(currentCell, listIndex);

        boolean result = false;
        // The first render builds an instance; every later render refreshes the same one with new
        // params.
        if (this.muiseInstance == null) {
            result = createAndRenderInstance(getMuiseBean(muiseCellBean), params);
            this.setCellBean(muiseCellBean);
        } else {
            result = refreshInstance(getMuiseBean(muiseCellBean), params);
            this.setCellBean(muiseCellBean);
        }
        // A false result means no listener callback will arrive. The gate is reopened here, the
        // layout is marked done and both views are hidden, so the row shows nothing.
        if (!result) {
            this.markLayoutDone();
            readyToRender = true;
            hideAll();
        }
        if (SearchFirstScreenMonitor.isMonitoring()) {
            SearchFirstScreenMonitor.onCardRender();
        }
    }

    /**
     * Returns true once the refresh is issued; its outcome comes back through onRefreshSuccess or
     * onRefreshFailed.
     */
    private boolean refreshInstance(MuiseBean bean, JSONObject params) {
        if (this.muiseInstance == null) {
            LogUtil2.error(TAG, "muiseInstance is null，can't refresh");
            return false;
        }

        LogUtil2.info(TAG, "refresh " + this.muiseInstance.getInstanceId() + " with position: " + params.getJSONObject("status").getIntValue("index"));
        SearchLog.logD(TAG, "initData: " + params);

        this.muiseInstance.refresh(params, null);
        return true;
    }

    /**
     * Checks in order: null, url, name, version, md5. The first missing one is logged and gives
     * true. TextUtils.isEmpty treats both null and "" as missing.
     */
    public boolean isTemplateInvalid(TemplateInfo template) {
        if (template == null) {
            LogUtil2.error(TAG, "模板为空, 请检查templateName和tItemType是不是一致的.");
            return true;
        }

        if (TextUtils.isEmpty(template.url)) {
            LogUtil2.error(TAG, "模板url为空: " + template);
            return true;
        }

        if (TextUtils.isEmpty(template.templateName)) {
            LogUtil2.error(TAG, "模板名称为空: " + template);
            return true;
        }

        if (TextUtils.isEmpty(template.version)) {
            LogUtil2.error(TAG, "模板版本为空: " + template);
            return true;
        }

        if (TextUtils.isEmpty(template.md5)) {
            LogUtil2.error(TAG, "模板MD5为空: " + template);
            return true;
        }
        return false;
    }

    /**
     * Native state name-to-value pairs flushed into each new instance right after creation, then
     * cleared.
     */
    private final Map<String, String> pendingNativeStates = new HashMap<>();

    /**
     * Returns false, with no callback to follow, for a null bean, an invalid template, a missing
     * template file or a null binary. Each of these except the null bean is reported or logged.
     * True only means prepare and render were issued; the outcome arrives through the listener.
     */
    @SuppressLint("RestrictedApi")
    private boolean createAndRenderInstance(MuiseBean bean, JSONObject params) {
        if (bean == null) {
            return false;
        }

        TemplateInfo template = this.template;
        // The report reason tells a template absent from the server, "no template from server",
        // apart from one that fails validation.
        if (isTemplateInvalid(template)) {
            MUSMonitorInfo info = new MUSMonitorInfo();
            info.setBundleUrl(getTemplateName());
            info.setTItemType(bean.type);
            info.setPageName("eleme_Page_SearchResult");
            info.setScriptUrl(template == null ? "null" : template.url);
            MUSAppMonitor.reportAvailableTemplateError(info, template == null ? "no template from server" : "template invalid");
            return false;
        }
        XSearchDatasource dataSource = resultListener.getDataSource();
        // The template file is fetched from the datasource by url; null covers both a failed
        // download and lost cache, as the log text says.
        IMUSTemplateManager.TemplateFile file = dataSource.getTemplateFile(template.url);

        if (file == null) {
            MUSMonitorInfo info = new MUSMonitorInfo();
            info.setBundleUrl(getTemplateName());
            info.setTItemType(bean.type);
            info.setPageName("eleme_Page_SearchResult");
            info.setScriptUrl(template.url);
            MUSAppMonitor.reportAvailableTemplateError(info, "not download");
            SearchLog.xsLogE("[XS.render]", "[Muise render] Error before render called: tItemType: %s, index: %d, error: template file lost, download failed or cache lost. check if template cdn url/md5 is correct. template: %s",
                bean.type, position, template);
            return false;
        }

        TemplateContent content = new TemplateContent(file.getBinary());
        content.isPreBuild = file.isPreBuild();
        if (content.binary == null) {
            LogUtil2.error(TAG, "Muise template null");
            return false;
        }

        // The incremental and recycle-on-detach flags come from the global SearchFrameConfig misc
        // settings.
        MUSInstanceConfig musInstanceConfig = new MUSInstanceConfig();
        prepareNativeStates();
        SearchFrameConfig.MiscConfig miscConfig = SearchGlobals.sCore
            .config().misc();
        musInstanceConfig.setIncremental(miscConfig.ENABLE_MUISE_INCREMENTAL)
            .setRecycledWhenDetached(miscConfig.ENABLE_MUISE_RECYCLE_WHEN_DETACH);
        muiseInstance = MUSInstanceFactory.getInstance()
            .createInstance(
                dynamicContainer.getContext(), musInstanceConfig);

        // 视频设置监听
        muiseInstance.registerNativeEventCallback(VIDEO_CALLBACK_NAME, this);
        // 状态同步， 如界面是否可见等
        if (!pendingNativeStates.isEmpty()) {
            // Each pending state is applied twice: as instance native state, and as a
            // "nativestatus" message on the "MUISE" channel. The map is cleared after so it is not
            // replayed on the next instance.
            for (Map.Entry<String, String> entry : pendingNativeStates.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                muiseInstance.updateNativeState(name, value);
                sendNativeStatus(muiseInstance, name, value);
            }
            pendingNativeStates.clear();
        }

        // Only a weak reference is shared, so the list does not extend the instance's lifetime.
        renderedInstances.add(new WeakReference<>(muiseInstance));
        // The holder is tagged as the event listener and the template bizType as bundleType, for
        // code reading tags off the instance.
        muiseInstance.setTag("MuiseEventListener", this);
        muiseInstance.setTag("bundleType", template.bizType);

        // 监控所需
        String templateUrl = template.url;
        muiseInstance.addInstanceEnv("bundleUrl", templateUrl);

        // Error callbacks first call reportError, which logs and may show the debug dialog, then
        // delegate to renderListener; the other callbacks only delegate.
        muiseInstance.registerRenderListener(new IMUSRenderListener() {
            @Override
            public void onForeground(MUSInstance musInstance) {
                renderListener.onForeground(musInstance);
            }

            @Override
            public void onPrepareSuccess(MUSInstance musInstance) {
                renderListener.onPrepareSuccess(musInstance);
            }

            @Override
            public void onRenderSuccess(MUSInstance musInstance) {
                renderListener.onRenderSuccess(musInstance);
            }

            @Override
            public void onRenderFailed(MUSInstance musInstance, int i, String s, boolean b) {
                reportError(musInstance, String.valueOf(i), s);
                renderListener.onRenderFailed(musInstance, i, s, b);
            }

            @Override
            public void onRefreshSuccess(MUSInstance musInstance) {
                renderListener.onRefreshSuccess(musInstance);
            }

            @Override
            public void onRefreshFailed(MUSInstance musInstance, int i, String s, boolean b) {
                reportError(musInstance, String.valueOf(i), s);
                renderListener.onRefreshFailed(musInstance, i, s, b);
            }

            @Override
            public void onJSException(MUSInstance musInstance, int i, String s) {
                reportError(musInstance, String.valueOf(i), s);
                renderListener.onJSException(musInstance, i, s);
            }

            @Override
            public void onFatalException(MUSInstance musInstance, int i, String s) {
                reportError(musInstance, String.valueOf(i), s);
                renderListener.onFatalException(musInstance, i, s);
            }

            // template here is the local copy taken at creation. Errors from later refreshes of
            // this instance therefore still report the creation-time template.
            public void reportError(MUSInstance instance, String errorCode, String errorMsg) {

                reportTemplateError(template, errorCode, errorMsg);
                LogUtil2.error(TAG, String.format("[Muise error] tItemType: %s, index: %d, errorCode: %s, error: %s",
                    itemType, position, errorCode, errorMsg));
            }

            @Override
            public void onDestroyed(MUSDKInstance musdkInstance) {
                renderListener.onDestroyed(musdkInstance);
            }
        });

        // The template binary is prepared first, then the first render runs with the built params.
        muiseInstance.prepare(content.binary, null);
        muiseInstance.render(params, null);

        // instanceInfo is added after render and carries the template url under both keys.
        JSONObject args = new JSONObject();
        args.put("url", template.url);
        args.put("bundleUrl", templateUrl);
        muiseInstance.addInstanceEnv("instanceInfo", args.toJSONString());
        return true;
    }

    /**
     * Wraps a single key and value into {key: value} and sends it as the "nativestatus" message on
     * the "MUISE" channel.
     */
    protected void sendNativeStatus(MUSInstance instance, String key, String value) {
        JSONObject params = new JSONObject();
        params.put(key, value);
        instance.sendInstanceMessage("MUISE", "nativestatus", params);
    }

    /**
     * Uses the template's bizType as the dialog title and its url as the source for the source
     * viewer.
     */
    private void reportTemplateError(TemplateInfo template, String errorCode, String errorMsg) {
        String tItemType = template.bizType;
        String source = template.url;
        showErrorDialog(tItemType, errorCode, errorMsg, source);
    }

    /**
     * Titles the dialog "LocalDev:" plus the restaurant id, puts tItemType in the error code slot
     * and uses the restaurant id as the source.
     */
    private void reportLocalDevError(String restaurantId, String tItemType, String errorMsg) {
        String source = restaurantId;
        showErrorDialog("LocalDev: \n  " + restaurantId, tItemType, errorMsg, source);
    }

    public final SCore getSCore() {
        return SearchGlobals.sCore;
    }

    /**
     * Shows nothing unless SCore reports a debug build, the weex alert is not disabled and
     * MUSEnvironment is debuggable.
     */
    @SuppressLint("RestrictedApi")
    private void showErrorDialog(String tItemType,
                                 String errorCode,
                                 String errorMsg,
                                 String source) {
        if (!getSCore().constant().isDebug() || getSCore().config().misc().DISABLE_WEEX_ALERT) {
            return;
        }
        if (!MUSEnvironment.isDebuggable()) {
            return;
        }
        // The positive button opens the source view for the error in the container's context,
        // which it casts to Activity.
        new AlertDialog.Builder(dynamicContainer.getContext())
            .setPositiveButton("查看源码", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ChiTuWidget.tryAttachSourceView(getSCore(), (Activity) dynamicContainer.getContext(),
                        errorMsg, source, "muise");
                }
            })
            .setNegativeButton("确认", null)
            .setTitle("MuiseError(Debug包)")
            .setMessage(tItemType + "\n------------\n\n" + errorCode + "\n\n" + errorMsg)
            .show();
    }

    /**
     * Falls back to "unknow" without a template; the version getter below does the same, and both
     * feed the monitor reports.
     */
    private String getTemplateName() {
        return this.template == null ? "unknow" : this.template.templateName;
    }

    private String getTemplateVersion() {
        return this.template == null ? "unknow" : this.template.version;
    }

    /**
     * INVISIBLE keeps the container's height, so the row does not jump while the placeholder
     * shows.
     */
    protected void showPlaceholder() {
        if (dynamicContainer != null) {
            dynamicContainer.setVisibility(View.INVISIBLE);
        }
        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    protected void showContent() {
        if (dynamicContainer != null) {
            dynamicContainer.setVisibility(View.VISIBLE);
        }
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
    }

    /**
     * Both views are GONE, collapsing the row; used when a render fails.
     */
    protected void hideAll() {
        if (dynamicContainer != null) {
            dynamicContainer.setVisibility(View.GONE);
        }
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both views only if a render was in flight. It then reopens the gate and renders any
     * pending cell, so a failed card does not block the next bind.
     */
    public void onRenderError(
        MUSInstance instance,
        String errorCode,
        String errorMsg) {
        if (!readyToRender) {
            hideAll();
        }

        readyToRender = true;

        if (pendingCell != null) {
            MuiseCellBean nextCell = pendingCell;
            pendingCell = null;
            renderCell(nextCell);
        }
    }

    /**
     * Switches the container from the fixed height set by applyContainerHeight to WRAP_CONTENT, so
     * rendered content decides the height. The params are changed in place; the addView in
     * attachInstance that follows requests the new layout.
     */
    protected void resetLayoutHeight() {
        if (dynamicContainer == null) {
            LogUtil2.error(TAG, "setCellHeightAutoChange:mDynamicContainer is null");
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dynamicContainer.getLayoutParams();
        if (layoutParams == null) {
            LogUtil2.error(TAG, "setCellHeightAutoChange:layoutParams is null");
            return;
        }
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 粘贴 {@link MUSInstance} 对象顶层 View 到容器内
     */
    public void attachInstance(final ViewGroup frameContainer, final MUSInstance instance) {
        attachInstance(frameContainer, instance, true);
    }

    /**
     * 粘贴 {@link MUSInstance} 对象顶层 View 到容器内
     */
    public void attachInstance(
        final ViewGroup frameContainer, final MUSInstance instance, boolean clean) {
        // A render root whose class name contains "FlutterSplashView" gets the container's current
        // height; any other root wraps its content. Index -1 appends.
        attachInstance(frameContainer, instance, clean, -1,
            instance.getRenderRoot().getClass().getSimpleName().contains("FlutterSplashView") ? frameContainer.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adds the instance's render root to the container with the given index and height. It logs
     * and returns when either argument is null.
     */
    public void attachInstance(
        final ViewGroup frameContainer, final MUSInstance instance, boolean clean, int index, int height) {
        LogUtil2.verbose(TAG, "Muise Render success: ");
        if (frameContainer == null) {
            LogUtil2.error(TAG, "frameContainer is null");
            return;
        }
        if (instance == null) {
            LogUtil2.error(TAG, "MUSInstance is null");
            return;
        }
        View root = instance.getRenderRoot();
        // A view can have only one parent, and addView throws IllegalStateException otherwise.
        // This matters when a refresh reattaches the same root.
        ViewUtil.removeFromParent(root);
        // With clean set, earlier children are removed, so the container holds only this root.
        if (clean) {
            frameContainer.removeAllViews();
        }

        frameContainer.addView(root, index, height);

        // Debug-only overlay showing the instance id; ViewGroup.setForeground needs API 23, hence
        // the version check.
        if (getSCore().config().misc().SHOW_DEV_HINT
            && getSCore().constant().isDebug()
            && Build.VERSION.SDK_INT >= 23) {
            frameContainer.setForeground(
                new TagDrawable("本地Dev, instId: " + instance.getInstanceId(), 0xFF35A41E, 25));
        }
    }

    /**
     * Position of the last renderCell call; -1 before the first.
     */
    protected int lastRenderedPosition = -1;

    /**
     * Handles bridge actions from the template and returns true in every case.
     */
    @Override
    public boolean performBizAction(String action, JSONObject object,
                                    CommonPageEvent.NxHandleEvent.NxJSCallback nxJSCallback,
                                    CommonPageEvent.NxHandleEvent.NxJSCallback nxJSCallback2) {
        // Each of the seven grouped actions returns inside the inner switch, so only other actions
        // reach the EventBus post below.
        switch (action) {
            case "consumeExpo":
            case "disableSrpScroll":
            case "updateStorage":
            case "exposeBidding":
            case "trackExpo1":
            case "trackExpo":
            case "trackClick": {
                switch (action) {
                    case "consumeExpo":
                    // These two are acknowledged without any work.
                    case "disableSrpScroll": {
                        return true;
                    }
                    case "trackExpo1":
                    case "trackExpo": {
                        // Exposure tracking with params, optional adParams and arg1, a fixed scm
                        // value, and spmc and spmd passed in the spma and spmb slots. It builds a
                        // fresh page model adapter over the datasource for each call.
                        JSONObject params = object.getJSONObject("params");
                        JSONObject extras = getAdParams(object);
                        String arg1 = object.getString("arg1");
                        String scm = "11834799";
                        String spma = object.getString("spmc");
                        String spmb = object.getString("spmd");
                        ReferUtils.trackRefer(itemView, params, extras, arg1, scm, spma, spmb,
                                new SearchBarModelAdapter(
                                        new PageModel<>(resultListener.getDataSource(), new SearchContextStub()),
                                        resultListener.getDataSource()));
                        return true;
                    }
                    case "trackClick": {
                        JSONObject params = object.getJSONObject("params");
                        JSONObject extras = getAdParams(object);
                        String arg1 = object.getString("arg1");
                        String spma = object.getString("spmc");
                        String spmb = object.getString("spmd");
                        // Click tracking uses the same inputs as exposure tracking, minus the
                        // fixed scm value.
                        ClickTracker.trackClick(itemView, params, extras, arg1, spma, spmb,
                                new SearchBarModelAdapter(
                                        new PageModel<>(resultListener.getDataSource(), new SearchContextStub()),
                                        resultListener.getDataSource()));
                        return true;
                    }
                    case "updateStorage": {
                        // Updates the cell storage held by the datasource, using the action's
                        // payload.
                        XSearchNxStorageUtil.updateMuiseCellStorage(
                                resultListener.getDataSource(), object);
                        return true;
                    }
                    case "exposeBidding": {
                        JSONObject adInfo = object.getJSONObject("adInfo");
                        // A missing adInfo still counts as handled. The exposure is only reported
                        // for a non-empty expo value, under "ele_shop_cell_ad".
                        if (adInfo == null) {
                            return true;
                        }
                        String expo = adInfo.getString("expo");
                        if (StringUtils2.isNotEmpty(expo)) {
                            O2OAdsUtils.reportExposure(expo, "ele_shop_cell_ad");
                        }
                        return true;
                    }
                }
                break;
            }
        }

        // Every other action is posted as an NxHandleEvent carrying both JS callbacks, for
        // whatever subscriber handles it.
        EventBus.getDefault().post(
            CommonPageEvent.NxHandleEvent
                .create(action, object, nxJSCallback, nxJSCallback2)
        );
        return true;
    }

    /**
     * Returns the "adParams" object, or null when the payload is null or lacks that key.
     */
    private JSONObject getAdParams(JSONObject params) {
        if (params == null){
            return null;
        }
        if (params.containsKey("adParams")){
           return params.getJSONObject("adParams");
        }
        return null;
    }

    /**
     * Declines every action by returning false.
     */
    @Override
    public boolean performAction(String action, JSONObject object,
                                 CommonPageEvent.NxHandleEvent.NxJSCallback nxJSCallback,
                                 CommonPageEvent.NxHandleEvent.NxJSCallback nxJSCallback2) {
        return false;
    }

    /**
     * 发送上报
     */
    private void reportRenderError(
        MUSInstance instance, String message) {
        // Sends nothing while the render error report switch is off. Otherwise it passes the
        // current item and the message to the host's onHotWordsBind.
        if (!SearchSwitches.of(getActivity()).isRenderErrorReportEnabled()) {
            return;
        }
        resultListener.onHotWordsBind(currentItem, message);
    }

    @Override
    public void onNativeEvent(String eventName, String params) {
        // Only the video channel is handled; other native events are ignored.
        if (VIDEO_CALLBACK_NAME.equals(eventName)) {
            onVideoCallback(params);
        }
    }

    /**
     * Marks the row attached and, when an instance exists, sets its visibility state to "appear"
     * before firing the appear event.
     */
    @Override
    public void onViewAttachedToWindow(View itemView) {
        attached = true;
        if (muiseInstance != null) {
            muiseInstance.updateNativeState("visibility", "appear");
        }
        fireAppearEvent();
        onExposed();
    }

    @Override
    public void onViewDetachedFromWindow(View itemView) {
        // Marks the row detached. The instance gets both a "disappear" visibility state and a
        // "disappear" message.
        attached = false;
        onDetach();
        if (muiseInstance != null) {
            muiseInstance.updateNativeState("visibility", "disappear");
            muiseInstance.sendInstanceMessage("disappear", null);
        }
    }

    /**
     * Called from accept and on attach; it has no body here.
     */
    private void onExposed() {

    }

    private void onDetach() {

    }

    private void prepareNativeStates() {

    }

    /**
     * Receives the raw params string of the video native event; it has no body here.
     */
    protected void onVideoCallback(String params) {

    }

    /**
     * Shared callback target for every instance this holder creates; the wrapper in
     * createAndRenderInstance delegates here.
     */
    private final IMUSRenderListener renderListener = new IMUSRenderListener() {
        @Override
        public void onForeground(MUSInstance musInstance) {
        }

        @Override
        public void onPrepareSuccess(MUSInstance musInstance) {
        }

        @Override
        public void onRenderSuccess(MUSInstance musInstance) {
            // Reopening the gate before cacheCellHeight is required, since that method returns
            // early while the gate is closed.
            readyToRender = true;
            cacheCellHeight();

            resetLayoutHeight();
            // The instance root is attached only after the container switches to WRAP_CONTENT, so
            // the content sets the row height.
            attachInstance(dynamicContainer, musInstance);
            showContent();

            // The appear state and event go out only if the row is on screen; an off-screen row
            // gets them later from onViewAttachedToWindow.
            if (attached) {
                if (muiseInstance != null) {
                    muiseInstance.updateNativeState("visibility", "appear");
                }
                fireAppearEvent();
            }

            // A cell queued during this render is rendered now, which closes the gate again until
            // its own callback arrives.
            if (pendingCell != null) {
                MuiseCellBean nextCellBean = pendingCell;
                pendingCell = null;
                renderCell(nextCellBean);
            }
            cellBean.layoutCalcDone = true;
            onLayoutApplied();
            LogUtil2.verbose("ApfUtil", "onRenderSuccess pos:" + getCurrentPosition() + ", renderTime = " + elapsedSinceStart());
            // Reports render time as milliseconds since renderStartTime, with item type, template
            // version and list index.
            WeexMonitor.reportRender(getActivity(), itemType, templateVersion,
                    elapsedSinceStart(), listIndex);
        }

        @Override
        public void onRenderFailed(
            MUSInstance musInstance,
            int status, String errorMsg, boolean isWSFail) {
            // Routes through onRenderError, which reopens the gate and drains the pending cell,
            // then reports the failure to the monitor and the host.
            onRenderError(
                muiseInstance, String.valueOf(status), errorMsg);
            cellBean.layoutCalcDone = true;
            WeexMonitor.reportRenderError(itemView.getContext(), getTemplateName(), getTemplateVersion(),
                    elapsedSinceStart(), status, errorMsg, listIndex);
            reportRenderError(muiseInstance, errorMsg);
        }

        @Override
        public void onRefreshSuccess(MUSInstance instance) {
            // Refresh success follows the same order as render success: reopen the gate, cache
            // height, wrap, attach, show, send appear, drain.
            LogUtil2.info(TAG, "onRefreshSuccess " + muiseInstance.getInstanceId());

            readyToRender = true;

            cacheCellHeight();
            resetLayoutHeight();
            attachInstance(dynamicContainer, instance);
            showContent();

            if (attached) {
                if (muiseInstance != null) {
                    muiseInstance.updateNativeState("visibility", "appear");
                }
                fireAppearEvent();
            }

            if (pendingCell != null) {
                MuiseCellBean nextCellBean = pendingCell;
                pendingCell = null;
                renderCell(nextCellBean);
            }

            cellBean.layoutCalcDone = true;
            onLayoutApplied();
            LogUtil2.verbose("ApfUtil", "onRefreshSuccess pos:" + getCurrentPosition() + ", refreshTime = " + elapsedSinceStart());
            WeexMonitor.reportRefresh(itemView.getContext(), getTemplateName(), getTemplateVersion(),
                    elapsedSinceStart(), listIndex);
        }

        @Override
        public void onRefreshFailed(
            MUSInstance instance, int statusCode, String tips, boolean isWSFail) {
            // Refresh failure mirrors render failure, reporting to the refresh error monitor
            // instead.
            onRenderError(instance, String.valueOf(statusCode), tips);
            cellBean.layoutCalcDone = true;
            WeexMonitor.reportRefreshError(itemView.getContext(), getTemplateName(), getTemplateVersion(),
                    elapsedSinceStart(), statusCode, tips, listIndex);
            reportRenderError(muiseInstance, tips);
        }

        @Override
        public void onJSException(
            MUSInstance instance, int errCode, String msg) {
            // A JS exception reopens the gate and drains like a failure, but it is reported as a
            // warning, and neither layoutCalcDone nor the host report is touched.
            onRenderError(instance, String.valueOf(errCode), msg);
            WeexMonitor.reportRenderWarning(itemView.getContext(), getTemplateName(), getTemplateVersion(),
                    elapsedSinceStart(), errCode, msg, listIndex);
        }

        @Override
        public void onFatalException(
            MUSInstance instance, int errCode, String msg) {
            // A fatal exception is reported both to the exception monitor and to the host.
            onRenderError(instance, String.valueOf(errCode), msg);
            WeexMonitor.reportRenderException(itemView.getContext(), getTemplateName(), getTemplateVersion(),
                    elapsedSinceStart(), errCode, msg, listIndex);
            reportRenderError(instance, msg);
        }

        @Override
        public void onDestroyed(MUSDKInstance musdkInstance) {
        }

        // Milliseconds since the last accept or renderCell set renderStartTime.
        private long elapsedSinceStart() {
            return System.currentTimeMillis() - renderStartTime;
        }
    };

    /**
     * Starts open, so the first accept renders directly instead of queueing.
     */
    private boolean readyToRender = true;
    /**
     * Gate for retryPendingRender together with readyToRender.
     */
    private boolean bound = false;
    /**
     * Written by accept before it replaces the current values, so these hold the previous bind.
     */
    private int previousPosition;
    private Object previousItem;

    /**
     * Called after each successful render or refresh; it has no body here.
     */
    private void onLayoutApplied() {

    }
}
