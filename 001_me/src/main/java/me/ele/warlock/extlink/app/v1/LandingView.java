/*
 * Implements the display side of the landing screen. It inflates the layout, wires
 * pull-to-refresh, list scrolling, the guide button and a bottom float view, and forwards each
 * user action to the callback passed to the constructor. The callback steers the screen back
 * through setLoading, setSkeletonView, addSkeletonView, showContent and setRefreshing, and
 * bindEngine hands the recycler view to a MagexEngine. Until showContent runs, the skeleton layout
 * is what the user sees; showContent hides it, reveals the templates container and switches the
 * APM tag to yes.
 */
package me.ele.warlock.extlink.app.v1;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.DensityUtils;
import me.ele.component.magex.MagexEngine;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.components.refresh.NewRefreshManager;
import me.ele.warlock.extlink.widget.BottomFloatView;

public class LandingView extends GuideContract.LandingDisplay implements EMSwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.el_ext_link_root_view)
    public LinearLayout mRootLayout;

    @BindView(R.id.el_ext_link_skeleton_layout)
    public LinearLayout mSkeletonLayout;

    @BindView(R.id.el_ext_link_loading_layout)
    public ContentLoadingLayout mLoadingLayout;

    @BindView(R.id.el_ext_link_templates_container)
    public FrameLayout mContainerLayout;

    @BindView(R.id.el_ext_link_refresh_layout)
    public EMSwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.el_ext_link_recycler_view)
    public RecyclerView mRecyclerView;

    private BottomFloatView floatView;

    public LandingView(BaseActivity context, GuideContract.LandingCallback callback) {
        super(context, callback);
        setContentView(R.layout.el_ext_link_l_activity);
        // APM indicator stays "no" until the real content is shown
        mRootLayout.setTag(R.id.r_common_pager_apm_indicator, "x-apm-no");
        mRefreshLayout.setOnRefreshListener(this);
        // The title and background colours are applied only when the layout supplies a
        // NewRefreshManager; any other manager keeps its own defaults.
        EMSwipeRefreshLayout.RefreshManager refreshManager = mRefreshLayout.getRefreshManager();
        if (refreshManager instanceof NewRefreshManager) {
            NewRefreshManager newRefreshManager = (NewRefreshManager) refreshManager;
            newRefreshManager.setTitleColor(Color.WHITE);
            newRefreshManager.setBackgroundColor(getColor(R.color.color_30539e));
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy means the list moved toward later items. Each such scroll notifies
                // the callback and detaches the float view, and the view then stays stopped for
                // good because stopFloating sets its stopped flag.
                if (dy > 0) {
                    getCallback().onScrolledDown();
                    if (floatView != null) {
                        floatView.stopFloating();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // Reports 0 while no adapter is attached, rather than failing on a null adapter.
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public void bindEngine(MagexEngine engine) {
        engine.bindRecyclerView(mRecyclerView);
    }

    @Override
    public void showBottomFloatView() {
        // The float view is built once and reused, so its stopped state carries across calls; the
        // bottom margin comes from a dimension resource.
        if (floatView == null) {
            floatView = new BottomFloatView(getContext());
            floatView.setOnClickListener(this::onFloatViewClick);
        }
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.el_ext_link_btmview_margin_bottom);
        floatView.startFloating(bottomMargin);
    }

    public final void onFloatViewClick(View v) {
        // Scrolls the list down by one screen height, as reported by DensityUtils, so each tap on
        // the float view advances about one page.
        int scrollDistance = DensityUtils.getScreenHeight();
        mRecyclerView.smoothScrollBy(0, scrollDistance);
    }

    @OnClick(R.id.el_ext_link_guide_btn)
    public void onClick() {
        getCallback().onGuideButtonClick();
    }

    @Override
    public void setSkeletonView(View view) {
        // Clears the loading indicator and replaces every skeleton child with the given view,
        // whereas addSkeletonView appends to the existing children. Only the width and height from
        // the view's own layout params are carried into the new FrameLayout params.
        setLoading(false);
        mSkeletonLayout.removeAllViews();
        mSkeletonLayout.addView(view, new FrameLayout.LayoutParams(view.getLayoutParams()));
    }

    @Override
    public void addSkeletonView(View view) {
        mSkeletonLayout.addView(view, new FrameLayout.LayoutParams(view.getLayoutParams()));
    }

    @Override
    public void showContent() {
        mRootLayout.setTag(R.id.r_common_pager_apm_indicator, "x-apm-yes");
        mSkeletonLayout.setVisibility(View.GONE);
        mContainerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        getCallback().refresh();
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        mRefreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            mLoadingLayout.showLoading();
        } else {
            mLoadingLayout.hideLoading();
        }
    }

}
