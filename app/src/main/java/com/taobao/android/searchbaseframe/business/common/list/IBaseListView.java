/*
 * Declares the view half of a list screen: a RecyclerView with header and footer containers, a
 * layout style, scroll helpers and an overlay that can cover the whole list. It extends IView with
 * the same VIEW and PRESENTER type parameters. Cell changes are passed as an index range together
 * with the BaseListAdapter, so each data edit and its notify call travel in one method call.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseListView<VIEW, PRESENTER> extends IView<VIEW, PRESENTER> {

    RecyclerView getRecyclerView();

    void setLayoutStyle(@NonNull ListStyle style);

    void setAdapter(RecyclerView.Adapter adapter);

    void notifyDataSetChanged();

    ViewGroup getHeaderContainer();

    void addHeaderView(View view);

    ViewGroup getFooterContainer();

    void addFooterView(View view);

    void updateSpanCount();

    void backToTop();

    int getTotalScrollOffset();

    void setBoundWidth(int width);

    void addDataListWithNotify(int start, BaseListAdapter adapter);

    void insertCellWithNotify(int start, int length, BaseListAdapter adapter);

    void removeCellWithNotify(int start, int length, BaseListAdapter adapter);

    /**
     * Unlike the insert, remove and change methods, a move takes one source index and one target
     * index rather than a start and a length.
     */
    void moveCellWithNotify(int from, int to, BaseListAdapter adapter);

    void changeCellWithNotify(int start, int length, BaseListAdapter adapter);

    /**
     * 获取当前Cell是否显示
     *
     * @param start cell起始下标(inclusive)
     * @param end   cell末尾下标(exclusive)
     */
    void getDisplayedCell(int start, int end, SparseArrayCompat<Boolean> resultList);

    /**
     * 获取连续Cell是否显示
     *
     * @param i        获取显示的起始下标
     * @param callback 实时接受数据的回调
     */
    void getDisplayedCell(int i, SparseArrayCompat<Boolean> callback);

    /**
     * @param hideHeader 如果为true <br />
     *                   1. 如果header在屏幕顶端(header完全屏幕顶端,或者贴着窗口顶部),那么header隐藏,并将overlay放置在list下面<br />
     *                   2. 如果header不在屏幕顶端(header的一部分显示在屏幕内),那么header上移,并将overlay放置在header下面<br />
     */
    void showHideAllOverlay(BaseListWidget overlay, boolean hideHeader);

    /**
     * Takes the same overlay widget that was given to showHideAllOverlay, and
     * isHideAllOverlayShown below reports whether such an overlay is on screen.
     */
    void removeHideAllOverlay(BaseListWidget overlay);

    boolean isHideAllOverlayShown();
}
