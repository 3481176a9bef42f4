/*
 * Sets left and right offsets for RecyclerView items: the first item gets edge padding on its left
 * and spacing on its right, the last gets edge padding on its right, and others get spacing on
 * their right. It also fills the canvas white beneath the items.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.shopping.R;

public class ShopTopSpacingDecoration extends RecyclerView.ItemDecoration {
    private static final int spacing = DisplayUtils.toPx(10.0F);
    private static final int edgePadding = ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_top_view_padding);

    public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
        // The first-item check runs first, so a single-item list gets edge padding on the left and
        // spacing on the right, with no right edge padding.
        if (isFirstItem(parent, child)) {
            outRect.set(edgePadding, 0, spacing, 0);
        } else if (isLastItem(parent, child)) {
            outRect.set(0, 0, edgePadding, 0);
        } else {
            outRect.set(0, 0, spacing, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // -1 is ARGB 0xFFFFFFFF, opaque white.
        canvas.drawColor(-1);
    }

    private boolean isLastItem(RecyclerView recyclerView, View child) {
        return recyclerView.getChildAdapterPosition(child) == recyclerView.getAdapter().getItemCount() - 1;
    }
    
    private boolean isFirstItem(RecyclerView recyclerView, View child) {
        return recyclerView.getChildAdapterPosition(child) == 0;
    }
}
