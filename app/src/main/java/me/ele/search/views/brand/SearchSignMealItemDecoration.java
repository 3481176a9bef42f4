/*
 * Adds a left inset before the first signature meal and a right inset after the last, leaving
 * inner items flush against each other.
 */
package me.ele.search.views.brand;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;

public class SearchSignMealItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The inset is the item padding minus the shadow padding, for example 24 - 6 = 18 px. It is
     * negative if the shadow padding is the larger value.
     */
    private static final int offset = ResourceUtils.getDimensionPixelSize(R.dimen.sc_search_grand_item_padding) - ResourceUtils.getDimensionPixelSize(R.dimen.sc_background_shadow_padding_lr);

    @Override
    public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
        // First is tested before last, so a list with a single item gets only the left inset.
        if (isFirstItem(parent, child)) {
            outRect.set(offset, 0, 0, 0);
        } else if (isLastItem(parent, child)) {
            outRect.set(0, 0, offset, 0);
        } else {
            // Inner items get no extra spacing on any side.
            outRect.set(0, 0, 0, 0);
        }
    }

    private boolean isLastItem(RecyclerView parent, View view) {
        // Compares against the adapter's item count rather than the visible child count, so only
        // the true last item gets the right inset.
        return parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
    }

    private boolean isFirstItem(RecyclerView parent, View child) {
        return parent.getChildAdapterPosition(child) == 0;
    }
}
