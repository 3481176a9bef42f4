/*
 * Builds and holds the view tree of a channel page. It inflates a toolbar layout, then looks up
 * the toolbar, app bar, tab strip, view pager, refresh, error and loading views once in the
 * constructor, and exposes them through getters and the ChannelPageHost interface. The constructor
 * also moves the content, error and loading views below the status bar plus action bar and turns
 * off dark status bar icons. Callers switch the page between content, loading and hidden states
 * through setContentVisible, showLoading and hideLoading.
 */
package me.ele.newretail.common.biz.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import me.ele.R;
import me.ele.base.ui.ActivityViewInjector;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex.agent.tab.CustomTabLayout;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.newretail.channel.widget.toolbar.ChannelToolBar;
import me.ele.newretail.widget.FloatingAdView;
import me.ele.newretail.widget.ScrollFixSwipeRefreshLayout;

public class ChannelPageController extends ActivityViewInjector implements ChannelPageHost {

    /**
     * Tag placed on the floating ad view in the constructor.
     */
    public static final String FLOATING_VIEW_TAG = "tag_floating_view";
    private ChannelToolBar toolBar;
    /**
     * Same view that getTargetContainer returns, cast once to FrameLayout and kept.
     */
    private FrameLayout contentContainer2;
    private AppBarLayout appBarLayout;
    private LinearLayout tabViewPagerContainer;
    /**
     * Read in onContentChanged to decide whether the toolbar back click is wired up.
     */
    private boolean showBackButton;
    private View toolbarView;
    private EleErrorView errorView;
    private FrameLayout tabLayoutContainer;
    private CustomTabLayout tabLayout;
    private FrameLayout tabLayoutMask;
    private ViewPager viewPager;
    private CoordinatorLayout coordinatorLayout;
    private ScrollFixSwipeRefreshLayout refreshLayout;
    private ContentLoadingLayout contentLoadingLayout;

    public AppBarLayout getAppBarLayout(){
        return appBarLayout;
    }

    public LinearLayout getTabViewPagerContainer(){
        return tabViewPagerContainer;
    }

    public ChannelPageController(BaseActivity activity, boolean showBackButton) {
        super(activity, true);
        this.showBackButton = showBackButton;
        // Every lookup below reads from the root container, so the superclass constructor must
        // already have created it; an id missing from the layout leaves its field null, which the
        // null checks in setContentVisible and the loading methods allow.
        toolBar = findToolBar(getRootContainer());
        contentContainer2 = (FrameLayout) getTargetContainer();
        appBarLayout = findAppBarLayout(getRootContainer());
        tabViewPagerContainer = findTabViewPagerContainer(getRootContainer());
        toolbarView = getRootContainer().findViewById(R.id.retail_toolbar);
        errorView = getRootContainer().findViewById(R.id.error_view);
        tabLayoutContainer = getRootContainer().findViewById(R.id.fl_tabLayout);
        tabLayout = getRootContainer().findViewById(R.id.cp_tabLayout);
        tabLayoutMask = getRootContainer().findViewById(R.id.tabLayout_mask);
        viewPager = getRootContainer().findViewById(R.id.cp_viewPager);
        coordinatorLayout = getRootContainer().findViewById(R.id.col);
        refreshLayout = getRootContainer().findViewById(R.id.refresh_layout);
        contentLoadingLayout = getRootContainer().findViewById(R.id.content_loading_layout);

        // Height the toolbar covers, e.g. a 24 px status bar plus a 56 px action bar gives an 80
        // px top margin, so the three views start below the toolbar; the casts require
        // MarginLayoutParams.
        int toolbarHeight = ScreenUtils2.getStatusBarHeight() + ScreenUtils2.getActionBarHeight(getActivity());
        ((ViewGroup.MarginLayoutParams) contentContainer2.getLayoutParams()).topMargin = toolbarHeight;
        ((ViewGroup.MarginLayoutParams) errorView.getLayoutParams()).topMargin = toolbarHeight;
        ((ViewGroup.MarginLayoutParams) contentLoadingLayout.getLayoutParams()).topMargin = toolbarHeight;
        StatusBarUtils2.setDarkStatusIcons(getActivity().getWindow(), false);

        ((FloatingAdView) getRootContainer().findViewById(R.id.floating_ad_view)).setTag(FLOATING_VIEW_TAG);
    }

    @Override
    public ViewGroup getTargetContainer() {
        // Looked up on every call rather than cached; the constructor keeps the result in
        // contentContainer2.
        return (ViewGroup) getRootContainer().findViewById(R.id.fl_content);
    }

    @Override
    protected void onContentChanged() {
        super.onContentChanged();
        // With showBackButton false no back listener is set here.
        if (showBackButton) {
            toolBar.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back clicks go through the activity's up navigation.
                    getActivity().onSupportNavigateUp();
                }
            });
        }
    }

    @Override
    public ViewGroup createContainer(LayoutInflater inflater) {
        // attachToRoot is false, so the tree is returned unattached, with layout params generated
        // from the content container.
        return (ViewGroup) inflater.inflate(R.layout.newretail_base_toolbar_layout, getContentContainer(), false);
    }

    /**
     * Protected so a subclass can change how these views are found; the constructor calls them, so
     * an override runs before the subclass's own fields are initialized.
     */
    protected ChannelToolBar findToolBar(ViewGroup container) {
        return (ChannelToolBar) container.findViewById(R.id.retail_toolbar);
    }

    protected AppBarLayout findAppBarLayout(ViewGroup container) {
        return (AppBarLayout) container.findViewById(R.id.appbar_layout);
    }

    protected LinearLayout findTabViewPagerContainer(ViewGroup container) {
        return (LinearLayout) container.findViewById(R.id.tab_view_pager_container);
    }

    /**
     * Hidden parts use INVISIBLE rather than GONE, so they keep their space in the layout;
     * pull-to-refresh is disabled while the content is hidden.
     */
    public void setContentVisible(boolean visible) {
        if (tabViewPagerContainer != null) {
            tabViewPagerContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (contentContainer2 != null) {
            contentContainer2.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (tabLayoutContainer != null) {
            tabLayoutContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (refreshLayout != null) {
            refreshLayout.setEnabled(visible);
        }
    }

    /**
     * keepThemeColor is passed on to the loading layout and also picks the overlay color: white
     * when true, transparent when false.
     */
    public void showLoading(boolean keepThemeColor) {
        if (contentLoadingLayout != null) {
            contentLoadingLayout.setVisibility(View.VISIBLE);
            contentLoadingLayout.showLoading(keepThemeColor);
            if (!keepThemeColor) {
                contentLoadingLayout.setContentOverlayColor(ContextCompat.getColor(getActivity(), R.color.transparent));
            } else {
                contentLoadingLayout.setContentOverlayColor(ContextCompat.getColor(getActivity(), R.color.white));
            }

        }
    }

    /**
     * Undoes showLoading and takes the loading layout out of layout with GONE.
     */
    public void hideLoading() {
        if (contentLoadingLayout != null) {
            contentLoadingLayout.hideLoading();
            contentLoadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public ChannelToolBar getToolBar() {
        return toolBar;
    }

    @Override
    public View getToolbarView() {
        return toolbarView;
    }

    @Override
    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    public FrameLayout getTabLayoutContainer(){
        return tabLayoutContainer;
    }

    @Override
    public FrameLayout getTabLayoutMask() {
        return tabLayoutMask;
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    public EleErrorView getErrorView() {
        return errorView;
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }
}
