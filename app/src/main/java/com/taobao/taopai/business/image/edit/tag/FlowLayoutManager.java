/*
 * Places RecyclerView items in rows from left to right, wrapping when the next item would pass the
 * right padding, and scrolls the rows up and down. onLayoutChildren measures and places every
 * item, records the total content height and clamps the shared scroll offset. scrollVerticallyBy
 * moves the attached children within 0 and content height minus view height.
 */
package com.taobao.taopai.business.image.edit.tag;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out in rows from left to right, starting a new row when an item does not fit,
 * such as a cloud of tags; the rows scroll up and down.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Pixels scrolled down from the top, kept between 0 and contentHeight minus the view height.
     */
    private int scrollOffset;
    private int contentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // The x > left test keeps an item wider than the row on the row it starts, so each row
            // holds at least one item. Example: right 300, x 250, w 80 wraps to a new row.
            if (x + w > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            // Positions are shifted up by scrollOffset, so a relayout keeps the current scroll.
            layoutDecoratedWithMargins(child, x, y - scrollOffset, x + w, y - scrollOffset + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        contentHeight = y + rowHeight + getPaddingBottom();
        // Clamps the offset after the content shrinks; content shorter than the view gives 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        // Example: offset 100, max 150, dy 80 gives min(80, 50) = 50, so only 50 pixels are
        // consumed and returned.
        int consumed = Math.max(-scrollOffset, Math.min(dy, max - scrollOffset));
        scrollOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
