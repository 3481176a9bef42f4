/*
 * Contract for a horizontal pager: page queries and moves, scroll and page-change listeners,
 * children given either as display nodes or as a count plus a container, looping, page size and
 * scroll animation length.
 */
package com.lorrezo.android.mist.flex.node.paging;

import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.scroll.ScrollAppearanceDelegate;

import java.util.List;

public interface IPager {

    //paging
    public void autoScrollToPrevious();
    public void autoScrollToNext();
    public int getCurrentPage();
    public void setCurrentPage(int currentPage, boolean notifyOnSwitch);
    //scroll
    public void setIsAppx(boolean isAppx);
    public void setOnScrollListener(ScrollAppearanceDelegate.OnScrollListener onScrollListener);
    public void setOnPageChangedListener(OnPageChangedListener changedListener);
    public void setScrollEnabled(boolean b);
    //children
    public void setChildren(List<DisplayNode> displayNodeList);
    public void setChildren(int childrenCount, ViewGroup parent);
    public ViewGroup getContentView();
    //循环
    public void setLoopScrollEnable(boolean value);
    public boolean getLoopScrollEnable();
    //pageSize
    void setInternalPageSize(float pageWidth, float pageHeight);

    public void setScrollAnimDuration(float duration);

    void scrollToPage(int i, boolean b);

    /**
     * Receives the page before and after a switch; MistPagerFix posts this call to the view's
     * queue instead of making it inline.
     */
    public interface OnPageChangedListener {
        void onPageChanged(int lastPage, int currentPage);
    }
}
