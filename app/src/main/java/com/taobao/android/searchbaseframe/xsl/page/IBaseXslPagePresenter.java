/*
 * Declares the presenter contract of a tabbed page, typed by IPresenter to IBaseXslPageView and
 * BaseXslPageWidget, covering tab switches, header offset updates and child page lookups by index.
 */
package com.taobao.android.searchbaseframe.xsl.page;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.BaseXslNormalChildPageWidget;

public interface IBaseXslPagePresenter extends IPresenter<IBaseXslPageView, BaseXslPageWidget> {
    void switchToTab(int position, boolean smoothScroll);

    /**
     * Takes all header geometry in one call: three heights, a delta, then top and bottom edges of
     * the top header, the whole header and the tab bar.
     */
    void onHeaderOffsetChanged(int topHeaderHeight, int totalHeaderHeight, int tabHeight, int delta, int topHeaderTop, int topHeaderBottom, int totalHeaderTop, int totalHeaderBottom, int tabTop, int tabBottom);

    boolean isChildViewCreated(int index);

    boolean isInitSearchEventNotified();

    BaseXslNormalChildPageWidget getChildPageWidget(int index);

    RecyclerView getChildPageRecyclerView(int index);

    View ensureChildPageView(int index);

    void onPageSelected(int position);

    void onTabChangedTo(int position);

    void setBackground(String url, String color);
}
