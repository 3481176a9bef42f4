/*
 * Gives search result rows a bottom gap of dividerHeight and paints a gray background that shows
 * through those gaps, so each gap reads as a divider line.
 */
package me.ele.shopping.ui.search;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.ele.ResourceUtils;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private SearchResultAdapter headerSource;
    private EMRecyclerView recyclerView;
    /**
     * Bottom offset in pixels added under each ordinary row.
     */
    private int dividerHeight;

    public DividerDecoration(EMRecyclerView recyclerView, SearchResultAdapter headerSource, int dividerHeight) {
        this.recyclerView = recyclerView;
        this.headerSource = headerSource;
        this.dividerHeight = dividerHeight;
    }

    //头部视图、提示项及其前一项下方不留分割线
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int headerViewsCount = recyclerView.getHeaderViewsCount();
        boolean exclude = false;
        // Tip positions count from the adapter start, so headerViewsCount shifts them to recycler
        // positions; e.g. with 1 header and tip 3, positions 3 and 4 get no gap. Negative tip
        // positions are skipped, and the loop stops at the first match.
        for (Integer integer : this.headerSource.getTipPositions()) {
            if (exclude) {
                break;
            }
            int tipPosition = integer;
            if (tipPosition >= 0) {
                exclude = position == (headerViewsCount + tipPosition) - 1 || position == headerViewsCount + tipPosition;
            }
        }
        if (position < headerViewsCount || exclude) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // drawColor fills the whole canvas before the children are drawn, so every gap left by
        // getItemOffsets shows gray_bg.
        c.drawColor(ResourceUtils.getColor(R.color.gray_bg));
    }
}
