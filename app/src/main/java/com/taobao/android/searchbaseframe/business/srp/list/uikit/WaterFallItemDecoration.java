/*
 * Sets item spacing for a staggered grid list. Every item gets the bound width on its left and
 * right. Items are sorted by the id of the first child inside a FrameLayout: the blank, header and
 * footer containers get a zero bottom. Other full-span items keep only the side insets, and
 * ordinary cells get a bottom of twice the bound width. With a bound of 6, a cell gets left 6,
 * right 6 and bottom 12, so neighbouring columns also end up 12 apart.
 */
package com.taobao.android.searchbaseframe.business.srp.list.uikit;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import me.ele.R;

public class WaterFallItemDecoration extends RecyclerView.ItemDecoration {

    private int mBoundWidth;

    public WaterFallItemDecoration(int space) {
        mBoundWidth = space;
    }

    public void setBoundWidth(int boundWidth) {
        mBoundWidth = boundWidth;
    }

    public int getBoundWidth() {
        return mBoundWidth;
    }

    public void setLeftAndRight(Rect outRect) {
        outRect.left = mBoundWidth;
        outRect.right = mBoundWidth;
    }

    /**
     * The blank, header, footer and cell hooks are public and can be overridden; by default they
     * set only the bottom, leaving the top at whatever value the rect held.
     */
    public void setBlankTopAndBottom(Rect outRect) {
        outRect.bottom = 0;
    }

    public void setHeaderTopAndBottom(ViewGroup vg, Rect outRect) {
        outRect.bottom = 0;
    }

    public void setFooterTopAndBottom(ViewGroup vg, Rect outRect) {
        outRect.bottom = 0;
    }

    public void setCellBottomAndTop(View child, Rect outRect) {
        outRect.bottom = mBoundWidth * 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Done before any early return, so side insets reach every item, including headers,
        // footers and full-span items.
        setLeftAndRight(outRect);

        if(view instanceof FrameLayout) {
            FrameLayout vg = (FrameLayout) view;

            // Only the first child's id is checked; a FrameLayout with no children falls through
            // to the full-span and cell rules.
            if (vg.getChildCount()>0) {
                View child = vg.getChildAt(0);
                int id = child.getId();

                if(id == R.id.libsf_srp_list_blank){
                    setBlankTopAndBottom(outRect);
                    return;
                }
                else if(id == R.id.libsf_srp_list_header_container) {
                    // The child is cast to FrameLayout, so a header or footer container of another
                    // view type throws ClassCastException here.
                    setHeaderTopAndBottom((FrameLayout)child, outRect);
                    return;
                }
                else if(id == R.id.libsf_srp_list_footer_container){
                    setFooterTopAndBottom((FrameLayout)child, outRect);
                    return;
                }
            }
        }

        // full-span items get no cell spacing
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Full-span items that are not blank, header or footer containers stop here with only left
        // and right set. Layout params of other types skip this check and get cell spacing.
        if(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            boolean fullSpan = ((StaggeredGridLayoutManager.LayoutParams)layoutParams).isFullSpan();
            if(fullSpan) {
                return;
            }
        }

        setCellBottomAndTop(view, outRect);

    }
}
