/*
 * Builds and manages the search result page header. createView inflates a SearchAppBarLayout.
 * findAllViews then caches its child containers and applies colours, elevation and snapping from
 * the header config. Every add, set, remove and clear method writes to one of those cached
 * containers, so createView must run first. The sticky-search-bar flag is read only while
 * findAllViews runs. The standalone flag decides whether setSearchBar puts the bar inside the
 * header or next to it in the header's parent.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.android.searchbaseframe.widget.AbsView;

import me.ele.R;

public class BaseSrpHeaderView extends AbsView<SearchAppBarLayout, IBaseSrpHeaderPresenter> implements IBaseSrpHeaderView {

    protected SearchAppBarLayout mBarLayout;

    private FrameLayout mSearchBarContainer;
    private FrameLayout mLoadingContainer;
    private LinearLayout mFolderContainer;
    private LinearLayout mBottomFolderContainer;
    private FrameLayout mTabContainer;
    private LinearLayout mHalfStickyContainer;
    private LinearLayout mStickyContainer;
    private View mSceneLayerMask;

    /**
     * Read only inside findAllViews, so setStickySearchBar must be called before createView to
     * affect the search bar container.
     */
    private boolean mStickySearchBar = false;

    /**
     * Set by setStandaloneSearchBar and read again on every setSearchBar call, so changing it
     * affects later calls only.
     */
    private boolean mStandaloneSearchBar = false;

    @Override
    public SearchAppBarLayout createView(Context context, ViewGroup container) {
        // The root must be assigned before findAllViews, because every lookup there runs against
        // it.
        mBarLayout = renderRootView(context, container);
        findAllViews();
        return mBarLayout;
    }

    protected SearchAppBarLayout renderRootView(Context context, ViewGroup container) {
        return (SearchAppBarLayout) LayoutInflater.from(context).inflate(R.layout.libsf_srp_header, container, false);
    }

    /**
     * Each lookup is cast to a concrete container class, so any layout returned by renderRootView
     * must contain all these IDs with matching view types, or a ClassCastException follows.
     */
    protected void findAllViews() {
        mBarLayout.setAutoSnap(((SFSrpConfig.HeaderConfig) c().config().header()).AUTO_SNAP);
        mSearchBarContainer = (FrameLayout) mBarLayout.findViewById(R.id.libsf_srp_header_searchbar_container);
        ViewUtil.setBackgroundColor(mSearchBarContainer, ((SFSrpConfig.HeaderConfig) c().config().header()).SEARCH_BAR_BACKGROUND);
        // Requires the search bar container's layout params to be SlideFrameLayout.LayoutParams,
        // and raises its level to 2.
        if (mStickySearchBar) {
            SlideFrameLayout.LayoutParams searchBarParams = (SlideFrameLayout.LayoutParams) mSearchBarContainer.getLayoutParams();
            searchBarParams.level = 2;
        }

        mLoadingContainer = (FrameLayout) mBarLayout.findViewById(R.id.libsf_srp_header_loading_container);
        ViewUtil.setBackgroundColor(mLoadingContainer, ((SFSrpConfig.HeaderConfig) c().config().header()).LOADING_BACKGROUND);

        mFolderContainer = (LinearLayout) mBarLayout.findViewById(R.id.libsf_srp_header_fold_container);
        ViewUtil.setBackgroundColor(mFolderContainer, ((SFSrpConfig.HeaderConfig) c().config().header()).FOLD_BACKGROUND);

        mBottomFolderContainer = (LinearLayout) mBarLayout.findViewById(R.id.libsf_srp_header_bottom_fold_part_container);

        mTabContainer = (FrameLayout) mBarLayout.findViewById(R.id.libsf_srp_header_tab_container);

        mHalfStickyContainer = (LinearLayout) mBarLayout.findViewById(R.id.libsf_srp_header_half_sticky_container);
        ViewUtil.setBackgroundColor(mHalfStickyContainer, ((SFSrpConfig.HeaderConfig) c().config().header()).HALF_STICKY_BACKGROUND);

        mStickyContainer = (LinearLayout) mBarLayout.findViewById(R.id.libsf_srp_header_sticky_container);
        ViewUtil.setBackgroundColor(mStickyContainer, ((SFSrpConfig.HeaderConfig) c().config().header()).STICKY_BACKGROUND);

        // setElevation exists only from API 21, so older devices keep the layout's own elevation.
        if (Build.VERSION.SDK_INT >= 21) {
            mBarLayout.setElevation(((SFSrpConfig.HeaderConfig) c().config().header()).ELEVATION);
        }

        mSceneLayerMask = mBarLayout.findViewById(R.id.libsf_srp_header_scene_mask);

        ViewUtil.setBackgroundColor(mBarLayout, ((SFSrpConfig.HeaderConfig) c().config().header()).HEADER_BACKGROUND);
    }

    @Override
    public ViewGroup getSearchBarConainer() {
        return mSearchBarContainer;
    }

    @Override
    public ViewGroup getFolderContainer() {
        return mFolderContainer;
    }

    @Override
    public ViewGroup getTabContainer() {
        return mTabContainer;
    }

    @Override
    public ViewGroup getHalfStickyContainer() {
        return mHalfStickyContainer;
    }

    @Override
    public ViewGroup getStickyContainer() {
        return mStickyContainer;
    }

    @Override
    public void addHeaderLayoutListener(View.OnLayoutChangeListener layoutListener) {
        mBarLayout.addOnLayoutChangeListener(layoutListener);
    }

    @Override
    public SearchAppBarLayout getView() {
        return mBarLayout;
    }

    @Override
    public void addToSticky(View view, int order) {
        // Appends after the existing children; the other addTo methods append to their containers
        // the same way.
        mStickyContainer.addView(view);
    }

    @Override
    public void addToFold(View view, int order) {
        mFolderContainer.addView(view);
    }

    @Override
    public void addToBottomFold(View view, int order) {
        mBottomFolderContainer.addView(view);
    }

    @Override
    public void addToHalfSticky(View view, int order) {
        mHalfStickyContainer.addView(view);
    }

    @Override
    public void setTab(View tabView) {
        // Replaces any current tab view; passing null just leaves the tab container empty, which
        // is how the widget's setter removes the tab.
        mTabContainer.removeAllViews();
        if (tabView != null) {
            mTabContainer.addView(tabView);
        }
    }

    @Override
    public void addLoading(View view) {
        mLoadingContainer.addView(view);
    }

    @Override
    public void removeLoading(View view) {
        mLoadingContainer.removeView(view);
    }

    @Override
    public ViewGroup getLoadingContainer() {
        return mLoadingContainer;
    }

    @Override
    public void setStickySearchBar(boolean hasStickySearchBar) {
        mStickySearchBar = hasStickySearchBar;
    }

    @Override
    public void setSearchBar(View searchBarView) {
        // Here the bar goes into the header's parent, so the header must already be attached to a
        // ViewGroup before this call.
        if (mStandaloneSearchBar) {
            // A standalone search bar sits above the header, which is shifted down by its height
            ViewUtil.removeFromParent(searchBarView);
            // Re-applies the shift on every layout pass of the bar, so the header follows the
            // bar's measured height as it changes: a bar measuring 120 px moves the header 120 px
            // down.
            searchBarView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    getView().setTranslationY(v.getMeasuredHeight());
                }
            });
            ((ViewGroup) getView().getParent()).addView(searchBarView);
        } else {
            // Embedded mode replaces the current bar, and a null view leaves the container empty.
            mSearchBarContainer.removeAllViews();
            if (searchBarView != null) {
                mSearchBarContainer.addView(searchBarView);
            }
        }
    }

    /**
     * Clears only the embedded container; a standalone bar that was added to the header's parent
     * stays where it is.
     */
    public void removeSearchBar() {
        mSearchBarContainer.removeAllViews();
    }

    @Override
    public void removeSticky(View view) {
        mStickyContainer.removeView(view);
    }

    @Override
    public void removeFold(View view) {
        mFolderContainer.removeView(view);
    }

    @Override
    public void clearSticky() {
        mStickyContainer.removeAllViews();
    }

    @Override
    public void clearHalfSticky() {
        mHalfStickyContainer.removeAllViews();
    }

    @Override
    public void clearFold() {
        mFolderContainer.removeAllViews();
    }

    @Override
    public void clearBottomFold() {
        mBottomFolderContainer.removeAllViews();
    }

    @Override
    public void removeHalfSticky(View view) {
        mHalfStickyContainer.removeView(view);
    }

    @Override
    public void bindPartner(SearchAppBarLayout.AppBarPartner appBarPartner) {
        mBarLayout.setPartner(appBarPartner);
    }

    @Override
    public void expandAll() {
        mBarLayout.setOffset(0);
    }

    @Override
    public SearchAppBarLayout getAppBarLayout() {
        return mBarLayout;
    }

    @Override
    public void setSearchBarHeight(int height) {
        // Uses the same translation as the standalone bar's layout listener, so in standalone mode
        // the next layout pass of the bar overwrites this value.
        mBarLayout.setTranslationY(height);
    }

    @Nullable
    @Override
    public View getSceneLayerMask() {
        // Null when the inflated layout has no scene-mask view, because findViewById then returns
        // null.
        return mSceneLayerMask;
    }

    @Override
    public void setStandaloneSearchBar(boolean standaloneSearchBar) {
        mStandaloneSearchBar = standaloneSearchBar;
        // The flag is stored even before createView, but the root only receives it if it already
        // exists; createView does not forward the stored flag later.
        if (getView() != null) {
            getView().setStandaloneSearchBar(standaloneSearchBar);
        }
    }
}
