/*
 * Renders one search-result card through a MUS rendering instance inside a staggered list and
 * feeds that instance its init data, its container height and its placeholder. On bind, the cell,
 * its type and its template version are stored first, so the base binding, the monitors and the
 * tracking maps all read the same values. bindCell resets bindStartTime and schedules a render
 * timeout. Each render callback reports the time elapsed since then, cancels that timeout where it
 * calls cancelCtoutTimeout, and may degrade the card on failure. Business actions sent from the
 * template are dispatched in performBizAction, and anything not handled there goes to the base
 * class.
 */
package me.ele.search.xsearch.muise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.nx3.util.WeexSizeUtil;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.xsearchplugin.muise.AbsMuiseRender;
import com.taobao.android.xsearchplugin.muise.MuiseDatasourceRenderer;
import com.taobao.android.xsearchplugin.weex.weex.XSearchNxStorageUtil;
import com.taobao.monitor.impl.data.ViewUtils;
import com.taobao.monitor.procedure.ViewToken;
import com.taobao.search.rainbow.Rainbow;
import com.ut.mini.UTPageHitHelper;

import java.util.Collections;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.muise.cell.BaseMuiseCellViewHolder;
import me.ele.o2oads.O2OAdsUtils;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.holder.SearchPageHolders;
import me.ele.search.page.result.SearchResultBackgrounds;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.page.result.tabs.XSearchTabContainerLayout;
import me.ele.search.utils.ClickTracker;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchFirstScreenMonitor;
import me.ele.search.utils.SearchTabTracker;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.UuidRegistry;
import me.ele.search.utils.WeexMonitor;
import me.ele.search.utils.performance.MuisePerformanceBean;
import me.ele.search.utils.performance.WarmupImproveV2;
import me.ele.search.views.filter.FilterBridge;
import me.ele.search.xsearch.FeatureSwitches;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.degrade.DegradeCardUtils;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.cart.control.CartController;

public class SearchMuiseViewHolder extends BaseMuiseCellViewHolder {

    /**
     * Builds a holder from a parameter pack by passing each pack field through createFromPack to
     * the constructor.
     */
    public static final Creator<BaseSrpListCellParamPack, SearchMuiseViewHolder> CREATOR = pack -> createFromPack(pack);

    private static final String TAG = "SearchMuiseViewHolder";

    public static final String LOGIC_INDEX_KEY = "logicIndex";
    /**
     * Parsed once at class load from a size string by WeexSizeUtil. In list style with FPS mode
     * on, d(MuiseBean) adds it to the list height of the two named shop templates.
     */
    private static final int EXTRA_SHOP_HEIGHT = WeexSizeUtil.parseSize("20wx");

    private static SearchMuiseViewHolder createFromPack(BaseSrpListCellParamPack pack) {
        return new SearchMuiseViewHolder(pack.activity, pack.modelAdapter, pack.parent, pack.listStyle, pack.container, pack.boundWidth);
    }

    /**
     * Set on every bind from the cell's type and its template's version. Each falls back to an
     * empty string when the cell or the template bean is missing. Both are read by the monitor
     * reports, the tracking maps and saveTemplateVersion.
     */
    private String templateType = "";
    private String templateVersion = "";
    /**
     * Holds the cell from the latest bind and may be null, so every reader checks it before use.
     */
    private MuiseCellBean cellBean;
    /**
     * Start point for getRenderTime(). It is reset in onBind and again in bindCell, so reported
     * times count from the latest bindCell.
     */
    public long bindStartTime;

    /**
     * Static and shared by every holder. It is set only once, on the first bindCell that runs
     * while the first screen is being tracked, and it is never reset in this class.
     */
    public static long firstRenderTime = 0L;

    /**
     * Restaurant id of the current cell. Each tracking or status fill first resets it to null and
     * then refills it from the cell.
     */
    public String shopId;

    /**
     * Drawable last applied to the masking view in list style, so the resource is set again only
     * when the transparent/opaque choice changes. It starts at 0, which matches neither drawable,
     * so the first call always applies one.
     */
    private int lastBackgroundRes;

    /**
     * Width in dp, computed once per holder on the cached init-data path and reused on every later
     * bind; 0 means it is not yet computed.
     */
    protected int cachedWidth;
    /**
     * Result of super.k() kept while the FPS E-cache switch is on.
     */
    protected String cachedKey;

    public SearchMuiseViewHolder(@NonNull Activity activity, @NonNull WidgetModelAdapter modelAdapter, @NonNull
            IWidgetHolder parent, @NonNull ListStyle listStyle, ViewGroup container, int boundWidth) {
        // Inflates the cell layout with staggered-grid params of -1 (MATCH_PARENT) width and -2
        // (WRAP_CONTENT) height.
        super(activity, SearchViewUtils.inflateLayout(activity, R.layout.sc_muise_cell_item, container, new StaggeredGridLayoutManager.LayoutParams(-1, -2)), modelAdapter, parent, listStyle, container, boundWidth);
    }

    /**
     * Untyped bridge methods that cast to MuiseCellBean and delegate to the typed overloads, so
     * any other data type fails with a ClassCastException.
     */
    @NonNull
    @Override
    protected Map a(@NonNull Object data, int position, boolean absentRecordData, ListStyle listStyle) {
        return a((MuiseCellBean) data, position, absentRecordData, listStyle);
    }

    @Override
    protected void b(Object data) {
        bindCell((MuiseCellBean) data);
    }

    @Override
    protected void onBind(int position, Object data) {
        a(position, (MuiseCellBean) data);
    }

    @NonNull
    @Override
    protected Map<String, Object> a(@NonNull MuiseCellBean muiseCellBean, int position, boolean absentRecordData, final ListStyle listStyle) {
        // Fast path: when the C3 cache is on and the cell's extras hold a prebuilt "muiseInitData"
        // map, that same map is refreshed in place and returned instead of being rebuilt by super.
        // Because the map lives in the extras, its edits persist to the next bind. Any exception,
        // such as a missing status or storage map, falls through to the regular path below.
        if (SearchGlobal.getInstance(getActivity()).isOptimizeFpsC3Cache() && muiseCellBean.mExtraObj.containsKey("muiseInitData")) {
            try {
                Map initData = (Map) muiseCellBean.mExtraObj.get("muiseInitData");
                Map status = (Map)initData.get("status");
                // 0. cached width
                if (cachedWidth == 0) {
                    // Uses the full screen width when absentRecordData is set; otherwise (screen
                    // width − 2 × bound width) / column count. Example: 1080 px screen, bound
                    // width 12, 2 columns → (1080 − 24) / 2 = 528 px, which is then converted to
                    // dp.
                    float width = absentRecordData ? Constant.screen_width :
                            ((float)Constant.screen_width - mBoundWidth * 2) / ((WidgetModelAdapter)getModel()).getScopeDatasource().getPageColumn();
                    cachedWidth = SearchDensityUtil.px2dip(width);
                }
                // 1. width, containerWidth
                status.put("width", cachedWidth);
                status.put("containerWidth", k());
                // 2. layoutStyle
                status.put("layoutStyle", ListStyle.toNum(listStyle));
                // 3. index
                status.put("index", position);

                // fillStatus expects status to already contain a "hubbleInfo" map; if it does not,
                // the exception drops this call to the regular path.
                fillStatus(status, ((WidgetModelAdapter) getModel()).getScopeDatasource());
                BaseSearchDatasource datasource = ((WidgetModelAdapter) getModel()).getScopeDatasource();
                status.put("keyword", SearchTrackUtils.resolveQuery(getActivity(), datasource.getKeyword()));
                if (muiseCellBean.mMuiseBean.status.containsKey("nativeUtParams")) {
                    status.put("nativeUtParams", muiseCellBean.mMuiseBean.status.get("nativeUtParams"));
                }
                // The datasource's extra status is copied after the fixed keys, so it overrides
                // any entry with the same name written above.
                JSONObject tmpData = datasource.getExtraStatus();

                if (tmpData != null) {
                    for (String key : tmpData.keySet()) {
                        status.put(key, tmpData.get(key));
                    }
                }
                if (datasource.getTotalSearchResult() instanceof MutableSearchResult) {
                    MutableSearchResult mutableSearchResult = (MutableSearchResult) datasource.getTotalSearchResult();
                    SearchViewUtils.putUiStrategyInfo(mutableSearchResult, muiseCellBean.mMuiseBean, status);
                }
                // Storage is cleared before refilling so entries left from a previous bind of this
                // reused map do not leak; "_index" carries the bean id.
                Map storage = (Map)initData.get("storage");
                storage.clear();
                storage.putAll(muiseCellBean.mStorage);
                storage.put("_index", muiseCellBean.beanId);
                return initData;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Regular path: the base class builds the map, then its status gets the same keyword,
        // nativeUtParams and extra-status enrichment as the fast path.
        Map<String, Object> data = super.a(muiseCellBean, position, absentRecordData, listStyle);

        if (data.containsKey("status") && data.get("status") instanceof Map) {
            Map status = (Map) data.get("status");
            BaseSearchDatasource datasource = ((WidgetModelAdapter) getModel()).getScopeDatasource();
            status.put("keyword", SearchTrackUtils.resolveQuery(getActivity(), datasource.getKeyword()));
            if (muiseCellBean.mMuiseBean.status.containsKey("nativeUtParams")) {
                status.put("nativeUtParams", muiseCellBean.mMuiseBean.status.get("nativeUtParams"));
            }
            JSONObject tmpData = datasource.getExtraStatus();

            if (tmpData != null) {
                for (String key : tmpData.keySet()) {
                    status.put(key, tmpData.get(key));
                }
            }

            // pageInfo is added only when the bean carries no pageInfoExtraStatus of its own. If
            // the last page's result has no pageInfo, the total result's pageInfo replaces it.
            // Both results are cast to MutableSearchResult.
            if (muiseCellBean.mMuiseBean.pageInfoExtraStatus == null && datasource.getLastSearchResult() != null) {
                MutableSearchResult mutableSearchResult =
                        (MutableSearchResult) datasource.getLastSearchResult();
                status.put("pageInfo", mutableSearchResult.getPageInfo());
                if (mutableSearchResult.getPageInfo() == null) {  // 多分一路下来都没拿到
                    mutableSearchResult = (MutableSearchResult) datasource.getTotalSearchResult();
                    if (mutableSearchResult != null) {
                        status.put("pageInfo", mutableSearchResult.getPageInfo());
                    }
                }
            }

            if (datasource.getTotalSearchResult() instanceof MutableSearchResult) {
                MutableSearchResult mutableSearchResult = (MutableSearchResult) datasource.getTotalSearchResult();
                SearchViewUtils.putUiStrategyInfo(mutableSearchResult, muiseCellBean.mMuiseBean, status);
            }
        }

        return data;
    }

    @Override
    public void a(@NonNull AbsMuiseRender render) {
        super.a(render);
    }

    @Override
    protected void a(int position, MuiseCellBean data) {
        // Stores the bind start time, the cell, its type and its version before super.a runs, so
        // any callback or tracking triggered during the base binding already sees this cell's
        // values.
        bindStartTime = System.currentTimeMillis();
        long tStart = bindStartTime;
        cellBean = data;
        templateType = cellBean != null? cellBean.type : "";
        {
            TemplateBean bean = a.getTemplateBean(a(cellBean));
            templateVersion = bean != null? bean.version : "";
        }

        // FeatureSwitches.enabled is a one-shot static flag. The first bind of any holder clears
        // it and removes an "x-apm-no" APM tag from the search layout's view. Class-loading errors
        // from the APM utilities are printed and ignored.
        if (FeatureSwitches.enabled) {
            FeatureSwitches.enabled = false;
            XSearchLayout layout = getSearchLayout();
            if (layout != null) {
                try {
                    if ("x-apm-no".equals(layout.getView().getTag(ViewUtils.TAG_APM))) {
                        layout.getView().setTag(ViewUtils.TAG_APM, null);
                    }
                } catch (ExceptionInInitializerError | NoClassDefFoundError e) {
                    e.printStackTrace();
                }
            }
        }
        super.a(position, data);
        // Background and template-version bookkeeping run after the base binding, in that order.
        updateBackground(position);
        saveTemplateVersion();
        DebugLog.logDebug("ApfUtil", "muise onBind pos=" + getDataPosition() + ", time=" + (System.currentTimeMillis() - tStart));
    }

    private void saveTemplateVersion() {
        // Records the version as the first-screen main card version only when this cell's type
        // equals the monitored type and the version is non-empty.
        if (StringUtils2.equalsIgnoreNull(SearchFirstScreenMonitor.monitorVersion, templateType) && StringUtils2.isNotEmpty(templateVersion)) {
            SearchFirstScreenMonitor.mainCardVersion = templateVersion;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void updateBackground(int position) {
        itemView.setBackground(SearchResultBackgrounds.getHeaderBackground(position, getActivity()));
    }

    @Override
    protected void a(View masking) {
        // In list style the placeholder is transparent or opaque, following the result delegate.
        // On first use, when the view has no background yet, it also gets a 200 dp minimum height
        // and a 4 dp top margin; the masking view's layout params are cast to
        // FrameLayout.LayoutParams. Other styles keep the base behaviour.
        if (getListStyle() == ListStyle.LIST) {
            int bgRes;
            if (((XSearchDatasource)((WidgetModelAdapter) getModel()).getScopeDatasource()).getResultDelegate().isTransparent()) {
                bgRes = R.drawable.sc_srp_weex_placeholder_transparent;
            } else {
                bgRes = R.drawable.sc_srp_weex_placeholder;
            }
            if (masking.getBackground() == null) {
                masking.setMinimumHeight(ScreenUtil2.dpToPxRounded(200.0f));
                ((FrameLayout.LayoutParams) masking.getLayoutParams()).topMargin = ScreenUtil2.dpToPxRounded(4.0f);
                masking.setBackgroundResource(bgRes);
            }

            if (lastBackgroundRes != bgRes) {
                masking.setBackgroundResource(bgRes);
                lastBackgroundRes = bgRes;
            }
        } else {
            super.a(masking);
        }
    }

    @Override
    protected void e() {
        super.e();
        // Marks the item view's APM token as "invalid_view" when the page was routed with a query
        // or flag E is on; f() later flips that mark.
        if (SearchFirstScreenMonitor.routeWithQuery || SearchGlobal.getInstance(getActivity()).isFlagE()) {
            itemView.setTag(ViewToken.APM_VIEW_TOKEN, "invalid_view");
        }
    }

    @Override
    protected void f() {
        super.f();
        // A token already set in e() is flipped to "valid_view" at once. Otherwise, with flag F on
        // and a trackable cell, the mark is posted to the UI handler so it is applied after the
        // current message.
        if (itemView.getTag(ViewToken.APM_VIEW_TOKEN) != null) {
            itemView.setTag(ViewToken.APM_VIEW_TOKEN, "valid_view");
        } else if (SearchGlobal.getInstance(getActivity()).isFlagF() && isTrackable()) {
            MainHandler2.UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    itemView.setTag(ViewToken.APM_VIEW_TOKEN, "valid_view");
                }
            });
        }
    }

    /**
     * Returns null unless the activity is an XSearchActivity with a result page and this holder
     * has a model; the layout is then looked up by this cell's datasource.
     */
    private XSearchLayout getSearchLayout() {
        if (getActivity() instanceof XSearchActivity) {
            SearchResultPage page = SearchViewUtils.getResultPage((XSearchActivity) getActivity());
            if (page != null && getModel() != null) {
                XSearchDatasource datasource = (XSearchDatasource) ((WidgetModelAdapter) getModel()).getScopeDatasource();
                return page.getSearchLayoutByDataSource(datasource);
            }
        }
        return null;
    }

    /**
     * Cells backed by a MuisePerformanceBean are excluded from test-render reports, exposure
     * position posting, valid_view marking and cart lookups.
     */
    private boolean isTrackable() {
        return cellBean != null&& !(cellBean.mMuiseBean instanceof MuisePerformanceBean);
    }

    protected void bindCell(MuiseCellBean bean) {
        if (SearchFirstScreenMonitor.isInFirstScreen() && firstRenderTime == 0) {
            firstRenderTime = bindStartTime = System.currentTimeMillis();
        }
        bindStartTime = System.currentTimeMillis();
        // Schedules a timeout only while nothing is rendered yet; the render success, failure,
        // JS-exception and fatal callbacks and h() cancel it.
        if (!a.rendered()) {
            SearchTabTracker.scheduleCtoutTimeout(this);
        }

        super.b((Object) bean);
        // The template cost is recorded after the base binding so it covers that work.
        if (SearchFirstScreenMonitor.isInFirstScreen()) {
            SearchFirstScreenMonitor.recordTemplateCost();
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void h() {
        // Cancels the pending timeout first. It then reports code "1000" with the message "not
        // download" when the template is known and valid but the datasource has no downloaded file
        // for its url.
        SearchTabTracker.cancelCtoutTimeout(this);

        TemplateBean bean = ((WidgetModelAdapter) getModel()).getScopeDatasource().getTemplate(templateType);
        if (bean != null && !getCore().weexUtil().templateInvalid(bean)) {
            String templateFile = ((WidgetModelAdapter) getModel()).getScopeDatasource().getTemplateFile(bean.url);
            if (templateFile == null) {
                WeexMonitor.reportTempRender(getActivity(), templateType, templateVersion, "1000", "not download", getDataPosition());
            }
        }
    }

    @Override
    protected int d(MuiseBean muiseBean) {
        // Returns 0 and logs when either the bean or its template is missing. List style uses
        // listHeight, plus EXTRA_SHOP_HEIGHT for the two shop templates when FPS is enabled; other
        // styles use midHeight.
        if (muiseBean == null) {
            c().log().e("AbsMuiseViewHolder", "obtainFixHeightFromTemplate:weex bean is null");
            return 0;
        }

        TemplateBean templateBean = a.getTemplateBean(muiseBean);
        if (templateBean == null) {
            c().log().e("AbsMuiseViewHolder", "obtainFixHeightFromTemplate:template is null");
            return 0;
        }

        if (getListStyle() == ListStyle.LIST) {
            if (SearchGlobal.getInstance(getActivity()).isFpsEnabled()) {
                if (StringUtils2.equalsIgnoreNull(templateBean.templateName, "ms_ele_search_muise_ele_search_shop_to_new_item")
                    || StringUtils2.equalsIgnoreNull(templateBean.templateName, "ms_eleme-search-weex-v2_shop_card")) {
                    return templateBean.listHeight + EXTRA_SHOP_HEIGHT;
                }

            }
            return templateBean.listHeight;
        } else {
            return templateBean.midHeight;
        }
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        super.onRenderSuccess(instance);
        DebugLog.logDebug("ApfUtil", "onRenderSuccess pos:" + getDataPosition() + ", renderTime = " + getRenderTime());
        // Positions are reported 1-based: data position 0 is sent as 1. The time is measured from
        // the latest bindStartTime.
        WeexMonitor.reportRender(getActivity(), templateType, templateVersion, getRenderTime(), getDataPosition() + 1);
        if (isTrackable()) {
            WeexMonitor.reportTestRender(a, templateType, templateVersion, false);
        }
        SearchTabTracker.cancelCtoutTimeout(this);
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        super.onRefreshSuccess(instance);
        DebugLog.logDebug("ApfUtil", "onRefreshSuccess pos:" + getDataPosition() + ", refreshTime = " + getRenderTime());
        WeexMonitor.reportRefresh(getActivity(), templateType, templateVersion, getRenderTime(), getDataPosition() + 1);
        if (isTrackable()) {
            WeexMonitor.reportTestRender(a, templateType, templateVersion, true);
        }
    }


    @Override
    public void onRenderFailed(MUSInstance instance, int errCode, String msg, boolean isJSCrash) {
        // A failed render is reported, passed to the warmup downgrade report and the card degrade,
        // and its timeout is cancelled. A failed refresh runs the same steps except cancelling the
        // timeout, and a JS exception skips the degrade.
        super.onRenderFailed(instance, errCode, msg, isJSCrash);
        WeexMonitor.reportRenderError(getActivity(), templateType, templateVersion, getRenderTime(), errCode, msg, getDataPosition() + 1);
        reportWarmupDowngrade(msg);
        degradeCard(instance, msg);
        SearchTabTracker.cancelCtoutTimeout(this);
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errCode, String msg, boolean isJSCrash) {
        super.onRefreshFailed(instance, errCode, msg, isJSCrash);
        WeexMonitor.reportRefreshError(getActivity(), templateType, templateVersion, getRenderTime(), errCode, msg, getDataPosition() + 1);
        reportWarmupDowngrade(msg);
        degradeCard(instance, msg);
    }

    @Override
    public void onJSException(MUSInstance instance, int errCode, String msg) {
        super.onJSException(instance, errCode, msg);
        WeexMonitor.reportRenderWarning(getActivity(), templateType, templateVersion, getRenderTime(), errCode, msg, getDataPosition() + 1);
        reportWarmupDowngrade(msg);
        SearchTabTracker.cancelCtoutTimeout(this);
    }

    @Override
    public void onFatalException(MUSInstance instance, int errCode, String msg) {
        super.onFatalException(instance, errCode, msg);
        WeexMonitor.reportRenderException(getActivity(), templateType, templateVersion, getRenderTime(), errCode, msg, getDataPosition() + 1);
        reportWarmupDowngrade(msg);
        degradeCard(instance, msg);
        SearchTabTracker.cancelCtoutTimeout(this);
    }

    private void reportWarmupDowngrade(String msg) {
        // Runs only when the optimize-two switch is on, mirroring the renderer choice in a().
        if (SearchGlobal.getInstance(getActivity()).isOptimizeTwo()) {
            WarmupImproveV2.reportDowngrade(cellBean, mActivity, msg);
        }
    }

    private void degradeCard(MUSInstance instance, String msg) {
        // Does nothing unless flag B is on; otherwise DegradeCardUtils receives the datasource,
        // core, cell, position, message and version.
        if (!SearchGlobal.getInstance(getActivity()).isFlagB()) {
            return;
        }

        DegradeCardUtils.degradeCell((XSearchDatasource)((WidgetModelAdapter) getModel()).getScopeDatasource(), getCore(), (MuiseCellBean)getData(), getDataPosition(), msg, templateVersion);

        if (instance != null) {
            try {
                // When the failed instance is invalid, destroy is called on the object in field a,
                // a() sets up a new renderer, and this holder is registered again through
                // setMusInstanceCreateListener. Exceptions here are only printed.
                if (instance.isInvalid()) {
                    DebugLog.logDebug(TAG, "degradeCard, instance is invalid!!");
                    a.destroy();
                    a();
                    a.setMusInstanceCreateListener(this);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private long getRenderTime() {
        // Milliseconds since the latest bindStartTime.
        return System.currentTimeMillis() - bindStartTime;
    }

    @Override
    protected void a(Map map, BaseSearchDatasource datasource) {
        // Fills the full parameter map used on the regular path. It sets page name, a hubbleInfo
        // sub-map, filter values, spm, position, cart count, keyword, refer/rank/meta, board id,
        // shop lists and a per-activity list id.
        map.put("pageName", UTPageHitHelper.getInstance().getCurrentPageName());

        Map specialMap = new ArrayMap();
        specialMap.put("businessName", "tbMainSearch");
        specialMap.put("tItemType", templateType);
        specialMap.put("sversion", "15.0");
        specialMap.put("jsversion", templateVersion);

        try {
            // The test bucket key is "tbAndroid" + templateType + "EnableLT". The bucket lookup
            // and filter reads share one try, so a failure logs "getBucketIdFail" and skips the
            // remaining filter fields, but the rest of the map is still filled.
            specialMap.put("rainbow", Rainbow.getTestBucketIDFromCache(String.format("tbAndroid%sEnableLT", templateType)));
            if (getActivity() instanceof XSearchActivity) {
                FilterBridge selectedTag = SearchViewUtils.getFilterBridge2((XSearchActivity) getActivity());
                if (selectedTag != null && selectedTag.isSelected()) {
                    map.put("brand_filter_name", selectedTag.getKeyword());
                }
                String filterParamsStr = SearchViewUtils.getResultPage((XSearchActivity)getActivity()).getFilterParameterStrCache();
                if (StringUtils2.isNotEmpty(filterParamsStr)) {
                    map.put("sort_filter_params", filterParamsStr);
                }
            }
        } catch (Exception e) {
            SearchLog.logE("SearchMuiseViewHolder", "getBucketIdFail");
        }

        map.put("hubbleInfo", specialMap);

        BaseSearchResult result = (BaseSearchResult) datasource.getTotalSearchResult();

        if (result != null) {
            // spm comes from the total result's "spm-cnt" trace arg, falling back to an empty
            // string. The key is omitted when there are no trace args or no total result.
            Map<String, String> pageTraceArgs = result.getMainInfo().pageTraceArgs;

            if (pageTraceArgs != null) {
                String spm = pageTraceArgs.get("spm-cnt");
                map.put("spm", spm == null? "" : spm);
            }
        }

        shopId = null;
        if (cellBean != null) {
            map.put("srp_seq", String.valueOf(cellBean.pageNo));
            map.put("srp_pos", String.valueOf(cellBean.pagePos));


            if (isTrackable()) {
                //cart
                JSONObject data = JSONUtils.getJSONObject(cellBean.mMuiseBean.model, "info", null);

                if (data != null) {
                    data = JSONUtils.getJSONObject(data, "restaurant", null);
                    //for cart
                    shopId = JSONUtils.getString(data, "id", null);

                    if (StringUtils2.isNotEmpty(shopId)) {
                        CartController cartAction = BaseApplication.getInstance(CartController.class);
                        if (cartAction != null) {
                            map.put("cartNum", cartAction.findItem(shopId).getQty());
                        }
                    }
                }
            }
        }

        map.put("keyword", SearchTrackUtils.resolveQuery(getActivity(), datasource.getKeyword()));
        map.put("guideTrack", SearchGlobal.getInstance(getActivity()).getKeyword());

        map.put("searchWeexPerf", SearchGlobal.getInstance(getActivity()).getMainCardType());

        MutableSearchResult mutableSearchResult =
                (MutableSearchResult) datasource.getLastSearchResult();

        // refer, rank_id and meta come from the last page's meta. When that page has no pageInfo,
        // they are overwritten from the total result's meta whenever that result and its meta
        // exist.
        if (mutableSearchResult != null && mutableSearchResult.getMeta() != null) {
            map.put("refer", ReferUtils.buildRefer(
                    mutableSearchResult.getMeta().searchEntryCode,
                    mutableSearchResult.getMeta().searchEntryName));
            map.put("rank_id", mutableSearchResult.getMeta().getRankId());
            map.put("meta", JSON.toJSON(mutableSearchResult.getMeta()));

            if (mutableSearchResult.getPageInfo() == null) {  // 多分一路下来都没拿到
                mutableSearchResult = (MutableSearchResult) datasource.getTotalSearchResult();
                if (mutableSearchResult != null && mutableSearchResult.getMeta() != null) {
                    map.put("refer", ReferUtils.buildRefer(
                            mutableSearchResult.getMeta().searchEntryCode,
                            mutableSearchResult.getMeta().searchEntryName));
                    map.put("rank_id", mutableSearchResult.getMeta().getRankId());
                    map.put("meta", JSON.toJSON(mutableSearchResult.getMeta()));
                }
            }
        }

        XSearchLayout layout = getSearchLayout();
        if (layout != null && StringUtils2.isNotEmpty(layout.getFilterFunctionProvider().getBoardId())) {
            map.put("board_id", layout.getFilterFunctionProvider().getBoardId());
        }

        if (layout != null && layout.getVaneRequestData() != null) {
            VaneRequestHelper.VaneQueryContext vaneContext = layout.getVaneRequestData();
            map.put("exp_shoplist", vaneContext.getExposedShopList());
            String backShopListStr = vaneContext.getBackShopListText();
            JSONArray array = new JSONArray();
            // The comma-separated back shop list becomes a JSON array, so "a,b" is sent as
            // ["a","b"].
            Collections.addAll(array, backShopListStr.split(","));
            map.put("back_shoplist", array);
        }
        map.put("list_id", UuidRegistry.getInstance().getOrCreateUuid(getActivity()).toString());
    }


    /**
     * Cached-path counterpart of the tracking map that writes into the reused status map. Here
     * shopId comes from the "beanShopId" extra and is kept only when it is a String. back_shoplist
     * is taken from getBackShopList as-is instead of being split.
     */
    public void fillStatus(Map<String, Object> status, BaseSearchDatasource<? extends BaseSearchResult, ?> datasource) {
        status.put("pageName", UTPageHitHelper.getInstance().getCurrentPageName());
        ((Map)status.get("hubbleInfo")).put("jsversion", templateVersion);

        try {
            if (getActivity() instanceof XSearchActivity) {
                FilterBridge selectedTag = SearchViewUtils.getFilterBridge2((XSearchActivity) getActivity());
                if (selectedTag != null && selectedTag.isSelected()) {
                    status.put("brand_filter_name", selectedTag.getKeyword());
                }
                String filterParamsStr = SearchViewUtils.getResultPage((XSearchActivity)getActivity()).getFilterParameterStrCache();
                if (StringUtils2.isNotEmpty(filterParamsStr)) {
                    status.put("sort_filter_params", filterParamsStr);
                }
            }
        } catch (Exception e) {
            SearchLog.logE("SearchMuiseViewHolder", "getBucketIdFail");
        }

        BaseSearchResult result = datasource.getTotalSearchResult();

        if (result != null) {
            Map<String, String> pageTraceArgs = result.getMainInfo().pageTraceArgs;

            if (pageTraceArgs != null) {
                String spm = pageTraceArgs.get("spm-cnt");
                status.put("spm", spm == null? "" : spm);
            }
        }

        shopId = null;
        if (cellBean != null) {
            Object object = cellBean.mExtraObj.get("beanShopId");
            if (object instanceof String) {
                shopId = (String) object;
            }
        }

        XSearchLayout layout = getSearchLayout();
        if (layout != null && StringUtils2.isNotEmpty(layout.getFilterFunctionProvider().getBoardId())) {
            status.put("board_id", layout.getFilterFunctionProvider().getBoardId());
        }

        if (layout != null && layout.getVaneRequestData() != null) {
            VaneRequestHelper.VaneQueryContext vaneContext = layout.getVaneRequestData();
            status.put("exp_shoplist", vaneContext.getExposedShopList());
            status.put("back_shoplist", vaneContext.getBackShopList());
        }
    }

    @Override
    public boolean performBizAction(String action, JSONObject data, CommonPageEvent.NxHandleEvent.NxJSCallback callback, CommonPageEvent.NxHandleEvent.NxJSCallback errorCallback) {
        // Each action handled here returns true, and unknown actions go to the base class.
        switch (action) {
            case "exposeBidding":
                JSONObject adInfo = data.getJSONObject("adInfo");
                // A missing adInfo still returns true; exposure is reported only when adInfo has a
                // non-empty "expo".
                if (adInfo == null) {
                    return true;
                }
                String expo = adInfo.getString("expo");
                if (StringUtils2.isNotEmpty(expo)) {
                    O2OAdsUtils.reportExposure(expo, "ele_shop_cell_ad");
                }
                return true;

            case "trackExpo":
            // Both exposure names are handled the same way; trackable cells also post their
            // datasource and position to the search session.
            case "trackExpo1":
                ReferUtils.trackExposure(itemView, data.getJSONObject("params"), getAdParams(data), data.getString("arg1"), "11834799", data.getString("spmc"), data.getString("spmd"), (WidgetModelAdapter) getModel());
                if (isTrackable()) {
                    SearchSession.getInstance(mActivity)
                            .post(new SearchPageHolders.DatasourcePosition(((WidgetModelAdapter) getModel()).getScopeDatasource(), getDataPosition()));
                }
                return true;

            case "trackClick":
                ClickTracker.trackClick(itemView, data.getJSONObject("params"), getAdParams(data), data.getString("arg1"), data.getString("spmc"), data.getString("spmd"), (WidgetModelAdapter) getModel());
                return true;
            case "updateStorage":
                XSearchNxStorageUtil.updateMuiseCellStorage(((WidgetModelAdapter)getModel()).getScopeDatasource(), data);
                return true;
            case "disableSrpScroll":
                // Stops horizontal paging only when the result page's view is an
                // XSearchTabContainerLayout.
                if (getActivity() instanceof XSearchActivity) {
                    SearchResultPage page = SearchViewUtils.getResultPage((XSearchActivity)getActivity());
                    if (page != null && page.getView() instanceof XSearchTabContainerLayout) {
                        ((XSearchTabContainerLayout)page.getView()).disableViewPagerScroll();
                    }
                }
                return true;
            // Accepted and consumed without any work.
            case "consumeExpo":
                return true;
            default:
                return super.performBizAction(action, data, callback, errorCallback);
        }
    }

    private JSONObject getAdParams(JSONObject data) {
        // Returns null when data is null or has no "adParams" key.
        if (data == null) {
            return null;
        }
        return data.containsKey("adParams") ? data.getJSONObject("adParams") : null;
    }

    @Override
    public void onCtxResume() {
        super.onCtxResume();
    }

    @Override
    public void onDestroyed(MUSDKInstance muInstance) {
        super.onDestroyed(muInstance);
    }

    @NonNull
    @Override
    protected void a() {
        MuiseDatasourceRenderer render = null;

        // Uses the warmup helper's renderer when the optimize-two switch is on and the helper
        // exists and returns one. Otherwise it creates a MuiseRenderExt; either way the renderer
        // goes to a(AbsMuiseRender).
        if (SearchGlobal.getInstance(getActivity()).isOptimizeTwo()) {
            WarmupImproveV2 improve = SearchViewUtils.getWarmupHelper(((WidgetModelAdapter) getModel()).getScopeDatasource());
            if (improve != null) {
                render = improve.createRenderer(getActivity(), c(), (WidgetModelAdapter) getModel(), this, this);
            }
        }

        if (render != null) {
            a(render);
        } else {
            a(new MuiseRenderExt(getActivity(), c(), (WidgetModelAdapter) getModel(), this, this));
        }
    }

    @Override
    protected void a(int position) {
        // With the FPS F-cache downgrade switch on, the base behaviour is skipped entirely.
        if (SearchGlobal.getInstance(getActivity()).isDowngradeFpsFCache()) {
            return;
        }

        super.a(position);
    }

    @Override
    protected void a(MuiseBean weexBean) {
        // With the E cache on, the bean's recorded height for this list style wins. Otherwise the
        // template height from d() is used, and if that is 0 or less, b() in list style or c() in
        // other styles. Example: recorded −1 (null bean) and d() 0 in list style → b(weexBean).
        if (SearchGlobal.getInstance(getActivity()).isOptimizeFpsECache()) {
            int recorded = weexBean != null ? weexBean.getCachedHeight(getListStyle()) : -1;
            int cached = d(weexBean);
            if (recorded > 0) {
                setContainerHeight(recorded);
            } else {
                if (cached <= 0) {
                    cached = getListStyle() == ListStyle.LIST ? b(weexBean) : c(weexBean);
                }
                setContainerHeight(cached);
            }
        } else {
            super.a(weexBean);
        }
    }

    private void setContainerHeight(int height) {
        // Does nothing when c_3 is null. Existing FrameLayout params are reused; any other params
        // are replaced. The width is always MATCH_PARENT.
        if (c_3!= null) {
            ViewGroup.LayoutParams layoutParams;
            if (c_3.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                layoutParams = (FrameLayout.LayoutParams) c_3.getLayoutParams();
                ((FrameLayout.LayoutParams)layoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((FrameLayout.LayoutParams)layoutParams).height = height;
            } else {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            }
            c_3.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected String k() {
        // With the E cache on, super.k() is computed again only when field h is 0 or no key is
        // cached yet; otherwise the stored key is returned.
        if (SearchGlobal.getInstance(getActivity()).isOptimizeFpsECache()) {
            if (h == 0 || StringUtils2.isEmpty(cachedKey)) {
                cachedKey = super.k();
            }
            return cachedKey;
        } else {
            return super.k();
        }
    }

    public MUSInstance getInstance() {
        // Returns null when field a is null.
        return a == null? null : a.getMUSInstance();
    }

    public String getRestaurantScheme() {
        String scheme = null;
        try {
            // Reads model.info.restaurant.scheme; any exception, such as a null cell or a missing
            // object, leaves the result null.
            scheme = cellBean.mMuiseBean.model.getJSONObject("info").getJSONObject("restaurant").getString("scheme");
        } catch (Exception e){

        }
        return scheme;
    }

    public boolean hasRestaurantScheme() {
        String scheme = null;
        try {
            // Same lookup as getRestaurantScheme; true only for a non-empty scheme.
            scheme = cellBean.mMuiseBean.model.getJSONObject("info").getJSONObject("restaurant").getString("scheme");
        } catch (Exception e){

        }
        return !TextUtils.isEmpty(scheme);
    }
}
