package com.lorradex.feed3;

import android.graphics.Rect;
import android.view.View;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.ej.RecyclerView;
import com.lorradex.ej.kv;

/**
 * RecyclerView 网格视图间距装饰器。
 * <p>统一处理水平/垂直网格间距，支持任意列数。</p>
 *
 * <p>分割线计算原则：均分问题，最大只差1像素</p>
 */
@VersionInfo(value = {0, 1, 1108, 72})
public class GridSpacingDecoration extends RecyclerView.u {
    public final int spanCount;
    public final int orientation;
    public final int spacing;
    public final int edgeSpacing;

    /**
     * 构造网格间距装饰器
     *
     * @param spanCount   列数（小于1时按1处理）
     * @param orientation 方向：0=水平滚动（左右结构，上下空格），其他=垂直滚动（上下结构，左右空格）
     * @param spacing     网格间距（像素，内部间距，小于0时按0处理）
     * @param edgeSpacing 边缘间距（像素，外部间距，小于0时按0处理）
     */
    public GridSpacingDecoration(int spanCount, int orientation, int spacing, int edgeSpacing) {
        // Clamped so the division and modulo below never see zero, and negative sizes become zero.
        this.spanCount = Math.max(1, spanCount);
        this.orientation = orientation;
        this.spacing = Math.max(0, spacing);
        this.edgeSpacing = Math.max(0, edgeSpacing);
    }

    @Override
    public void yb(Rect outRect, View view, RecyclerView parent, RecyclerView.xs state) {
        int position = parent.l(view);
        int gridIndex = position;

        // 获取 spanIndex：优先从 LayoutParams 中获取
        int edge = getSpanIndex(view, gridIndex);
        // 将网格间距按 span 均分到前后两侧
        int prev = spacing * edge / spanCount;
        // Splitting by span keeps every inner gap equal to spacing, with no gap at the outer
        // edges. For example, spacing 10 over 3 spans gives (prev, next) of (0,7), (3,4) and
        // (6,0), so each gap is 10 and item sizes differ by at most 1.
        int next = spacing - spacing * (edge + 1) / spanCount;

        // 不在第一行（列）的项目需要设置边缘间距
        boolean headline = gridIndex >= spanCount;

        if (orientation == 0) {
            // Items in the first spanCount positions get no edge spacing. This treats every item
            // as filling one span.
            if (headline) {
                // 水平滚动（左右结构）：从第2列开始有左侧空格
                outRect.left = edgeSpacing;
            }
            outRect.top = prev;
            outRect.bottom = next;
        } else {
            if (headline) {
                // 垂直滚动（上下结构）：从第2行开始有上方空格
                outRect.top = edgeSpacing;
            }
            outRect.left = prev;
            outRect.right = next;
        }
    }

    /**
     * 从 LayoutParams 中获取 span 索引
     *
     * @param view      itemView
     * @param gridIndex 网格索引（position）
     * @return span 索引
     */
    private int getSpanIndex(View view, int gridIndex) {
        RecyclerView.uq lp = (RecyclerView.uq) view.getLayoutParams();
        if (lp instanceof kv.ne) {
            return ((kv.ne) lp).ne();
        }
        // LayoutParams 中没有 span 信息时，用 position % spanCount 计算 spanIndex
        return gridIndex % spanCount;
    }
}
