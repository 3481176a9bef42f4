/*
 * Adds spacing around grid-style items of a RecyclerView and mirrors the horizontal gaps so that
 * left-column and right-column cells sit symmetrically. getItemOffsets calls isGridItem first,
 * because that call records the adapter position of the first grid item seen. It calls
 * isLeftColumn only after that, and isLeftColumn counts columns from the recorded position. Items
 * that are not grid items get no offsets.
 */
package me.ele.shopping.ui.shop;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.ele.DisplayUtils;

public class ShopGridItemDecoration extends RecyclerView.ItemDecoration {
    private static final int leftGap = DisplayUtils.dp2px(10f);
    private static final int rightGap = DisplayUtils.dp2px(4.5f);
    private static final int topGap = DisplayUtils.dp2px(7f);
    private static final int bottomGap = DisplayUtils.dp2px(3f);

    /**
     * firstItemPosition用来标记当前首个Item的位置
     */
    private int firstItemPosition = -1;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        /**
         * 判断当前是否是网格样式的Item
         */
        if (isGridItem(parent, view)) {
            /**
             * 判断是否处于左列
             */
            if (isLeftColumn(parent, view))
                outRect.set(leftGap, topGap, rightGap, bottomGap);
            else
                outRect.set(rightGap, topGap, leftGap, bottomGap);
        }
    }

    private boolean isLeftColumn(RecyclerView parent, View view) {
        // Requires a GridLayoutManager because of the cast. Example with the first grid item at 3
        // and a span count of 2: positions 3 and 5 leave remainder 0 (left column), and position 4
        // leaves 1 (right column).
        return (parent.getLayoutManager().getPosition(view) - firstItemPosition) % ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() == 0;
    }

    private boolean isGridItem(RecyclerView parent, View view) {
        boolean isGridItem = false;
        // Despite its name, this holds the adapter position, which is then used to look up the
        // item's view type. Only type 2 counts as a grid item.
        int viewType = parent.getChildAdapterPosition(view);
        if (parent.getAdapter().getItemViewType(viewType) == 2) {
            isGridItem = true;
            if (firstItemPosition < 0) {
                firstItemPosition = parent.getChildAdapterPosition(view);
            }
        }
        return isGridItem;
    }

}
