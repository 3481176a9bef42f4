/*
 * Sets horizontal item offsets for a staggered grid so rows get an outer left and right gap plus a
 * fixed gap between columns. Full-span items take just the two outer gaps. Other items get only a
 * left offset, computed from their span index, the parent width and the constructor's column
 * count.
 */
package com.taobao.android.dinamicx.widget.recycler;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int columnGap = 0;
    private int rightGap = 0;
    private int leftGap = 0;
    private int columnCount = -1;

    static {
        ReportUtil.addClassCallTime(-1178632175);
    }

    public SpaceItemDecoration(int columnGap, int leftGap, int rightGap, int cnum) {
        super();
        this.columnGap = columnGap;
        this.leftGap = leftGap;
        this.rightGap = rightGap;
        this.columnCount = cnum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Items outside a StaggeredGridLayoutManager get no offset at all.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams == false) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;

        // 占两列，不需要特殊处理
        if (params.isFullSpan()) {
            outRect.left = this.leftGap;
            outRect.right = this.rightGap;
            return;
        }

        // Guards the divisions by columnCount below; the default of -1 disables spacing for
        // spanned items.
        if (columnCount <= 0) {
            return;
        }

        int w = parent.getWidth();
        // w和itemWidth表示，出列平分后，每列的宽度，使用w减去列间距，两边间距的数值
        int itemWidth = (w / this.columnCount);
        // Column width once all gaps are removed, e.g. w=1000, 3 columns, columnGap 10, left and
        // right 20: itemWidth=333, adjItemWidth=(1000-20-20-20)/3=313.
        int adjItemWidth = (w - (this.columnCount - 1) * this.columnGap - this.leftGap - this.rightGap) / this.columnCount;
        int positionInRow = params.getSpanIndex();
        // 最左侧
        if (positionInRow == 0) {
            outRect.left = this.leftGap;
        } else // 最右侧
            if (positionInRow == this.columnCount - 1) {
                // With the example values the last column gets 333-20-313=0.
                outRect.left = itemWidth - this.rightGap - adjItemWidth;
            } else // 中间
            {
                // With the example values a middle column gets 10-(333-313-20)=10.
                outRect.left = this.columnGap - (itemWidth - adjItemWidth - this.leftGap);
            }
    }
}
