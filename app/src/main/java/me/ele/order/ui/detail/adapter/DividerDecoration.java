/*
 * Frames items whose adapter view type is 1. It draws a strip below each one, a strip at its left
 * edge starting from the list's left padding, and a fill from its right edge to the right padding.
 * getItemOffsets reserves the divider's intrinsic height as left, right and bottom insets for
 * those items.
 */
package me.ele.order.ui.detail.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single drawable is reused for every strip, with its bounds reset before each draw.
     */
    private Drawable divider;

    public DividerDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only children currently laid out are visited.
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (isLastItemInGroup(parent, child)) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int top = child.getBottom();
                // The bottom strip spans the list's inner width. For example, padding 16, width
                // 400, divider height 2 and a child bottom of 100 give bounds 16, 100, 384, 102.
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
                left = parent.getPaddingLeft();
                right = left + divider.getIntrinsicWidth();
                top = child.getTop();
                bottom = child.getBottom();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
                left = child.getRight();
                right = parent.getWidth() - parent.getPaddingRight();
                top = child.getTop();
                bottom = child.getBottom();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLastItemInGroup(parent, view)) {
            // The left and right insets also use the intrinsic height; the top gets no inset.
            outRect.set(divider.getIntrinsicHeight(), 0, divider.getIntrinsicHeight(), divider.getIntrinsicHeight());
        }
    }

    // only items of view type 1 are framed by the divider
    private boolean isLastItemInGroup(RecyclerView parent, View child) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            // Children without an adapter position, such as ones being removed, get NO_POSITION
            // and are not decorated.
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                int type = adapter.getItemViewType(position);
                return type == 1;
            }
        }
        return false;
    }

}
