/*
 * Hosts a complex page: it picks a sticky or plain layout from the hosting activity's half mode,
 * finds the page container and the loading and error views in that layout, and hands them to a
 * PageStateManager, which switches between loading, error and normal states. Callers pass in a
 * DataCenter, request layouts, scene info, page id and page source through setters, then call
 * renderPage. renderPage turns ComplexPageData into a header page and one TabItem per body page
 * for the container. Setters that touch the container need onFragmentViewCreated to have run
 * first, while setDataCenter and setHalfScreen work in either order because the view setup applies
 * them again.
 */
package me.ele.component.complexpage.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.android.wm_framework.widget.tabbar.TabSelectionHost;
import me.ele.android.wm_framework.widget.tabbar.ViewPagerHost;
import me.ele.base.ui.BaseFragment;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.complexpage.ComplexPageActivity;
import me.ele.component.complexpage.container.DataLoadCallback;
import me.ele.component.complexpage.container.PageChangeListener;
import me.ele.component.complexpage.container.ComplexPageContainer2;
import me.ele.component.complexpage.container.TabItem;
import me.ele.component.complexpage.container.sticky.StickyComplexPageContainer;
import me.ele.component.complexpage.model.ComplexPageData;
import me.ele.component.complexpage.model.PageItem;
import me.ele.component.complexpage.request.PageRequestItem;
import me.ele.component.complexpage.request.PageLayout;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.EleLoadingView;
import me.ele.design.loading.AlscLoadingView;
import me.ele.wm.config.WMConfig;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmMonitorUtils;

public class ComplexPageFragment extends BaseFragment implements ViewPagerHost, TabSelectionHost, ComplexPageHost {
    /**
     * When a replacement implementation is registered here, each method below forwards its
     * arguments under its own key and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    // 复杂页子页面管理组件
    private ViewGroup rootView;
    /**
     * Assigned in onFragmentViewCreated from the inflated layout and null before that, which is
     * why several methods check it before use.
     */
    private ComplexPageContainer2 container;

    //loading相关view
    private FrameLayout loadingContainer;
    private EleLoadingView loadingView;
    private AlscLoadingView alscLoadingView;
    //error view相关view
    private FrameLayout errorContainer;
    private EleErrorView errorView;

    // 状态帮助器
    private final PageStateManager stateHelper = new PageStateManager(this);

    // 数据装载器 & 数据
    private DataCenter dataCenter;
    /**
     * Last data given to renderPage; a null value there switches the page to its error state.
     */
    private ComplexPageData pageData;
    // 请求相关
    private PageLayout pageRequest;
    /**
     * Fallback request for body tabs that have no matching entry in pageRequest.body.
     */
    private PageRequestItem sceneInfo;
    // 半屏
    private boolean halfScreen;

    /**
     * When true, renderPage only hands the first body page to the container and builds no tab
     * fragments.
     */
    private boolean useAutoHeight = false;
    /**
     * Set from the activity's half mode in onCreate; it selects the sticky layout and is required
     * for header pinning.
     */
    private boolean sticky = false;

    /**
     * Tab index passed to the container when body fragments are built; changing it after
     * renderPage has no effect until the next render.
     */
    private int initialTab = 0;

    /**
     * Notified at the end of a successful renderPage with the data that was rendered.
     */
    private DataLoadCallback pageLoadListener;
    private String pageId; //复杂页的id
    /**
     * Given to every TabItem as its uri.
     */
    private String pageSource;

    private boolean headerPinned;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36015")) {
            ipChange.ipc$dispatch("36015", new Object[]{this, savedInstanceState});
            return;
        }

        // Dropping the saved child-fragment state before super.onCreate stops the fragment manager
        // from recreating body fragments on restore, so renderPage builds them again; the page id
        // stored by onSaveInstanceState is logged for this case.
        if (savedInstanceState != null && savedInstanceState.containsKey("android:support:fragments")) {
            savedInstanceState.remove("android:support:fragments");
            SlsUtils.slsTiming("complexPage", 1, "pageId", savedInstanceState.getString("pageId"));
        }

        super.onCreate(savedInstanceState);

        // Must run before setContentView because the layout choice depends on it; any other host
        // activity keeps the plain layout.
        if (getActivity() instanceof ComplexPageActivity) {
            sticky = ((ComplexPageActivity) getActivity()).isHalfMode();
        }

        setContentView(sticky ? R.layout.sticky_fragment_complex_page : R.layout.fragment_complex_page);
    }

    public void setHeaderPinned(boolean headerPinned) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36124")) {
            ipChange.ipc$dispatch("36124", new Object[]{this, Boolean.valueOf(headerPinned)});
            return;
        }

        this.headerPinned = headerPinned;
        // Only a sticky layout pins the header, and passing false does not unpin a header that is
        // already pinned.
        if (sticky) {
            if (headerPinned) {
                container.pinHeader();
            }
        }
    }

    public void setUseAutoHeight(boolean useAutoHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36164")) {
            ipChange.ipc$dispatch("36164", new Object[]{this, Boolean.valueOf(useAutoHeight)});
            return;
        }

        this.useAutoHeight = useAutoHeight;
    }

    public void setMaxContainerHeight(int maxContainerHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36109")) {
            ipChange.ipc$dispatch("36109", new Object[]{this, Integer.valueOf(maxContainerHeight)});
            return;
        }

        // Dereferences container, so this is only valid after the view has been created.
        container.setMaxContainerHeight(maxContainerHeight);
    }

    public void setMinContainerHeight(int minContainerHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36118")) {
            ipChange.ipc$dispatch("36118", new Object[]{this, Integer.valueOf(minContainerHeight)});
            return;
        }

        // Same precondition as setMaxContainerHeight: the view must already exist.
        container.setMinContainerHeight(minContainerHeight);
    }

    public void setPageLoadListener(DataLoadCallback pageLoadListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36151")) {
            ipChange.ipc$dispatch("36151", new Object[]{this, pageLoadListener});
            return;
        }

        this.pageLoadListener = pageLoadListener;
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36025")) {
            ipChange.ipc$dispatch("36025", new Object[]{this, view, savedInstanceState});
            return;
        }

        super.onFragmentViewCreated(view, savedInstanceState);

        // A root that is not a ViewGroup leaves every view field null.
        if (!(view instanceof ViewGroup)) {
            return;
        }

        rootView = (ViewGroup) view;
        container = (ComplexPageContainer2) rootView.findViewById(R.id.complex_page_container);
        // Tab selections are forwarded to ComplexPageActivity only while this config switch is on.
        if (WMConfig.isTabChangeNotifyEnabled()) {
            container.addViewPageChangeListener(new PageChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onPageSelected(int position) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36193")) {
                        ipChange.ipc$dispatch("36193", new Object[]{this, position});
                        return;
                    }

                    // Keeps the activity's selected index in step with tab changes made inside the
                    // container.
                    if (getActivity() instanceof ComplexPageActivity) {
                        ((ComplexPageActivity) getActivity()).setSelectedIndex(position);
                    }
                }

            });
        }

        // Applies any halfScreen value that was set before the view existed.
        refreshBackground();

        loadingContainer = (FrameLayout) rootView.findViewById(R.id.complex_page_loading_container);
        loadingView = (EleLoadingView) rootView.findViewById(R.id.complex_page_loading_view);
        alscLoadingView = rootView.findViewById(R.id.loading_view);
        errorContainer = (FrameLayout) rootView.findViewById(R.id.complex_page_error_container);
        errorView = (EleErrorView) rootView.findViewById(R.id.complex_page_error_view);
        // Covers setDataCenter having been called before the view existed; the opposite order is
        // handled inside setDataCenter.
        if (dataCenter != null) {
            container.setup(getLifecycle(), dataCenter);
        }
    }

    public void setHalfScreen(boolean halfScreen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36090")) {
            ipChange.ipc$dispatch("36090", new Object[]{this, Boolean.valueOf(halfScreen)});
            return;
        }

        this.halfScreen = halfScreen;
        // Before the view exists the flag is only stored, and onFragmentViewCreated applies it
        // later.
        if (container != null) {
            refreshBackground();
        }
    }

    private void refreshBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36182")) {
            ipChange.ipc$dispatch("36182", new Object[]{this});
            return;
        }

        // Half screen rounds only the top two corners by 6dp and uses the half-screen drawable;
        // full screen clears the radii and uses a flat light grey.
        if (halfScreen) {
            float radius = ScreenUtil2.dpToPxRounded(6.0F);
            container.setCornersRadii(radius, radius, 0, 0);

            container.setBackground(getResources()
                .getDrawable(R.drawable.wm_halfscreen_content_bg));
        } else {
            container.setCornersRadii(0, 0, 0, 0);
            container.setBackgroundColor(ColorUtils2.parseColor("#F3F6F8"));
        }

        container.setDrawRadius(halfScreen);
    }

    public void setBackgroundColor(String bgColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36168")) {
            ipChange.ipc$dispatch("36168", new Object[]{this, bgColor});
            return;
        }

        // Colors both the fragment root and the container's page view; a null root is skipped
        // inside applyBackgroundColor.
        applyBackgroundColor(this.getView(), bgColor);
        applyBackgroundColor(this.getPageView(), bgColor);
    }

    private void applyBackgroundColor(View view, String bgColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36053")) {
            ipChange.ipc$dispatch("36053", new Object[]{this, view, bgColor});
            return;
        }

        if (view == null) {
            return;
        }

        try {
            Drawable dr = view.getBackground();

            // Null or empty input falls back to this default grey; a value without a leading '#'
            // gets one, so "FFFFFF" becomes "#FFFFFF".
            int color = Color.parseColor("#F3F6F8");
            if (!TextUtils.isEmpty(bgColor)) {
                if (bgColor.charAt(0) != '#') {
                    bgColor = "#" + bgColor;
                }

                color = Color.parseColor(bgColor);
            }

            // GradientDrawable and ColorDrawable backgrounds are recolored in place so their
            // shape, such as rounded corners, is kept, and mutate keeps the change from reaching
            // other views that share the same drawable state; any other background is replaced
            // with a plain color.
            if (dr instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) dr.mutate();
                gradientDrawable.setColor(color);
            } else if (dr instanceof ColorDrawable) {
                ((ColorDrawable) dr.mutate()).setColor(color);
            } else {
                view.setBackgroundColor(color);
            }
        } catch (Exception e) {
            // Color.parseColor throws on malformed input; the failure is reported together with
            // the page id and the background stays unchanged.
            WmMonitorUtils.reportLogicError("ComplexPageFragment#setBgColor" + pageId, e);
        }
    }

    public void setDataCenter(DataCenter dataCenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36082")) {
            ipChange.ipc$dispatch("36082", new Object[]{this, dataCenter});
            return;
        }

        this.dataCenter = dataCenter;
        // A null data center is stored but never passed to the container.
        if (this.dataCenter != null) {
            if (container != null) {
                container.setup(getLifecycle(), this.dataCenter);
            }
        }
    }

    public void setPageRequest(PageLayout pageRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36154")) {
            ipChange.ipc$dispatch("36154", new Object[]{this, pageRequest});
            return;
        }

        this.pageRequest = pageRequest;
    }

    public void setSceneInfo(PageRequestItem sceneInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36146")) {
            ipChange.ipc$dispatch("36146", new Object[]{this, sceneInfo});
            return;
        }

        this.sceneInfo = sceneInfo;
    }

    @Override
    public void setSelectedIndex(int selectedIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36155")) {
            ipChange.ipc$dispatch("36155", new Object[]{this, Integer.valueOf(selectedIndex)});
            return;
        }

        // Only stored; it takes effect when renderPage builds the body fragments.
        this.initialTab = selectedIndex;
    }

    /**
     * Uses container and getPageView directly, so the view must already be created.
     */
    public void renderPage(ComplexPageData pageData, int selectedTabPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36135")) {
            ipChange.ipc$dispatch("36135", new Object[]{this, pageData, Integer.valueOf(selectedTabPage)});
            return;
        }

        setSelectedIndex(selectedTabPage);
        this.pageData = pageData;
        // Null data shows the error state and returns before the listener is notified.
        if (this.pageData == null) {
            stateHelper.showError();
            return;
        }

        container.setPageId(pageId);
        container.setUseAutoHeightContainer(useAutoHeight);
        boolean hasCustomBody = false; // 标识是否有自定义body 布局
        // 首个body页作为sticky头部且没有头部请求时为true
        boolean pageLoaded = false;
        // An explicit header page wins; otherwise, with the sticky container, the first body page
        // also supplies the header background and navigation.
        if (this.pageData.mHeaderPage != null) {
            container.setHeaderPage(this.pageData.mHeaderPage);
        } else {
            List<PageItem> pageItems = this.pageData.mBodyPageList;

            if (CollectionUtils2.isCollectionNotEmpty(pageItems)) {
                PageRequestItem headerRq = null;
                if (pageRequest != null) {
                    headerRq = pageRequest.header;
                }

                PageItem headerPage = pageItems.get(0);
                if (container instanceof StickyComplexPageContainer) {
                    ((StickyComplexPageContainer) container).setHeaderBkgAndNav(headerPage, false);
                    // Without a header request the first body page's data counts as already
                    // loaded, and this flag is copied to every body PageItem below.
                    pageLoaded = headerRq == null;
                }
            }
        }

        // Auto-height mode shows only the first body page and builds no tabs.
        if (useAutoHeight) {
            if (CollectionUtils2.isCollectionNotEmpty(this.pageData.mBodyPageList)) {
                PageItem pageItem = this.pageData.mBodyPageList.get(0);

                container.setFirstBodyPage(pageItem);
            }
        } else {
            if (CollectionUtils2.isCollectionNotEmpty(this.pageData.mBodyPageList)) {
                // The page view is made visible before it is filled with tab fragments.
                getPageView().setVisibility(View.VISIBLE);

                List<PageItem> datas = this.pageData.mBodyPageList;
                ArrayList<TabItem> tabItems = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    PageItem pageItem = datas.get(i);

                    PageRequestItem body = null;
                    // Tab i uses the i-th body request when one exists, else sceneInfo, else null;
                    // with three body pages and one body request, tab 0 gets that request and tabs
                    // 1 and 2 get sceneInfo.
                    if (pageRequest != null && pageRequest.body != null && pageRequest.body.size() > i) {
                        body = pageRequest.body.get(i);
                    } else {
                        if (sceneInfo != null) {
                            body = sceneInfo;
                        }
                    }

                    // Reassigned on every pass, so after the loop it only reflects whether the
                    // last tab's request has a scene name.
                    hasCustomBody = body != null && !TextUtils.isEmpty(body.sceneName);

                    pageItem.loaded = pageLoaded;

                    // Each tab carries the shared page source and page id in addition to its own
                    // request and page item.
                    TabItem tabItem = new TabItem(body, pageItem);
                    tabItem.setUri(pageSource);
                    tabItem.setPageId(pageId);
                    tabItems.add(tabItem);
                }

                // Child fragments go into this fragment's child manager, starting at the stored
                // initialTab.
                container.setBodyFragmentList(getChildFragmentManager(), initialTab, tabItems);
            }
        }

        // notify
        if (pageLoadListener != null) {
            // Runs before the state change and always receives non-null data.
            pageLoadListener.onDataLoaded(pageData);
        }

        // When the last tab has a custom body scene, the current state view is left as it is
        // instead of being switched to normal.
        if (hasCustomBody) {
            return;
        }

        stateHelper.showNormal();
    }

    public PageStateManager getStateHelper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35972")) {
            return (PageStateManager) ipChange.ipc$dispatch("35972", new Object[]{this});
        }

        return stateHelper;
    }

    @Override
    public ViewGroup getPageView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35905")) {
            return (ViewGroup) ipChange.ipc$dispatch("35905", new Object[]{this});
        }

        // Throws if called before onFragmentViewCreated, since container is still null then.
        return container.getContainer();
    }

    @Override
    public FrameLayout getLoadingContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35929")) {
            return (FrameLayout) ipChange.ipc$dispatch("35929", new Object[]{this});
        }

        return loadingContainer;
    }

    @Override
    public EleLoadingView getLoadingView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35939")) {
            return (EleLoadingView) ipChange.ipc$dispatch("35939", new Object[]{this});
        }

        return loadingView;
    }

    @NonNull
    @Override
    public AlscLoadingView getAlscLoadingView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35894")) {
            return (AlscLoadingView) ipChange.ipc$dispatch("35894", new Object[]{this});
        }

        return alscLoadingView;
    }

    @Override
    public FrameLayout getErrorContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35914")) {
            return (FrameLayout) ipChange.ipc$dispatch("35914", new Object[]{this});
        }

        return errorContainer;
    }

    @Override
    public EleErrorView getErrorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35924")) {
            return (EleErrorView) ipChange.ipc$dispatch("35924", new Object[]{this});
        }

        return errorView;
    }

    public void showContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35988")) {
            ipChange.ipc$dispatch("35988", new Object[]{this});
            return;
        }

        stateHelper.hideAllViews();
    }

    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36173")) {
            ipChange.ipc$dispatch("36173", new Object[]{this});
            return;
        }

        stateHelper.showLoading();
    }

    public void showEmptyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36170")) {
            ipChange.ipc$dispatch("36170", new Object[]{this});
            return;
        }

        // Uses the same showNormal switch that renderPage applies at its end.
        stateHelper.showNormal();
    }

    public void showError(Exception e, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36175")) {
            ipChange.ipc$dispatch("36175", new Object[]{this, e, onClickListener});
            return;
        }

        stateHelper.showException(e, onClickListener);
    }

    public void showErrorData(JSONObject data, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36171")) {
            ipChange.ipc$dispatch("36171", new Object[]{this, data, onClickListener});
            return;
        }

        stateHelper.showErrorMessage(data, onClickListener);
    }

    public void setPageId(String pageId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36130")) {
            ipChange.ipc$dispatch("36130", new Object[]{this, pageId});
            return;
        }

        this.pageId = pageId;
    }

    public void setPageSource(String pageSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36097")) {
            ipChange.ipc$dispatch("36097", new Object[]{this, pageSource});
            return;
        }

        this.pageSource = pageSource;
    }

    public void trackEvent(String skeletonId, String sourceType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36158")) {
            ipChange.ipc$dispatch("36158", new Object[]{this, skeletonId, sourceType});
            return;
        }

        // Both values go unchanged to the state helper's skeleton configuration.
        stateHelper.configureSkeleton(skeletonId, sourceType);
    }

    public void trackEventWithData(String skeletonId, String sourceType, JSONObject itemInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36162")) {
            ipChange.ipc$dispatch("36162", new Object[]{this, skeletonId, sourceType, itemInfo});
            return;
        }

        stateHelper.configureSkeletonWithData(skeletonId, sourceType, itemInfo);
    }

    public void scrollToTab(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36103")) {
            ipChange.ipc$dispatch("36103", new Object[]{this, Integer.valueOf(position)});
            return;
        }

        // The position is handed to setLayoutMode; this method does not move the view pager
        // itself.
        stateHelper.setLayoutMode(position);
    }

    @Override
    public ViewPager getViewPager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35983")) {
            return (ViewPager) ipChange.ipc$dispatch("35983", new Object[]{this});
        }

        // Returns null before the view is created.
        if (container != null) {
            return container.getViewPager();
        }
        return null;
    }

    public int getSelectedTab() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35958")) {
            return ((Integer) ipChange.ipc$dispatch("35958", new Object[]{this})).intValue();
        }

        // Returns 0 before the view is created.
        if (container != null) {
            return container.getSelectedTab();
        }
        return 0;
    }

    public ComplexPageContainer2 getPageContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35945")) {
            return (ComplexPageContainer2) ipChange.ipc$dispatch("35945", new Object[]{this});
        }

        return container;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36043")) {
            ipChange.ipc$dispatch("36043", new Object[]{this, savedInstanceState});
            return;
        }

        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Read back in onCreate to tag the restore timing log.
            savedInstanceState.putString("pageId", pageId);
        }
    }

    @Override
    public int getSelectedIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35949")) {
            return ((Integer) ipChange.ipc$dispatch("35949", new Object[]{this})).intValue();
        }

        return -1;
    }

    @Override
    public boolean isPageTrackEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36006")) {
            return ((Boolean) ipChange.ipc$dispatch("36006", new Object[]{this})).booleanValue();
        }

        return false;
    }
}
