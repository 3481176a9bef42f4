/*
 * Declares the header view of a search results page as an IView whose root is a SearchAppBarLayout
 * and whose presenter is an IBaseSrpHeaderPresenter. It splits the header into search bar, tab,
 * loading, fold, bottom fold, half-sticky and sticky regions, with methods to set, add, remove or
 * clear views in them and getters for most of their containers.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.widget.IView;

/**
 * 常规SRP header
 */
public interface IBaseSrpHeaderView extends IView<SearchAppBarLayout, IBaseSrpHeaderPresenter> {
    SearchAppBarLayout getAppBarLayout();

    void addHeaderLayoutListener(View.OnLayoutChangeListener onLayoutChangeListener);

    /**
     * The method is spelled getSearchBarConainer, so implementations must override that exact
     * name.
     */
    ViewGroup getSearchBarConainer();

    void setSearchBar(View searchBarView);

    ViewGroup getTabContainer();

    void setTab(View tabView);

    void expandAll();

    void addLoading(View loadingView);

    void removeLoading(View loadingView);

    void clearFold();

    void addToFold(View foldView, int position);

    void clearBottomFold();

    /**
     * Bottom fold has add and clear but no getter for its container, unlike the other regions.
     */
    void addToBottomFold(View foldView, int position);

    void removeFold(View foldView);

    void clearHalfSticky();

    void addToHalfSticky(View view, int position);

    void clearSticky();

    void addToSticky(View view, int position);

    void removeSticky(View view);

    void removeHalfSticky(View view);

    View getSceneLayerMask();

    ViewGroup getLoadingContainer();

    ViewGroup getFolderContainer();

    ViewGroup getHalfStickyContainer();

    ViewGroup getStickyContainer();

    void bindPartner(SearchAppBarLayout.AppBarPartner appBarPartner);

    void setSearchBarHeight(int height);

    void setStandaloneSearchBar(boolean standalone);

    void setStickySearchBar(boolean stickySearchBar);
}
