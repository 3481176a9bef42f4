package com.taobao.android.searchbaseframe.eleshop.childpage.uikit;

import android.view.View;

/**
 * The fold range is getTotalHeight minus getStickyHeight, so the sticky height should not exceed
 * the total.
 */
public interface IHalfFoldHeader {
    /**
     * Get the header view for displaying
     */
    public View getHeaderView();

    /**
     * Get the total height of the header，
     */
    public int getTotalHeight();

    /**
     * The height of the header when the header is folded to the top
     */
    public int getStickyHeight();

    /**
     * Callback when there is a status switch
     * @param fold whether the header is now folded
     */
    public void onStateChanged(boolean fold);
}
