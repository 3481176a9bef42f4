/*
 * Contract for a scrollable child: it reports whether it can scroll and its total offset, scrolls
 * by a delta, and stops scrolling.
 */
package com.taobao.android.searchbaseframe.eleshop.page.uikit;

import android.view.View;

public interface IEleScrollableChild {

    boolean canScrollVertically(int direction);

    int getTotalScrollOffset();

    boolean isAttachedToWindow();

    void scrollBy(int x, int y);

    void stopNestedScroll(int type);

    void stopScroll();

    boolean isTarget(View target);


}
