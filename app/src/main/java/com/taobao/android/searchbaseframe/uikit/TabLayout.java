package com.taobao.android.searchbaseframe.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The search frame's tab strip: the design library's tab layout, whose tabs, listeners and pager
 * binding it keeps, with a minimum tab width that can be set from code.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {
    /**
     * The strip that holds one view per tab, in tab order.
     */
    private final LinearLayout mTabStrip;
    /**
     * -1 until setTabMinWidth is called; the tabs then keep the design library's own minimum.
     */
    private int mTabMinWidth = -1;

    public TabLayout(@NonNull Context context) {
        this(context, null);
    }

    public TabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTabStrip = (LinearLayout) getChildAt(0);
    }

    public TabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTabStrip = (LinearLayout) getChildAt(0);
    }

    /**
     * Applies to the tabs there are and to those added later.
     */
    public void setTabMinWidth(int minWidth) {
        mTabMinWidth = minWidth;
        applyTabMinWidth();
        requestLayout();
    }

    private void applyTabMinWidth() {
        if (mTabMinWidth < 0 || mTabStrip == null) {
            return;
        }
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tabView = mTabStrip.getChildAt(i);
            if (tabView.getMinimumWidth() != mTabMinWidth) {
                tabView.setMinimumWidth(mTabMinWidth);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The design layout resets each tab's minimum width when its mode or gravity changes, so
        // the set width is put back before every measure.
        applyTabMinWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
