/*
 * Gives each item of a list except the last the space of the platform's divider, below it in a
 * vertical list or to its right in a horizontal one, and draws the divider into that space.
 * getItemOffsets reserves the gap and onDraw fills it, and both skip the same items: the last
 * adapter item and any view with no adapter position. So every drawn divider sits in a gap that
 * was reserved for it.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The platform's list divider, drawn between the items of a list but not after the last one.
 */
public class NoLastDividerItemDecoration extends DividerItemDecoration {

    /**
     * Kept here so onDraw can tell whether the divider goes under each child or beside it.
     */
    private final int orientation;

    public NoLastDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, position 4 gets an empty rect. So does a view with no adapter position,
        // such as one being removed.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            outRect.setEmpty();
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Drawable divider = getDrawable();
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            if (orientation == VERTICAL) {
                int top = child.getBottom();
                // The divider starts at the child's bottom edge and spans its width, filling the
                // gap the offsets reserved.
                divider.setBounds(child.getLeft(), top, child.getRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                divider.setBounds(left, child.getTop(), left + divider.getIntrinsicWidth(), child.getBottom());
            }
            divider.draw(c);
        }
    }
}
