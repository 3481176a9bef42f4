/*
 * Drives a search result list and keeps a floating right-side panel (back-to-top button, medical
 * consult button) and, in tab layouts, the tab container in step with the list's scrolling.
 * prepareRecycler must run first: it sets floatView and tabId, then attaches exactly one of two
 * scroll listeners depending on isDoctorOnlineMode(). Both listeners share the dragging flag and
 * call updateMedicalConsultInfo(), which fills consultLogo and consultTargetUrl from the last
 * search result. That lookup happens at most once per instance. The back-to-top click, the consult
 * click and the scroll events each log a tracking event or push state to the session and
 * presenter.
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

import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.util.ListStyle;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.im.base.utils.UI;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.holder.SearchPageHolders;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.page.result.tabs.XSearchTabContainerLayout;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.warlock.walle.ELMComputer;

public class XSearchMedicalListView extends BaseSrpListView implements View.OnClickListener, ELMComputer.Callback {

    /**
     * The factory ignores its Void argument and always builds a fresh instance through the private
     * constructor.
     */
    static final Creator<Void, XSearchMedicalListView> FACTORY = param -> newInstance(param);

    private static final String TAG = XSearchMedicalListView.class.getSimpleName();

    private String consultLogo;

    private String consultTargetUrl;

    /**
     * True only while the list is in the touch-drag state (1), so onScrolled hides the right panel
     * during a finger drag but not during a fling.
     */
    private boolean dragging = false;

    private SearchRightPanel floatView;           //右侧悬浮状态图标View

    private String tabId;                         //TabId

    /**
     * Holds the dy of the previous onScrolled event; srpScrollListener resets it to 0 when
     * scrolling goes idle.
     */
    private int lastScrollY = 0;

    /**
     * Set to true once a result with cells has been read; nothing in this class sets it back, so
     * consult info is taken from the first non-empty result only.
     */
    private boolean medicalInfoShown = false;     //SRP问诊信息加载状态

    private XSearchMedicalListView() {
    }

    private static XSearchMedicalListView newInstance(Void param) {
        return new XSearchMedicalListView();
    }

    /**
     * Needs render-legal plus either the warm flag or a non-empty tabId; tabId is only filled in
     * prepareRecycler, so earlier calls depend on the warm flag alone.
     */
    private boolean isDoctorOnlineMode() {
        return SearchGlobal.getInstance(mActivity).isRenderLegal() && (SearchGlobal.getInstance(mActivity).isWarmFlag() || !TextUtils.isEmpty(tabId));
    }

    /**
     * 判断是否可以显示FloatView
     *
     * @param recyclerView srpList
     * @return 是否可以显示FloatView
     */
    private boolean canShowBackToTop(@NonNull PartnerRecyclerView recyclerView) {
        // With the switch off, this is always true; with it on, the list must have scrolled more
        // than one screen height, e.g. more than 2000 px on a 2000 px tall screen.
        return !AbTestManager.getInstance(mActivity).getSrpFlag(PageFeatureSwitch.ReduceShowBackToTopCache) || recyclerView.getTotalScrollOffset() > ScreenUtil2.getScreenHeight();
    }

    /**
     * Attached in doctor-online mode; besides the floating panel, it forwards scroll deltas to the
     * tab container of the visible tab.
     */
    public RecyclerView.OnScrollListener srpScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            SearchResultPage resultPage = SearchViewUtils.getResultPage((XSearchActivity) mActivity);
            // Events are ignored when there is no result page, when the list has no tab and its
            // datasource does not link tab scrolling, or when another tab is showing; this keeps
            // hidden tabs from moving the container.
            if (resultPage == null ||
                    (TextUtils.isEmpty(tabId) && !((XSearchDatasource) getPresenter().getDatasource()).linkTabScroll) ||
                    !TextUtils.equals(resultPage.getTabId(), tabId)) {
                return;
            }
            if (resultPage.getView() instanceof XSearchTabContainerLayout) {
                XSearchTabContainerLayout containerLayout = (XSearchTabContainerLayout) resultPage.getView();
                // Deltas are forwarded only when they keep the previous direction or the previous
                // delta was 0. With lastScrollY=12 and dy=-5 the product is -60, so the delta is
                // skipped; the next event, with -5 and -3, gives 15 and is forwarded. The first
                // event after a reversal is therefore dropped.
                if (lastScrollY * dy >= 0) {
                    containerLayout.scrollY(dy);
                }
            }
            lastScrollY = dy;
            PartnerRecyclerView rv = ((PartnerRecyclerView) recyclerView);
            boolean hasScrolled = rv.getTotalScrollOffset() > 0;
            // Must run before consultLogo is read; in doctor mode, this first call is what fills
            // consultLogo and consultTargetUrl.
            updateMedicalConsultInfo();
            if (!TextUtils.isEmpty(consultLogo)) {            //如果医疗信息不为空则展开悬浮按钮
                floatView.updateMedicine(true);
            } else if (floatView.isMedicineVisible()) {        //如果医疗信息为空则收起悬浮按钮
                floatView.updateMedicine(false);
            }
            // Back-to-top appears only once the list is off its top and canShowBackToTop agrees.
            floatView.showBackToTop(hasScrolled && canShowBackToTop(rv));
            // At the top of the list, the panel is shown directly only when scheduleAutoHide()
            // returns false.
            if (!hasScrolled) {    //距离TopDistance小于等于0，显示RightPanel
                if (!floatView.scheduleAutoHide()) {
                    floatView.showRightPanel();
                }
            } else if (dragging) {  //不是首屏并且在滑动中，隐藏RightPanel
                floatView.hideRightPanel();
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling stops, the waterfall grid is laid out again; prepareRecycler turns
            // off the staggered layout manager's own gap handling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && getPresenter().getDatasource().getUIListStyle().equals(ListStyle.WATERFALL)) {
                recyclerView.requestLayout();
            }
            SearchResultPage resultPage = SearchViewUtils.getResultPage((XSearchActivity) mActivity);
            // Unlike onScrolled, a state change needs a non-empty tabId; the linkTabScroll flag
            // alone does not pass this guard.
            if (resultPage == null ||
                    TextUtils.isEmpty(tabId) ||
                    !TextUtils.equals(resultPage.getTabId(), tabId)) {
                return;
            }
            SearchSession.getInstance(mActivity).post(new SearchStateHolders.DatasourceSlot(getPresenter().getDatasource(), newState));
            // RecyclerView states are 0 idle, 1 dragging and 2 settling. On idle, lastScrollY is
            // cleared so the next delta is forwarded in either direction, and the container
            // receives a zero delta.
            if (newState == 0) {           //松手停止滑动
                lastScrollY = 0;
                ((XSearchTabContainerLayout) resultPage.getView()).scrollY(0);
                if (!floatView.scheduleAutoHide()) {
                    floatView.showRightPanel();
                }
                dragging = false;
            } else if (1 == newState) {    //拖动滑动
                dragging = true;
            } else {                       //惯性滑动
                dragging = false;
            }
            // Every state that passes the tab guard also goes to the presenter's event bus,
            // wrapped as an IntWrapper.
            getPresenter().postEvent(SearchPageHolders.IntWrapper.of(newState));
        }
    };

    /**
     * Re-enables automatic exposure on the activity; it is posted with a delay by the idle
     * listener in prepareRecycler.
     */
    private Runnable enableFlagTask = new Runnable() {
        @Override
        public void run() {
            ((XSearchActivity) mActivity).autoExpoEnabled = true;
        }
    };

    public RecyclerView.OnScrollListener getScrollListener() {
        return srpScrollListener;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public View.OnClickListener getDoctorOnlineClickListener() {
        return doctorOnlineClickListener;
    }

    /**
     * Runs after the base class builds the recycler, and must run before any scroll or click
     * reaches this view, because those paths dereference floatView and read tabId set here.
     */
    @Override
    public void prepareRecycler(PartnerRecyclerView psRecycler, Context context, ViewGroup anchor) {
        super.prepareRecycler(psRecycler, context, anchor);

        // Turning off change animations makes item updates rebind in place without the default
        // cross-fade; the step is skipped under the FPS downgrade flag.
        if (!SearchGlobal.getInstance(context).isDowngradeFpsFCache()) {
            //关闭item change动画
            DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
            itemAnimator.setSupportsChangeAnimations(false);
            psRecycler.setItemAnimator(itemAnimator);
        }

        final XSearchActivity activity = (XSearchActivity) mActivity;
        final SearchResultPage resultPage = SearchViewUtils.getResultPage(activity);
        // Both scroll listeners and updateMedicalConsultInfo use floatView, so it is set before
        // any listener is attached below.
        floatView = activity.getStateHolder();

        if (getPresenter() != null && (getPresenter().getDatasource() instanceof XSearchDatasource)) {
            XSearchDatasource dataSource = (XSearchDatasource) getPresenter().getDatasource();
            // The tab id comes from the current search parameters; if it is empty, the list is
            // treated as having no tab in the scroll guards.
            tabId = ((SearchParamImpl) dataSource.getCurrentParam()).getParamStr("tabId");
            if (!dataSource.isDestroyed() && resultPage != null) {
                Object layout = resultPage.getSearchLayoutByDataSource(dataSource);
                if (layout instanceof XSearchLayout) {
                    XSearchLayout searchLayout = (XSearchLayout) layout;
                    if (!searchLayout.isDestroyed()) {
                        // The callback is registered only while both the datasource and its search
                        // layout are alive; the layout also gets a reference back to this list
                        // view.
                        ELMComputer.addCallback(ELMComputer.Scheme.HYPERION, this);
                        DebugLog.logDebug(TAG, "ELMComputer add:" + this);
                        searchLayout.setXSearchListView(this);
                    }
                }
            }
        }

        // Exactly one scroll listener is attached. In doctor mode, the panel's click handlers are
        // not set here; the consult handler is exposed through getDoctorOnlineClickListener
        // instead.
        if (isDoctorOnlineMode()) {                      //问医生在线模式添加滚动/消失监听
            if (resultPage != null) {
                if (!TextUtils.isEmpty(tabId)) {
                    resultPage.getTabDataController().bindListView(tabId, this);
                }
                getRecyclerView().addOnScrollListener(srpScrollListener);
                resultPage.setGlobalButtonData(false, true);
            }
        } else {
            floatView.getBackToTopBtn().setOnClickListener(this);
            floatView.getMedicineBtn().setOnClickListener(doctorOnlineClickListener);
            getRecyclerView().addOnScrollListener(listScrollListener);
        }

        // Exposure is turned off on any non-idle state and back on 3 seconds after the list goes
        // idle. Removing the pending task first makes each idle state restart the 3-second wait
        // instead of queueing several tasks.
        if (mActivity instanceof XSearchActivity && SearchGlobal.getInstance(mActivity).isOptimizeFpsBCache()) {
            final XSearchActivity xActivity = (XSearchActivity) mActivity;
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 取消原有的任务，重置计时、确认没有滚动之后3秒，打开flag
                        UI.getHandler().removeCallbacks(enableFlagTask);
                        UI.getHandler().postDelayed(enableFlagTask, 3000);
                    } else {
                        xActivity.autoExpoEnabled = false;
                    }
                }
            });
        }
        // This assumes the base class installed a StaggeredGridLayoutManager. With
        // GAP_HANDLING_NONE, the manager does not shift items to close gaps; the idle-time
        // requestLayout calls handle that.
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) psRecycler.getLayoutManager();
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        // When the user flag is set, the blank view gets the result background color.
        if (SearchGlobal.getInstance(this.mActivity).isUserFlagSet()) {
            int backgroundColor = ContextCompat.getColor(psRecycler.getBlankView().getContext(), R.color.sc_result_background);
            psRecycler.getBlankView().setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Checks run in order: popup context gives opaque white (ARGB 0xFFFFFFFF), a filtered session
     * gives the plain common color, and otherwise a GradientDrawable filled with that same color.
     */
    public void updateBackground(Context context) {
        if (SearchViewUtils.isPopupActivity(context)) {
            mRecycler.setBackgroundColor(0xFFFFFFFF);
            return;
        }
        if (SearchSession.getInstance(context).isFiltered()) {
            mRecycler.setBackgroundColor(ResourceHelper.getColor(R.color.sc_search_common_background));
            return;
        }
        GradientDrawable clLayoutDrawable = new GradientDrawable();
        clLayoutDrawable.setColor(ResourceHelper.getColor(R.color.sc_search_common_background));
        mRecycler.setBackground(clLayoutDrawable);
    }

    @Override
    public RelativeLayout createView(Context context, ViewGroup viewGroup) {
        RelativeLayout rl = super.createView(context, viewGroup);
        updateBackground(context);
        return rl;
    }

    /**
     * 更新医疗悬浮按钮图标Logo
     */
    private void updateMedicalConsultInfo() {
        // It returns before setting medicalInfoShown when the result is missing or empty, so a
        // later scroll with real data can still load the consult info.
        MutableSearchResult responseParam = (MutableSearchResult) ((BaseSrpListPresenter) getPresenter()).getDatasource().getLastSearchResult();
        if (responseParam == null || responseParam.getCellsCount() <= 0) {     //srp没有数据时不执行
            return;
        }
        if (medicalInfoShown) {
            return;
        }
        medicalInfoShown = true;
        SearchResponseMeta.MedicalConsultInfo medicalConsultInfo = responseParam.getResponseMeta().getMedicalConsultInfo();
        // Doctor mode only records the logo and URL and asks the result page to keep its global
        // button hidden; the floating panel image is not touched.
        if (isDoctorOnlineMode()) {
            SearchResultPage resultPage = SearchViewUtils.getResultPage((XSearchActivity) mActivity);
            if (medicalConsultInfo != null) {
                consultLogo = medicalConsultInfo.getConsultLogo();
                consultTargetUrl = medicalConsultInfo.getConsultTargetUrl();
            }
            if (resultPage != null) {
                resultPage.setGlobalButtonData(false, false); //默认隐藏，onScrolled时判断展开
            }
        } else {
            if (medicalConsultInfo != null) {
                // In other modes, the button image is reloaded only when the logo changes. A null
                // info clears the image but leaves consultLogo and consultTargetUrl as they were.
                if (TextUtils.isEmpty(consultLogo) || !consultLogo.equals(medicalConsultInfo.getConsultLogo())) {
                    consultLogo = medicalConsultInfo.getConsultLogo();
                    floatView.getMedicineBtn().setImageUrl(ImageUrlBuilder.of(consultLogo));
                }
                consultTargetUrl = medicalConsultInfo.getConsultTargetUrl();
            } else {
                floatView.getMedicineBtn().setImageUrl(ImageUrlBuilder.of((String) null));
            }
        }
    }

    /**
     * Refreshing the info is wrapped so a failure still lets navigation and tracking run. If no
     * info was ever loaded, the URL sent to the dispatcher is null.
     */
    private View.OnClickListener doctorOnlineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                updateMedicalConsultInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 打开目标地址
            SchemeDispatcher.dispatchUrl(mActivity, consultTargetUrl);
            // 问医生UT埋点
            Map<String, String> doctorParams = new HashMap<String, String>();
            doctorParams.put("keyword", ((XSearchActivity) mActivity).getSearchContext().getKeyword());
            doctorParams.putAll(SearchGlobal.getInstance(mActivity).getExtraParams());
            UTTrackerUtil.trackClick("Button-DoctorOnline", doctorParams, new UTTrackerUtil.ClickTrackParams() {
                @Override
                public String getSpmd() {
                    return String.valueOf(1);
                }

                @Override
                public String getSpmc() {
                    return "DoctorOnline";
                }
            });
        }
    };

    /**
     * Used outside doctor mode: it has the same floating-panel logic as srpScrollListener, but no
     * tab-container sync or session posting.
     */
    private RecyclerView.OnScrollListener listScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            PartnerRecyclerView rv = ((PartnerRecyclerView) recyclerView);
            boolean hasScrolled = rv.getTotalScrollOffset() > 0;
            updateMedicalConsultInfo();

            if (!TextUtils.isEmpty(consultLogo)) {            //如果医疗信息不为空则展开悬浮按钮
                floatView.updateMedicine(true);
            } else if (floatView.isMedicineVisible()) {        //如果医疗信息为空则收起悬浮按钮
                floatView.updateMedicine(false);
            }
            floatView.showBackToTop(hasScrolled && canShowBackToTop(rv));
            if (!hasScrolled) {    //距离TopDistance小于等于0，显示RightPanel
                if (!floatView.scheduleAutoHide()) {
                    floatView.showRightPanel();
                }
            } else if (dragging) {  //不是首屏并且在滑动中，隐藏RightPanel
                floatView.hideRightPanel();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && getPresenter().getDatasource().getUIListStyle().equals(ListStyle.WATERFALL)) {
                recyclerView.requestLayout();
            }
            // Unlike srpScrollListener, going idle always shows the right panel, without
            // consulting scheduleAutoHide().
            if (newState == 0) {           //松手停止滑动
                floatView.showRightPanel();
                dragging = false;
            } else if (1 == newState) {    //拖动滑动
                dragging = true;
            } else {                       //惯性滑动
                dragging = false;
            }
        }
    };

    /**
     * 监听BackToTop按钮点击
     *
     * @param v 点击view
     */
    @Override
    public void onClick(View v) {
        final XSearchActivity activity = (XSearchActivity) mActivity;
        SearchRightPanel builder = activity.getStateHolder();
        builder.showBackToTop(false);
        backToTop();
        SearchViewUtils.forceShowTab2(mActivity);
        // 搜索框滚动至初态
        if (activity.getSearchViewBehavior() != null) {
            activity.getSearchViewBehavior().reset(activity);
        }
        builder.showRightPanel();

        //btnTop点击埋点
        Map<String, String> topParams = new HashMap<String, String>(4);
        topParams.putAll(SearchGlobal.getInstance(mActivity).getExtraParams());
        topParams.put("channel", "app");
        topParams.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
        UTTrackerUtil.trackClick("Button-Click_Top", topParams, new UTTrackerUtil.ClickTrackParams() {
            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }

            @Override
            public String getSpmc() {
                return "Top";
            }
        });
    }

    /**
     * Registered with ELMComputer in prepareRecycler; it currently takes no action on the result.
     */
    @Override
    public void callback(String url, boolean success, String fullUrl, HashMap<String, Object> datas) {

    }
}
