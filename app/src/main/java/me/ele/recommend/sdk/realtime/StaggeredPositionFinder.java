/*
 * Finds the next slot in a StaggeredGridLayoutManager list that lies in the same column as a given
 * item, using only views that are laid out. The search reads the base item's span index, then
 * scans the next five positions for a measured view with the same span. It returns -1 for no
 * match, a missing base view, another layout manager or no RecyclerView. With tryFallback set, the
 * first position with no view gives baseIndex + 2 instead, if the adapter holds that many items.
 */
package me.ele.recommend.sdk.realtime;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredPositionFinder {
    private RecyclerView recyclerView;

    public StaggeredPositionFinder(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public int findSpanMatchedPosition(int baseIndex) {
        // With the fallback off, only visible items can match.
        return findSpanMatchedPositionOrFallback(baseIndex, false);
    }

    /**
     * 从指定位置的ITEM开始，尝试找到泄Span相同的空位置开始插入点
     */
    public int findSpanMatchedPositionOrFallback(int baseIndex, boolean tryFallback) {
        if (recyclerView == null) {
            return -1;
        }

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        if (!(manager instanceof StaggeredGridLayoutManager)) {
            return -1;
        }

        View item = manager.findViewByPosition(baseIndex);

        if (item == null) {
            return -1;
        }

        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams)item.getLayoutParams();
        int spanIndex = layoutParams.getSpanIndex();

        int retIndex = -1;

        // Checks baseIndex+1 to baseIndex+5: with base 4 in span 0, item 5 in span 1 and item 6 in
        // span 0, it returns 6.
        for (int i = 1; i < 1 + 5; ++i) {
            View view = manager.findViewByPosition(baseIndex + i);

            // 未找到视图时，回退到 baseIndex + 2 的位置
            if (view == null && tryFallback) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                int fallback = getFallbackPosition(adapter, baseIndex);

                // A result of -1 means the list is too short, and the scan then carries on.
                if (fallback > 0) {
                    return fallback;
                }
            }

            // Zero-height views are skipped, so an item that has not been measured is never
            // picked.
            if (view != null && view.getLayoutParams() != null && view.getMeasuredHeight() > 0) {
                StaggeredGridLayoutManager.LayoutParams params =
                        (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
                if (params.getSpanIndex() == spanIndex) {
                    retIndex = baseIndex + i;
                    break;
                }
            }
        }

        return retIndex;
    }

    public int getFallbackPosition(RecyclerView.Adapter adapter, int baseIndex) {
        int count = adapter.getItemCount();

        // With base 10 and 13 items this gives 12; with 12 items, 12 is out of range and the
        // result is -1.
        int last3RemoteIndex = baseIndex + 2;
        if (last3RemoteIndex < count) {
            return last3RemoteIndex;
        }

        return -1;
    }

}
