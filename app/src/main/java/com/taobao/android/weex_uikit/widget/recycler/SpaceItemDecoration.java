/*
 * Sets item offsets for a staggered-grid waterfall: a row gap below every item, plus horizontal
 * insets on non-full-span items. The insets make each cell the same width, with leftGap and
 * rightGap at the outer edges and columnGap between columns.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Weex Waterfall的对齐方式实现
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int columnGap = 0;
    public int leftGap = 0;
    public int rightGap = 0;

    public int columnCount = 0;

    public int rowGap = 0;

    public SpaceItemDecoration(int columnGap, int leftGap, int rightGap, int columnCount, int rowGap) {
        this.columnGap = columnGap;
        this.leftGap = leftGap;
        this.rightGap = rightGap;
        this.columnCount = columnCount;
        this.rowGap = rowGap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Set before the checks, so full-span items and items with other layout params still get
        // the row gap.
        outRect.bottom = this.rowGap;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
        if (params.isFullSpan()) {
            return;
        }
        if (columnCount <= 0) {
            return;
        }

        int width = parent.getWidth();
        int columnWidth = width / this.columnCount;
        // Example: width 1000, two columns, columnGap 20, left and right gaps 10. columnWidth is
        // 500 and cellWidth is 480, so column 0 gets left 10, right 10, the last column gets left
        // 10, right 10, and the two inner insets sum to 20.
        int cellWidth = (width - (columnCount - 1) * this.columnGap - this.leftGap - this.rightGap) / this.columnCount;
        int spanIndex = params.getSpanIndex();
        if (spanIndex == 0) {
            outRect.left = this.leftGap;
            outRect.right = columnWidth - cellWidth - outRect.left;
        } else if (spanIndex == columnCount - 1) {
            outRect.left = columnWidth - this.rightGap - cellWidth;
            outRect.right = this.rightGap;
        } else {
            outRect.left = this.columnGap - (columnWidth - cellWidth - this.leftGap);
            outRect.right = columnWidth - cellWidth - this.leftGap;
        }
    }
}
