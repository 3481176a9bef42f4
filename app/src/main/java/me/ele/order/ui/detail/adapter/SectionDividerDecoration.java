/*
 * Separates the sections of a RecyclerView list, a section being a run of neighbouring items with
 * one view type. getItemOffsets reserves the divider's height under each item that ends a section,
 * and onDraw paints into that space; both decide through endsSection.
 */
package me.ele.order.ui.detail.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider across the list below each item whose next item has another view type, so
 * that each section of the order detail list is set apart. The last item gets no divider.
 */
public class SectionDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public SectionDividerDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the width inside the horizontal padding and starts at the child's
        // bottom, in the gap getItemOffsets left.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (endsSection(parent, child)) {
                int top = child.getBottom();
                divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
                divider.draw(canvas);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (endsSection(parent, view)) {
            // Reserving exactly the intrinsic height keeps the drawn divider from overlapping the
            // next item.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    private boolean endsSection(RecyclerView parent, View child) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(child);
        // With view types A, A, B, only position 1 ends a section. No adapter, a child with no
        // adapter position, or the last item gets no divider.
        if (adapter == null || position == RecyclerView.NO_POSITION || position + 1 >= adapter.getItemCount()) {
            return false;
        }
        return adapter.getItemViewType(position) != adapter.getItemViewType(position + 1);
    }
}
