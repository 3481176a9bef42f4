/*
 * Calls onLoadMore when scrolling stops with the final adapter position visible after a forward
 * movement. The three-int override records whether the latest delta was positive. For state 0, the
 * two-int override compares the layout manager's item count with the last visible position.
 */
package com.lorradex.feed3;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.ej.RecyclerView;
import com.lorradex.ej.kv;
import com.lorradex.ej.l;

/**
 * 无限滚动监听器基类
 */
@VersionInfo(value = {0, 1, 1108, 57})
public abstract class EndlessScrollListener extends RecyclerView.kv {
    public boolean hasScrolled = false;

    @Override
    public void yb(RecyclerView recyclerView, int dx, int dy) {
        super.yb(recyclerView, dx, dy);
        // Only positive dx or dy counts, and each callback overwrites the flag, so the last
        // movement before stopping decides.
        hasScrolled = dx > 0 || dy > 0;
    }

    @Override
    public void yb(RecyclerView recyclerView, int newState) {
        super.yb(recyclerView, newState);
        if (newState != 0) return;

        RecyclerView.gi layoutManager = (RecyclerView.gi) recyclerView.getLayoutManager();
        if (layoutManager == null) return;

        int totalItemCount = layoutManager.n();
        int lastVisibleItem = findLastVisiblePosition(layoutManager);

        if (totalItemCount > 0 && hasScrolled && lastVisibleItem == totalItemCount - 1) {
            onLoadMore();
        }
    }

    private int findLastVisiblePosition(RecyclerView.gi layoutManager) {
        if (layoutManager instanceof kv) {
            int[] lastPositions = ((kv) layoutManager).yb((int[]) null);
            // Takes the largest per-span position; if the array is empty, -1 remains.
            int maxLast = -1;
            for (int pos : lastPositions) {
                if (pos > maxLast) {
                    maxLast = pos;
                }
            }
            return maxLast;
        }

        if (layoutManager instanceof l) {
            return ((l) layoutManager).ju();
        }

        // With a positive item count, -1 never equals totalItemCount - 1, so other layout managers
        // never trigger onLoadMore.
        return -1;
    }

    /**
     * 触发加载更多时的回调
     */
    public abstract void onLoadMore();
}
