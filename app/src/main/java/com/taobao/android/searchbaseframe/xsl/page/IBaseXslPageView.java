/*
 * Declares the view contract of a tabbed page, typed by IView to a FrameLayout root and
 * IBaseXslPagePresenter, exposing top, tab and child page containers plus scroll, fold and
 * background controls.
 */
package com.taobao.android.searchbaseframe.xsl.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseXslPageView extends IView<FrameLayout, IBaseXslPagePresenter> {
    ViewGroup getTopContainer();

    ViewGroup getTabContainer();

    ViewGroup getChildPageContainer(int pageId);

    void setTopPaddings(int paddingTop, int paddingBottom);

    /**
     * Takes the page count together with the index to select, so both are set in one call.
     */
    void setPageCount(int pageCount, int selectedIndex);

    void switchToTab(int tabIndex, boolean animate);

    void gotoTop();

    void gotoTop(boolean animate);

    void gotoFold(boolean animate);

    void setTransHeight(int transHeight);

    boolean isReachTop();

    boolean isReachBottom();

    int getViewPagerBottom();

    void setListBgColor(String color);

    void setBackgroundAnimate(boolean anim);

    void gotoFold();

    void pinFold();

    void setBackgroundImage(String image);

    void setBackgroundImageResource(String name);

    void addViewInFrame(View view);

    void enablePaddingColor();

    void setDisableDrag(boolean disableDrag);
}
