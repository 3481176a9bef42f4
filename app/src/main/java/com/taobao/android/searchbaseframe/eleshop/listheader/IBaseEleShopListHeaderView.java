/*
 * Declares the view contract for a list header rooted in a LinearLayout and paired with its
 * presenter interface, exposing fold and list header containers, header insertion and removal,
 * padding setters and a sticky mask view.
 */
package com.taobao.android.searchbaseframe.eleshop.listheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * 基础外卖实现 - 页头的view接口定义
 */
public interface IBaseEleShopListHeaderView extends IView<LinearLayout, IBaseEleShopListHeaderPresenter> {
    ViewGroup getFoldContainer();

    ViewGroup getListHeaderContainer();

    View getStickyMaskView();

    void addToListHeader(View view, int index);

    void removeListHeader(View view);

    void setFoldPaddings(int top, int bottom);

    void setListHeaderPaddings(int top, int bottom);

    /**
     * Takes only a bottom value, unlike the fold and header padding setters that take top and
     * bottom.
     */
    void setListPadding(int bottom);

    void enablePaddingColor();
}
