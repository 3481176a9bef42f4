/*
 * Declares the view contract for a RelativeLayout-rooted list driven by IBaseXslListPresenter,
 * covering sticky views, scrolling, padding and spacing setup.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListView;

public interface IBaseXslListView extends IBaseListView<RelativeLayout, IBaseXslListPresenter> {

    void setUpSticky(View sticky);

    void smoothScrollBy(int gap);

    ViewGroup getStickyContainer();

    void scrollToTop();

    void setListPadding(int headerHeight, int topGap, int bottomGap);

    /**
     * Note the argument order: margin comes before spacing.
     */
    void setItemSpacingAndMargin(int margin, int spacing);

}
