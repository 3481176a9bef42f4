/*
 * Adds gutters between grid cells of a single view type in a RecyclerView; cells of any other type
 * get no offset. The first matching cell's adapter position is stored and kept, and each later
 * cell's column is worked out from its position relative to that start. Edge columns get a half
 * gap on their inner side only. The whole canvas under the items is painted light grey.
 */
package me.ele.shopping.ui.food;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import me.ele.DisplayUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Each side gets half of this, so two neighbouring cells together leave the full gap between
     * them.
     */
    private static final int spacing = DisplayUtils.dpToPx(3.0F);
    private static final int bottomSpacing = DisplayUtils.dpToPx(2.0F);
    /**
     * Stays -1 until the first matching cell is seen. After that it is never reset.
     */
    private int firstItemPosition = -1;
    private int itemViewType = 0;

    public GridSpacingDecoration(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (!matchesItemType(parent, view)) {
            return;
        }
        int spacingHalf = spacing / 2;
        int bottom = bottomSpacing;
        // Example with 2 spans and a first matching position of 2 (even): position 3 tests 4 % 2
        // and is the last column. Position 2 tests 3 and fails, then isFirstColumn gives (2-2) % 2
        // == 0, so it is the first column.
        if (isLastColumn(layoutManager.getPosition(view), layoutManager.getSpanCount())) {
            outRect.set(spacingHalf, 0, 0, bottom);
        } else if (isFirstColumn(layoutManager.getPosition(view), layoutManager.getSpanCount())) {
            outRect.set(0, 0, spacingHalf, bottom);
        } else {
            outRect.set(spacingHalf, 0, spacingHalf, bottom);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.drawColor(0xffeeeeee);
    }

    private boolean isLastColumn(int position, int spanCount) {
        int lastPosition;
        if (firstItemPosition % 2 == 0) {
            lastPosition = position + 1;
        } else {
            lastPosition = position;
        }
        return (lastPosition % spanCount) == 0;
    }

    private boolean isFirstColumn(int position, int spanCount) {
        return ((position - firstItemPosition) % spanCount) == 0;
    }

    /**
     * 判断当前 view 的 type 和 itemViewType 是同一种
     * 同时尝试记录此种 type 在 RecyclerView 的起始位置
     *
     * @param recyclerView recyclerView
     * @param view         目标view
     * @return 目标view 的 type 和 itemViewType 是否同一种
     */
    private boolean matchesItemType(RecyclerView recyclerView, View view) {
        // An exception from the adapter lookup is logged and counted as no match, so that cell
        // gets no offset.
        int position = recyclerView.getChildAdapterPosition(view);
        int type = 0;
        try {
            type = recyclerView.getAdapter().getItemViewType(position);
        } catch (Exception e) {
            Crashlytics.logException(e);
            return false;
        }
        if (type == itemViewType) {
            // Only the first match sets the start; later matches leave it alone.
            if (firstItemPosition < 0) {
                firstItemPosition = position;
            }
            return true;
        }
        return false;
    }
}
