/*
 * Declares the view contract for a shop page rooted in a FrameLayout and driven by an
 * IBaseXslPagePresenter. It covers background images, child-page and tab containers, tab
 * switching, a foldable header that can be scrolled to, pinned or offset, drag and pull-down
 * toggles, and pause and destroy hooks.
 */
package com.taobao.android.searchbaseframe.eleshop.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.eleshop.module.EleShopSearchResult;
import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseEleShopPageView extends IView<FrameLayout, IBaseXslPagePresenter> {

    void setBackgroundImage(String url);

    void setBackgroundImageResource(String resId);

    void enablePaddingColor();

    void addViewInFrame(View view);

    ViewGroup getChildPageContainer(int index);

    /**
     * Takes the selected page together with the total, so both are set in one call.
     */
    void setPageCount(int selectedPage, int pageCount);

    void setTransHeight(int height);

    ViewGroup getTopContainer();

    ViewGroup getTabContainer();

    void setBackgroundAnimate(boolean isAvailable);

    void switchPullDownEnable(boolean enable);

    void setIsEShop(boolean isEShop);

    void setBackgroundImageSupportPullDown(EleShopSearchResult.EleShopPullDownBean pullDownBean);

    boolean isReachTop();

    boolean isReachBottom();

    void gotoTop();

    /**
     * Overload of gotoTop that lets the caller choose a smooth scroll over a jump.
     */
    void gotoTop(boolean isSmooth);

    void setTopPaddings(int topHeight, int bottomPadding);

    void setDisableDrag(boolean disableDrag);

    void onPause();

    void onDestroy();

    void switchToTab(int tabIndex, boolean isSmooth);

    void setListBackIsTransparent(boolean isTransparent);

    void gotoFold(boolean isSmooth);

    void pinFold();
    void gotoFold();

    int getViewPagerBottom();

    /**
     * Moves the fold by a caller-given vertical offset rather than to a fixed state.
     */
    void offsetFold(int yOffset);

}
