/*
 * Builds a channel page on top of FragmentPageView by inflating a fixed toolbar layout as the root
 * and looking up its toolbar, app bar, tab strip, view pager, refresh, error and loading views
 * once in the constructor. Content added through the inherited add and attach methods lands in the
 * fl_content frame. Each addition triggers onContentChanged, which wires the back button when one
 * was requested. Content, error and loading views start pushed down by the status bar plus action
 * bar height, and setHeaderOverlay removes or restores that offset. The loading and tab-visibility
 * methods let callers drive page state, and the accessors expose the looked-up views.
 */
package me.ele.newretail.pack.ui.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex.agent.tab.CustomTabLayout;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.newretail.channel.widget.toolbar.ChannelToolBar;
import me.ele.newretail.common.biz.ui.ChannelPageHost;
import me.ele.newretail.widget.FloatingAdView;
import me.ele.newretail.widget.ScrollFixSwipeRefreshLayout;

public class ChannelPageView extends FragmentPageView implements ChannelPageHost {
    /**
     * Tag set on the floating ad view so code holding only the root can locate it with
     * findViewWithTag.
     */
    public static final String FLOATING_VIEW_TAG = "tag_floating_view";
    /**
     * Read only in onContentChanged, to decide whether the toolbar back click navigates up.
     */
    private boolean showBackButton;
    private FrameLayout contentFrame;
    private ChannelToolBar toolBar;
    private AppBarLayout appBarLayout;
    private LinearLayout tabViewPagerContainer;
    private View toolbarView;
    private View bottomLayout;
    private EleErrorView errorView;
    private FrameLayout tabLayoutContainer;
    private CustomTabLayout tabLayout;
    private FrameLayout tabLayoutMask;
    private ViewPager viewPager;
    private CoordinatorLayout coordinatorLayout;
    private ScrollFixSwipeRefreshLayout refreshLayout;
    private ContentLoadingLayout contentLoadingLayout;

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }
    public LinearLayout getTabViewPagerContainer() {
        return tabViewPagerContainer;
    }
    /**
     * The super constructor builds the root through createRootView before any field here is
     * assigned, so every lookup below reads from an already inflated hierarchy. The find hooks are
     * virtual, letting subclasses point at a different toolbar, app bar or tab container.
     */
    public ChannelPageView(Fragment fragment, boolean showBackButton) {
        // rootView using a toolbar layout
        super(fragment, true);
        this.showBackButton = showBackButton;
        this.toolBar = findToolBar(getRootView());
        // getContentView is overridden below to return fl_content, so this frame is where added
        // content goes, and the cast requires that view to be a FrameLayout.
        this.contentFrame = (FrameLayout) getContentView();
        this.appBarLayout = findAppBarLayout(getRootView());
        this.tabViewPagerContainer = findTabViewPagerContainer(getRootView());
        this.bottomLayout = getRootView().findViewById(R.id.retail_bottom_layout);
        this.toolbarView = getRootView().findViewById(R.id.retail_toolbar);
        this.errorView = (EleErrorView) getRootView().findViewById(R.id.error_view);
        this.tabLayoutContainer = (FrameLayout) getRootView().findViewById(R.id.fl_tabLayout);
        this.tabLayout = (CustomTabLayout) getRootView().findViewById(R.id.cp_tabLayout);
        this.tabLayoutMask = (FrameLayout) getRootView().findViewById(R.id.tabLayout_mask);
        this.viewPager = (ViewPager) getRootView().findViewById(R.id.cp_viewPager);
        this.coordinatorLayout = (CoordinatorLayout) getRootView().findViewById(R.id.col);
        this.refreshLayout = (ScrollFixSwipeRefreshLayout) getRootView().findViewById(R.id.refresh_layout);
        this.contentLoadingLayout = (ContentLoadingLayout) getRootView().findViewById(R.id.content_loading_layout);

        // The offset is status bar height plus action bar height, for example 63 + 147 = 210 px,
        // so content, error and loading views start below the header instead of under it;
        // setHeaderOverlay recomputes the same sum.
        int topInset = ScreenUtils2.getStatusBarHeight() + ScreenUtils2.getActionBarHeight(fragment.getActivity());
        ((ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams()).topMargin = topInset;
        ((ViewGroup.MarginLayoutParams) errorView.getLayoutParams()).topMargin = topInset;
        ((ViewGroup.MarginLayoutParams) contentLoadingLayout.getLayoutParams()).topMargin = topInset;
        // Requests light rather than dark status bar icons on the host window; like the inset
        // calls above, this needs the fragment to be attached to an activity.
        StatusBarUtils2.setDarkStatusIcons(fragment.getActivity().getWindow(), false);

        // The cast and setTag require floating_ad_view to be present in the inflated layout.
        FloatingAdView floatingAdView = (FloatingAdView) getRootView().findViewById(R.id.floating_ad_view);
        floatingAdView.setTag(FLOATING_VIEW_TAG);
    }

    @Override
    public ViewGroup getContentView() {
        // Looked up on every call rather than cached. The base class routes addLayout,
        // inflateLayout, addView2 and attachView through this, so added content goes into
        // fl_content instead of the root.
        return (ViewGroup) getRootView().findViewById(R.id.fl_content);
    }

    @Override
    protected void onContentChanged() {
        super.onContentChanged();
        // This runs after every content addition, so the listener is reassigned each time. The
        // cast in onClick requires the host activity to be a BaseActivity.
        if (showBackButton) {
            toolBar.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) fragment.getActivity()).onSupportNavigateUp();
                }
            });
        }
    }

    @Override
    public ViewGroup createRootView(LayoutInflater inflater) {
        // attachToRoot is false, so the container only supplies layout params and the inflated
        // tree becomes the root without being added to it; isDefaultRoot therefore returns false.
        // This runs inside the super constructor, where getContainer is already set.
        return (ViewGroup) inflater.inflate(R.layout.newretail_base_toolbar_layout, getContainer(), false);
    }

    /**
     * Please override this method to find toolbar when inheriting the ChannelToolBar.
     */
    protected ChannelToolBar findToolBar(ViewGroup viewGroup) {
        return (ChannelToolBar) viewGroup.findViewById(R.id.retail_toolbar);
    }

    /**
     * Please override this method to find AppBarLayout when inheriting the AppBarLayout.
     */
    protected AppBarLayout findAppBarLayout(ViewGroup viewGroup) {
        return (AppBarLayout) viewGroup.findViewById(R.id.appbar_layout);
    }

    /**
     * Please override this method to find TabViewPagerContainer when inheriting the TabViewPagerContainer.
     */
    protected LinearLayout findTabViewPagerContainer(ViewGroup viewGroup) {
        return (LinearLayout) viewGroup.findViewById(R.id.tab_view_pager_container);
    }

    /**
     * 设置tab区域内容是否可见，包括tab和viewpager，同时此时要把refresh layout的enabled设置好
     */
    public void setTabContentVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps each area's space, so layout does not shift when it is
        // shown again. Pull to refresh is disabled while hidden, so a swipe cannot refresh content
        // that is not shown.
        if (tabViewPagerContainer != null) {
            tabViewPagerContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (contentFrame != null) {
            contentFrame.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        if (tabLayoutContainer != null) {
            tabLayoutContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        if (refreshLayout != null) {
            refreshLayout.setEnabled(visible);
        }
    }

    /**
     * Always makes the loading layout visible first. With true, it shows the indicator over a
     * white overlay that hides the content. With false, it clears the indicator and uses a
     * transparent overlay, so content shows through while the layout stays visible; only
     * hideLoading removes it.
     */
    public void setLoadingState(boolean loading) {
        if (contentLoadingLayout != null) {
            contentLoadingLayout.setVisibility(View.VISIBLE);
            contentLoadingLayout.showLoading(loading);
            if (!loading) {
                contentLoadingLayout.setContentOverlayColor(ContextCompat.getColor(fragment.getActivity(), R.color.transparent));
            } else {
                contentLoadingLayout.setContentOverlayColor(ContextCompat.getColor(fragment.getActivity(), R.color.white));
            }
        }
    }

    /**
     * With true, all three margins become 0 so content starts at the screen top under the header,
     * and the content frame gets a minimum height of navigation bar plus status bar plus 10 dp.
     * With false, margins return to the constructor's inset and the minimum height resets to 0.
     */
    public void setHeaderOverlay(boolean isOverlay) {
        int topInset = ScreenUtils2.getStatusBarHeight() + ScreenUtils2.getActionBarHeight(fragment.getActivity());
        ((ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams()).topMargin = isOverlay ? 0 : topInset;
        ((ViewGroup.MarginLayoutParams) errorView.getLayoutParams()).topMargin = isOverlay ? 0 : topInset;
        ((ViewGroup.MarginLayoutParams) contentLoadingLayout.getLayoutParams()).topMargin = isOverlay ? 0 : topInset;

        if (isOverlay) {
            contentFrame.setMinimumHeight(ScreenUtils2.getNavigationBarHeight() + ScreenUtils2.getStatusBarHeight() + ScreenUtils2.dp2px(10.0F));
        } else {
            contentFrame.setMinimumHeight(0);
        }
    }

    /**
     * Stops the indicator and sets GONE so the layout takes no space; a later setLoadingState call
     * makes it visible again.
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

    public View getBottomLayout() {
        return bottomLayout;
    }

    @Override
    public View getToolbarView() {
        return toolbarView;
    }

    @Override
    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    public FrameLayout getTabLayoutContainer() {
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
