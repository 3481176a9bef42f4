/*
 * Sets item offsets for a staggered-grid RecyclerView. Full-span items get only a fixed bottom
 * gap. Column items get an outer edge margin plus half the spacing on the inner side, and the
 * first two adapter positions also get topOffset.
 */
package me.ele.newretail.gate.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import me.ele.base.utils.DisplayUtils;

/**
 * @descreption 瀑布流间距
 */

public class FeedsItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Halved on each inner side, so two adjacent columns together show the full spacing.
     */
    private int spacing;
    private int leftOffset;
    private int topOffset;

    public FeedsItemDecoration(int spacing) {
        this(spacing, 0);
    }

    public FeedsItemDecoration(int spacing, int leftOffset) {
        this(spacing, leftOffset, 0);
    }

    public FeedsItemDecoration(int spacing, int leftOffset, int topOffset) {
        this.spacing = spacing;
        this.leftOffset = leftOffset;
        this.topOffset = topOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // 获取item的LayoutParams
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // 判断执行区域
        if (!(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        // 获取布局
        StaggeredGridLayoutManager.LayoutParams staggeredGridLP = (StaggeredGridLayoutManager.LayoutParams) layoutParams;

        if (parent.getAdapter().getItemCount() <= 0) {
            return;
        }
        int position = staggeredGridLP.getSpanIndex();
        int index = parent.getChildAdapterPosition(view);
        // Positions 0 and 1 are treated as the first row.
        int top = (index == 0 || index == 1) ? topOffset : 0;
        if (staggeredGridLP.isFullSpan()) {
            // Full-span items return here, so topOffset never reaches them.
            outRect.set(0, 0, 0, DisplayUtils.dp2px(6.0F));
            return;
        }
        if (position == 0) {
            outRect.set(leftOffset, top, spacing / 2, 0);
        } else {
            outRect.set(spacing / 2, top, leftOffset, 0);
        }
    }
}
