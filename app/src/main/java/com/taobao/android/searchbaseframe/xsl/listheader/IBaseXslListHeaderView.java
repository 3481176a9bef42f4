/*
 * View contract for a list header rooted in a LinearLayout, exposing a header container, a fold
 * container and a sticky mask view, plus setters for their paddings.
 */
package com.taobao.android.searchbaseframe.xsl.listheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseXslListHeaderView extends IView<LinearLayout, IBaseXslListHeaderPresenter> {
    ViewGroup getListHeaderContainer();

    /**
     * The index gives the position at which the view is placed in the list header.
     */
    void addToListHeader(View view, int index);

    void removeListHeader(View view);

    ViewGroup getFoldContainer();

    View getStickyMaskView();

    void setFoldPaddings(int top, int bottom);

    void setListHeaderPaddings(int top, int bottom);

    void setListPadding(int padding);

    void enablePaddingColor();
}
