/*
 * Finds, in a staggered-grid RecyclerView, the next adapter position whose laid-out item sits in
 * the same column as a given position, scanning up to five positions ahead. An optional prefetch
 * mode falls back to the position two ahead. Each failure returns -1.
 */
package me.ele.recommend.sdk.realtime;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerSpanFinder {

    private RecyclerView recyclerView;

    public RecyclerSpanFinder(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public int findSameSpanPosition(int position) {
        return findSameSpanPosition(position, false);
    }

    /**
     * 多列查找同列元素，考虑预加载场景
     */
    public int findSameSpanPosition(int position, boolean useprefetch) {
        RecyclerView rv = recyclerView;
        if (rv == null) {
            return -1;
        }
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        if (!(manager instanceof StaggeredGridLayoutManager)) {
            return -1;
        }
        View itemView = manager.findViewByPosition(position);
        if (itemView == null) {
            return -1;
        }
        // The starting item's column is compared against each candidate's column.
        int SpanIndex = ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).getSpanIndex();
        int targetView = -1;
        // Checks position+1 through position+5; for example, position 10 scans positions 11 to 15.
        for (int i = 1; i < 6; ++i) {
            int pos = position + i;
            View tgtView = manager.findViewByPosition(pos);
            // When prefetching, the first candidate with no attached view ends the scan and
            // returns index+2 if that position exists.
            if (tgtView == null && useprefetch) {
                int prefetchPos = getPrefetchPosition(rv.getAdapter(), position);
                if (prefetchPos > 0) {
                    return prefetchPos;
                }
            }
            // Views with zero measured height are skipped.
            if (tgtView != null && tgtView.getLayoutParams() != null && tgtView.getMeasuredHeight() > 0) {
                int tgtSpanIndex = ((StaggeredGridLayoutManager.LayoutParams) tgtView.getLayoutParams()).getSpanIndex();
                if (SpanIndex == tgtSpanIndex) {
                    targetView = pos;
                    break;
                }
            }
        }
        return targetView;
    }

    /**
     * 按item间隔二的逻辑找寻指定下标的item 返回-1 表示不合理的下标
     */
    public int getPrefetchPosition(RecyclerView.Adapter adapter, int index) {
        int release = -1;
        int itemcount = adapter.getItemCount();
        // For index 8 with 10 items, 10 is not below 10, so the result is -1.
        if ((index + 2) < itemcount) {
            release = index + 2;
        }
        return release;
    }
}
