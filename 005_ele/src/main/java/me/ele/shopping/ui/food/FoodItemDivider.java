package me.ele.shopping.ui.food;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.ele.component.widget.DividerDecoration;
import me.ele.components.recyclerview.ListAdapter2.HeaderHolder;

/**
 * Draws dividers except on header rows and on the first row after the headers.
 */
public class FoodItemDivider extends DividerDecoration {
    public FoodItemDivider(Context context, int orientation) {
        super(context, orientation);
    }

    public FoodItemDivider(Drawable divider) {
        super(divider);
    }

    @Override
    protected boolean shouldDrawDivider(View view, RecyclerView parent) {
        return !(parent.getChildViewHolder(view) instanceof HeaderHolder) && !isAfterHeader(view, parent);
    }

    private boolean isAfterHeader(View view, RecyclerView parent) {
        boolean isAfterHeader = false;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof me.ele.components.recyclerview.ListAdapter2) {
            // Position 0 and NO_POSITION (-1) never count as after a header.
            int position = parent.getChildAdapterPosition(view);
            if (position > 0) {
                // true when the item before this one is still a header
                int headCount = ((me.ele.components.recyclerview.ListAdapter2) adapter).getHeaderCount();
                // Example: with 2 headers, position 2 checks 1 < 2 and gets no divider, while
                // position 3 does.
                isAfterHeader = --position < headCount;
            }
        }
        return isAfterHeader;
    }
}
