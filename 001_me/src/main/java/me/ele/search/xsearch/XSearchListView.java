/*
 * Builds and drives one search-result list: it styles the RecyclerView, chooses between two scroll
 * listeners that update the activity's right-hand panel (back-to-top and medicine/consult
 * buttons), and records the last visible list position. As an ELMComputer callback it turns
 * edge-compute events into a red-envelope MTOP request, whose result is either shown as a
 * smart-right panel or inserted into the list as a Muise cell. The listeners and the callback
 * share isScrolling, the visible-index fields, lastPosition and the rankId/redEnvelopeShown pair.
 * prepareRecycler must run before any scroll or click event, since it assigns headerController and
 * tabId, which every listener reads.
 */
package me.ele.search.xsearch;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.LogUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.page.result.XSearchResultView;
import me.ele.search.page.result.tabs.XSearchTabContainerLayout;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.utils.TrackUtils2;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.warlock.walle.ELMComputer;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Serves as the back-to-top click handler through onClick and as the HYPERION edge-compute
 * receiver through callback.
 */
public class XSearchListView extends BaseSrpListView implements View.OnClickListener, ELMComputer.Callback {
    /**
     * Framework factory for this view; the constructor is private, so instances come from here and
     * the Void argument is ignored.
     */
    static final Creator<Void, XSearchListView> CREATOR = new Creator<Void, XSearchListView>() {
        @NonNull
        @Override
        public XSearchListView create(Void aVoid) {
            return new XSearchListView();
        }
    };
    private static final String TAG = XSearchListView.class.getSimpleName();

    /**
     * Read from the datasource's current "tabId" parameter in prepareRecycler; when empty, consult
     * mode is off and the medical listener ignores every event.
     */
    private String tabId;

    /**
     * The activity's right-panel controller, assigned in prepareRecycler; listeners,
     * updateConsultInfo and onClick call it without a null check.
     */
    private XSearchRightPanel headerController;
    /**
     * True only between a DRAGGING state and the next IDLE or SETTLING state; onScrolled hides the
     * panel only while it is set.
     */
    private boolean isScrolling = false;
    /**
     * Set once a red envelope has been shown or inserted; with rankId it stops callback from
     * requesting again for the same rank.
     */
    private boolean redEnvelopeShown = false;
    private String rankId;
    /**
     * dy from the medical listener's previous onScrolled; reset to 0 on IDLE, so the first move
     * after a stop is always forwarded.
     */
    private int lastScrollOffset = 0;
    /**
     * Holds the latest request; the response handlers read this field at run time, so they report
     * whichever request was started last.
     */
    private MtopBusiness requestBusiness;

    /**
     * Filled by updateConsultInfo; a non-empty logo makes the medicine button visible, and the URL
     * is what doctorClickListener opens.
     */
    private String consultLogo;
    private String consultTargetUrl;

    /**
     * Opens the consult URL, then records a click with the current search keyword (spm c
     * "DoctorOnline", d "1"); it casts mActivity to XSearchActivity.
     */
    private View.OnClickListener doctorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SchemeDispatcher.dispatchUrl(mActivity, consultTargetUrl);
            Map<String, String> kws = new HashMap<>();
            kws.put("keyword", ((XSearchActivity) mActivity).getSearchViewProvider().getKeyword());
            UTTrackerUtil.trackClick("Button-DoctorOnline", kws, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "DoctorOnline";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(1);
                }
            });
        }
    };

    /**
     * List position at which callback last acted; a callback at the same position is ignored, and
     * the red-envelope cell goes in at lastPosition - 1. It starts at 0, and once it holds -1
     * every callback returns early.
     */
    private int lastPosition;
    /**
     * Installed only in consult mode; both methods act only for the tab whose id matches the
     * result page's current tab.
     */
    private RecyclerView.OnScrollListener medicalScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (recyclerView == null) {
                return;
            }
            XSearchResultView searchResultView = SearchPageUtils.getResultPage((XSearchActivity) mActivity);
            if (searchResultView == null || TextUtils.isEmpty(tabId) || !TextUtils.equals(searchResultView.getTabId(), tabId)) {
                return;
            }
            // Forwards dy to the tab container unless the direction reversed: previous 12 and new
            // -5 give -60, so that frame is skipped; a zero on either side passes.
            if (searchResultView.getView() instanceof XSearchTabContainerLayout) {
                XSearchTabContainerLayout layout = (XSearchTabContainerLayout) searchResultView.getView();
                if (lastScrollOffset * dy >= 0) {
                    layout.scrollY(dy);
                }
            }
            lastScrollOffset = dy;
            boolean isTop;// 如果在判断范围内 返回顶部按钮需要显示
            // Despite the name, this is true whenever the list has scrolled at all away from its
            // top.
            isTop = ((PartnerRecyclerView) recyclerView).getTotalScrollOffset() > 0;
            // Refreshes consultLogo from the latest result before it decides medicine-button
            // visibility.
            updateConsultInfo();

            if (!TextUtils.isEmpty(consultLogo)) {
                headerController.setMedicineVisible(true);
            } else if (headerController.isMedicineVisible()) {
                headerController.setMedicineVisible(false);
            }

            headerController.setBackToTopVisible(isTop);
            // 不在判断范围内时显示面板，拖动滚动中则隐藏面板
            if (!isTop) {
                headerController.showRightPanel();
            } else if (isScrolling) {
                headerController.hideRightPanel();

            }
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            //列表模式下记录当前最后可见的位置
            if (layoutManager instanceof StaggeredGridLayoutManager
                    && ListStyle.LIST.equals(
                    getPresenter().getDatasource().getUIListStyle())) {
                // Picks the smaller of two spans' last visible positions: 7 and 8 give 7. A span
                // with no visible item reports -1, which makes the result -1.
                final int[] itemPositions = ((StaggeredGridLayoutManager)layoutManager).findLastVisibleItemPositions(new int[]{
                        -1,
                        -1
                });
                // Written here only in consult mode; callback reads it when the multi-tab switch
                // is on.
                visibleIndex = Math.min(itemPositions[0], itemPositions[1]);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // With GAP_HANDLING_NONE set in prepareRecycler the layout manager does not close
                // gaps itself, so a settled waterfall list gets a fresh layout pass.
                if (getPresenter().getDatasource().getUIListStyle().equals(ListStyle.WATERFALL)) {
                    recyclerView.requestLayout();
                }
            }

            XSearchResultView searchResultView = SearchPageUtils.getResultPage((XSearchActivity) mActivity);
            if (searchResultView == null || TextUtils.isEmpty(tabId) || !TextUtils.equals(searchResultView.getTabId(), tabId)) {
                return;
            }
            // Refreshes the global buttons on every state change of the matching tab, before any
            // state-specific handling.
            searchResultView.setGlobalButtonData(false);
            // 滚动停止时显示面板
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Clearing the stored dy lets the next scroll reach the container whatever its
                // direction; scrollY(0) then stops the container's own movement.
                lastScrollOffset = 0;
                ((XSearchTabContainerLayout) searchResultView.getView()).scrollY(0);
                headerController.showRightPanel();
                isScrolling = false;
            } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                // 手指拖动时标记为滚动中, onScrolled 中据此隐藏面板
                isScrolling = true;

            } else {
                isScrolling = false;
            }
        }
    };


    /**
     * visibleIndex is written by the medical listener and fallbackVisibleIndex by the plain
     * listener; callback chooses between them with the multi-tab switch.
     */
    private int visibleIndex;
    private int fallbackVisibleIndex;
    /**
     * Installed when consult mode is off; it runs the same panel logic as the medical listener,
     * without the tab filter or the container scrolling.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            final boolean isTop = ((PartnerRecyclerView) recyclerView).getTotalScrollOffset() > 0; // 如果在判断范围内 返回顶部按钮需要显示
            updateConsultInfo();
            if (!TextUtils.isEmpty(consultLogo)) {
                headerController.setMedicineVisible(true);
            } else if (headerController.isMedicineVisible()) {
                headerController.setMedicineVisible(false);
            }

            headerController.setBackToTopVisible(isTop);
            // 不在判断范围内时显示面板，拖动滚动中则隐藏面板
            if (!isTop) {
                headerController.showRightPanel();
            } else if (isScrolling) {
                headerController.hideRightPanel();

            }
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            //列表模式下记录当前最后可见的位置
            if (layoutManager instanceof StaggeredGridLayoutManager
                    && ListStyle.LIST.equals(
                    getPresenter().getDatasource().getUIListStyle())) {
                final int[] itemPositions = ((StaggeredGridLayoutManager)layoutManager).findLastVisibleItemPositions(new int[]{
                        -1,
                        -1
                });
                // Same minimum-of-two-spans rule as in the medical listener, stored in the
                // fallback field.
                fallbackVisibleIndex = Math.min(itemPositions[0], itemPositions[1]);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (getPresenter().getDatasource().getUIListStyle().equals(ListStyle.WATERFALL)) {
                    recyclerView.requestLayout();
                }
            }
            // 滚动停止时显示面板
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                headerController.showRightPanel();
                isScrolling = false;
            } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                // 手指拖动时标记为滚动中, onScrolled 中据此隐藏面板
                isScrolling = true;

            } else {
                isScrolling = false;
            }
        }
    };

    /**
     * Private so that construction goes through CREATOR.
     */
    private XSearchListView() {
    }

    /**
     * Decides which listener and click wiring prepareRecycler installs, and whether
     * updateConsultInfo publishes the logo globally or onto the medicine button.
     */
    private boolean isConsultEnabled() {
        return SearchGlobal.getInstance(mActivity).isMultiTabEnabled()
                && !TextUtils.isEmpty(tabId);
    }

    /**
     * Lets the next callback request a red envelope again, whatever rank it carries.
     */
    public void resetRankState() {
        rankId = null;
        redEnvelopeShown = false;
    }

    public RecyclerView.OnScrollListener getMedicalScrollListener() {
        return medicalScrollListener;
    }

    public View.OnClickListener getDoctorClickListener() {
        return doctorClickListener;
    }

    /**
     * Calls super first so the recycler and its layout manager exist, then turns off change
     * animations so in-place updates do not cross-fade. It registers for edge-compute events only
     * when neither the datasource nor its layout is destroyed. It then wires consult mode or the
     * plain panel buttons, and finally sets the gap strategy and the blank-view background.
     */
    @Override
    public void prepareRecycler(PartnerRecyclerView recycler, Context context, ViewGroup parent) {
        super.prepareRecycler(recycler, context, parent);
        resetRankState();
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        recycler.setItemAnimator(itemAnimator);

        XSearchActivity activity = (XSearchActivity) mActivity;
        XSearchResultView searchResultView = SearchPageUtils.getResultPage(activity);
        headerController = activity.getXSearchState();
        if (getPresenter() != null && getPresenter().getDatasource() instanceof XSearchDatasource) {
            final XSearchDatasource datasource = (XSearchDatasource) getPresenter().getDatasource();
            // The cast assumes the current parameter object is a SearchParamImpl; tabId is set
            // only when the datasource is an XSearchDatasource.
            tabId = ((SearchParamImpl) (datasource.getCurrentParam())).getParamStr("tabId");

            if (!datasource.isDestroyed() && searchResultView != null) {
                XSearchLayout searchLayout = searchResultView.getSearchLayoutByDataSource(datasource);
                if (searchLayout instanceof XSearchLayout) {
                    XSearchLayout xSearchLayout = (XSearchLayout) searchLayout;
                    if (!xSearchLayout.isDestroyed()) {
                        ELMComputer.addCallback(ELMComputer.Scheme.HYPERION, this);
                        LogUtils2.debug(TAG, "ELMComputer add:" + this);
                        xSearchLayout.setXSearchListView(this);
                    }
                }
            }
        }

        if (isConsultEnabled()) {
            if (searchResultView != null) {
                // In consult mode the tab data controller tracks this list under its tabId, and
                // the panel buttons are not wired here.
                searchResultView.getTabDataController().registerListView(tabId, this);

                getRecyclerView().addOnScrollListener(medicalScrollListener);
                searchResultView.setGlobalButtonData(false);
            }
        } else {
            // In the plain mode this view itself handles back-to-top clicks, and
            // doctorClickListener handles the medicine button.
            headerController.getBackToTopButton().setOnClickListener(this);
            headerController.getMedicineButton().setOnClickListener(doctorClickListener);
            getRecyclerView().addOnScrollListener(scrollListener);
        }
        // The cast requires super.prepareRecycler to have installed a StaggeredGridLayoutManager;
        // any other manager throws ClassCastException.
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recycler.getLayoutManager();
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        if (SearchGlobal.getInstance(mActivity).useResultBackground()) {
            int color = ContextCompat.getColor(recycler.getBlankView().getContext(), R.color.sc_result_background);
            recycler.getBlankView().setBackgroundColor(color);
        }

    }

    /**
     * With a bottom bar the list gets a flat background; without one it rounds only the top
     * corners to 12dp. The radii array holds x and y pairs for top-left, top-right, bottom-right
     * and bottom-left, so only the first four values are non-zero.
     */
    @Override
    public RelativeLayout createView(Context context, ViewGroup container) {
        RelativeLayout layout = super.createView(context, container);

        if (SearchSession.getInstance(context).hasBottomBar()) {
            mRecycler.setBackgroundColor(ResourceUtil.getColor(R.color.sc_search_common_background));
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ResourceUtil.getColor(R.color.sc_search_common_background));
            float radius = ScreenUtils2.dp2px(12.0F);
            gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            mRecycler.setBackground(gradientDrawable);
        }

        return layout;
    }

    /**
     * Returns without change when there is no last result or it has no cells. In consult mode it
     * stores the response's logo and URL and refreshes the global buttons. Otherwise it reloads
     * the button image only when the logo changes, and clears the image when the response has no
     * consult info. A null response keeps the stored logo and URL in both modes.
     */
    private void updateConsultInfo() {
        XSearchResult result = (XSearchResult) ((BaseSrpListPresenter) getPresenter()).getDatasource().getLastSearchResult();
        if (result == null || result.getCellsCount() <= 0) {
            return;
        }

        SearchResponseMeta.MedicalConsultInfo response = result.getResponseMeta().getMedicalConsultInfo();
        if (isConsultEnabled()) {
            XSearchResultView searchResultView = SearchPageUtils.getResultPage((XSearchActivity) mActivity);

            if (response != null) {
                consultLogo = response.getConsultLogo();
                consultTargetUrl = response.getConsultTargetUrl();
            }
            if (searchResultView != null) {
                searchResultView.setGlobalButtonData(false);
            }
        } else {
            if (response != null) {
                // Skips the image reload when the logo is unchanged: the same URL on each scroll
                // frame sets the image once.
                if (TextUtils.isEmpty(consultLogo) || !consultLogo.equals(response.getConsultLogo())) {
                    consultLogo = response.getConsultLogo();
                    headerController.getMedicineButton().setImageUrl(ImageUrlBuilder.create(consultLogo));
                }
                consultTargetUrl = response.getConsultTargetUrl();
            } else {
                headerController.getMedicineButton().setImageUrl(ImageUrlBuilder.create((String) null));
            }
        }
    }

    /**
     * Reads the scheme from args' "bizCode" entry, not the bizCode parameter, and args must be
     * non-null because the log line calls toString. The position gate then drops events at -1 or
     * at an unchanged index and stores the new index. A request follows only when the meta's extra
     * param has the same bizCode. Example: with rankId "A" stored and shown, another "A" returns;
     * "B" clears the shown flag, stores "B" and requests.
     */
    @Override
    public void callback(String bizCode, boolean success, String data, HashMap<String, Object> args) {
        LogUtils2.debug(TAG, "ElmComputer, scheme = " + bizCode + ",success = " + success + ",data = " + args.toString());
        String scheme = StringUtils2.nullToEmpty((String) args.get("bizCode"));
        if (StringUtils2.isEmpty(scheme)) {
            return;
        }

        XSearchResult result = (XSearchResult) getPresenter().getDatasource().getTotalSearchResult();
        if (result != null) {
            SearchResponseMeta meta = result.getResponseMeta();
            if (SearchGlobal.getInstance(mActivity).isMultiTabEnabled()) {
                // The gate runs before the meta checks, so lastPosition advances even when no
                // request is made.
                if (lastPosition == -1) {
                    return;
                }
                if (lastPosition == visibleIndex) {
                    return;
                }
                lastPosition = visibleIndex;
            } else {
                if (lastPosition == -1) {
                    return;
                }
                if (lastPosition == fallbackVisibleIndex) {
                    return;
                }
                lastPosition = fallbackVisibleIndex;
            }
            if (meta != null) {
                if (meta.userSmartRightExtraParam != null && scheme.equals(meta.userSmartRightExtraParam.bizCode)) {
                    // An empty meta rankId skips the duplicate check and leaves the stored state
                    // untouched, so each such event requests again.
                    if (!TextUtils.isEmpty(meta.rankId)) {
                        if (meta.rankId.equals(rankId)) {
                            if (redEnvelopeShown) {
                                return;
                            }
                        }
                        redEnvelopeShown = false;
                        rankId = meta.rankId;
                    }
                    requestRedEnvelope(meta.rankId, meta.userSmartRightExtraParam, JSON.toJSONString(args));
                }
            }
        }

    }

    /**
     * Builds a single "params" JSON string that holds location, account, rank and AB fields.
     * Latitude and longitude are indexes 0 and 1 of the geohash decoded from the address text. The
     * callback args are JSON-encoded into "broadcast_data", that wrapper is serialized to a
     * string, and then the whole object is serialized again. The response handlers run later and
     * read lastPosition and redEnvelopeShown as they stand then.
     */
    private void requestRedEnvelope(String rankId, SearchResponseMeta.UserSmartRightExtraParam userSmartRightExtraParam, String tppExtMap) {
        Map<String, String> params = new HashMap<>(8);
        JSONObject requestParam = new JSONObject();
        AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
        final double[] latLng = LocationUtils.decodeGeoHash(addressManager.getAddressText());
        AccountFacade mAccountFacade = BaseApplication.getInstance(AccountFacade.class);
        requestParam.put("elemeUid", mAccountFacade.getUserId());
        requestParam.put("latitude", String.valueOf(latLng[0]));
        requestParam.put("longitude", String.valueOf(latLng[1]));
        requestParam.put("cityId", StringUtils2.nullToEmpty(addressManager.getPhone()));
        requestParam.put("sceneId", "search_result_subsidy");
        requestParam.put("terminal", "eleme_app");
        requestParam.put("bizFlag", "search_edge_compute");
        requestParam.put("keyword", SearchGlobal.getInstance(mActivity).getSubTrack());

        requestParam.put("rankId", StringUtils2.nullToEmpty(rankId));
        requestParam.put("receiveTypeAB", StringUtils2.nullToEmpty(userSmartRightExtraParam.receiveTypeAB));
        JSONObject tppExt = new JSONObject();
        tppExt.put("broadcast_data", tppExtMap);
        requestParam.put("tppExtMap", tppExt.toJSONString());
        params.put("params", JSON.toJSONString(requestParam));
        params.put("appId", "YOUR_APP_ID");

        Map<String, String> headers = new HashMap<>();
        headers.put("asac", "YOUR_ASAC_CODE");
        headers.put("x-ele-scene", "alsc_ug_mot");
        requestBusiness = SearchMtopRequests.createRecommendBusiness(params, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    LogUtils2.debug(TAG, "ElmComputer, mtopResponse = " + mtopResponse);
                    reportError(requestBusiness, mtopResponse, null);
                    List<JSONObject> list = SearchMtopRequests.parseResultList(mtopResponse, JSONObject.class);
                    if (list == null) {
                        return;
                    }
                    MuiseCellBean muiseCellBean = new MuiseCellBean();
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("tItemType", "ms_ele_search_muise_ele_search_algorithm_red_envelope_cell");
                    for (JSONObject jsonObject : list) {
                        if (jsonObject == null) {
                            return;
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("subsidyList");
                        if (jsonArray == null || jsonArray.size() == 0) {
                            return;
                        }
                        if (!"CHECK".equals(jsonArray.getJSONObject(0).getString("instanceMode"))) {
                            SearchResponseMeta.UserSmartRightInfo userSmartRightInfo = SearchMtopRequests.toBean(jsonObject, SearchResponseMeta.UserSmartRightInfo.class);
                            // Tags the info with the rankId this request was made for, which may
                            // differ from the field's current value.
                            userSmartRightInfo.rankId = rankId;
                            if (getPresenter().getDatasource() instanceof XSearchDatasource) {
                                XSearchDatasource datasource = (XSearchDatasource) getPresenter().getDatasource();
                                if (!datasource.isDestroyed()) {
                                    // The panel appears only if this datasource's layout is the
                                    // one on screen, but the info is stored on the layout either
                                    // way.
                                    if (SearchPageUtils.isCurrentLayout(datasource.getSrpLayout(), (XSearchActivity) mActivity)) {
                                        ((XSearchActivity) mActivity).getXSearchState().showSmartRightInfo(userSmartRightInfo, datasource.getSrpLayout(), true);
                                    }
                                    if (datasource.getSrpLayout() != null) {
                                        datasource.getSrpLayout().setUserSmartRightInfo(userSmartRightInfo);
                                    }
                                }
                                // Set even when the datasource is destroyed, which blocks a repeat
                                // request for this rank.
                                redEnvelopeShown = true;
                            }
                            return;
                        } else {
                            // Attaches the same tppExt object that was sent, so the cell carries
                            // the broadcast data.
                            jsonObject.put("tppExtMap", tppExt);
                            resultJson.put("info", jsonObject);
                            break;
                        }

                    }
                    muiseCellBean.adjust = false;
                    muiseCellBean.type = "ms_ele_search_muise_ele_search_algorithm_red_envelope_cell";
                    // With lastPosition 10 at response time, the cell gets logicIndex 9 and is
                    // inserted into the total list at 9.
                    muiseCellBean.mExtraObj.put("logicIndex", lastPosition - 1);
                    muiseCellBean.mMuiseBean = new MuiseBean();
                    muiseCellBean.mMuiseBean.type = "ms_ele_search_muise_ele_search_algorithm_red_envelope_cell";
                    muiseCellBean.mMuiseBean.model = resultJson;
                    // Guards against inserting a second cell for the same rank when two responses
                    // arrive.
                    if (!redEnvelopeShown) {
                        getPresenter().getDatasource().insertCellToTotal(muiseCellBean, lastPosition - 1);
                        redEnvelopeShown = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = "onSuccess info=" + i + ": " + (mtopResponse == null ? "" : mtopResponse.mappingCodeSuffix);
                    reportError(requestBusiness, mtopResponse, ApfMonitor.ApfException.createNetworkException(null, message));
                }
            }

            // Business and system errors both report a network exception with the callback code
            // and the response's mappingCodeSuffix.
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                LogUtils2.debug(TAG, "ElmComputer, mtopResponse = " + mtopResponse);
                String message = "onSuccess info=" + i + ": " + (mtopResponse == null ? "" : mtopResponse.mappingCodeSuffix);
                reportError(requestBusiness, mtopResponse, ApfMonitor.ApfException.createNetworkException(null, message));
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                LogUtils2.debug(TAG, "ElmComputer, mtopResponse = " + mtopResponse);
                String message = "onError info=" + i + ": " + (mtopResponse == null ? "" : mtopResponse.mappingCodeSuffix);
                reportError(requestBusiness, mtopResponse, ApfMonitor.ApfException.createNetworkException(null, message));
            }
        }, true, true, headers);

        // Starts the request; its handlers may run after the list state has moved on.
        requestBusiness.startRequest();
    }

    /**
     * Builds and sends the report on ApfMonitor's executor, always under
     * "search_result_computer_parse". With an exception it includes the full response text;
     * without one, only the response headers, and the exception passed is null. If building the
     * map throws, it reports again with a parse exception and whatever entries were already added.
     */
    private void reportError(final MtopBusiness mtopBusiness, final Object response, final ApfMonitor.ApfException excption) {
        ApfMonitor.execute(new Runnable() {
            @Override
            public void run() {
                final ApfMonitor.ApfException exception = excption;
                Map<String, Object> errorToMonitor = new HashMap<>();
                try {
                    if (mtopBusiness != null && mtopBusiness.request != null) {
                        errorToMonitor.put("requestParams", mtopBusiness.request.toString());
                    } else {
                        errorToMonitor.put("requestParams", "");
                    }
                    errorToMonitor.put("apiType", "mtop");
                    if (exception != null) {
                        if (response instanceof MtopResponse) {
                            errorToMonitor.put("mtopResponse", response.toString());
                        } else {
                            errorToMonitor.put("mtopResponse", "");
                        }
                    } else if (response instanceof MtopResponse && ((MtopResponse) response).getHeaderFields() != null) {
                        errorToMonitor.put("responseHeader", ((MtopResponse) response).getHeaderFields());
                    }
                    ApfMonitor.getInstance().report("search_result_computer_parse", errorToMonitor, exception);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApfMonitor.getInstance().report("search_result_computer_parse", errorToMonitor,
                            ApfMonitor.ApfException.createParseException(e, "upload error: " + e.getMessage()));
                }
            }
        });
    }

    /**
     * Hides the back-to-top button and scrolls to the top, then forces the tab bar back into view
     * and shows the panel. It records the click with the search params plus channel and rainbow
     * buckets (spm c "Top", d "1").
     */
    @Override
    public void onClick(View v) {
        final XSearchRightPanel controller = ((XSearchActivity) mActivity).getXSearchState();
        controller.setBackToTopVisible(false);
        backToTop();

        SearchPageUtils.forceShowTab2(mActivity);
        controller.showRightPanel();

        Map<String, String> clickArgs = new HashMap<>(4);
        clickArgs.putAll(SearchGlobal.getInstance(mActivity).getSearchParams());
        clickArgs.put("channel", "app");
        clickArgs.put("rainbow", TrackUtils2.getRainbowBuckets());
        UTTrackerUtil.trackClick("Button-Click_Top", clickArgs, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "Top";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }
        });
    }
}
