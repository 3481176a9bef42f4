/*
 * Reports the first and last visible and completely visible adapter positions for a RecyclerView.
 * LinearLayoutManager and its subclasses, such as GridLayoutManager, answer these queries
 * directly. For StaggeredGridLayoutManager, the per-span answers are reduced to a minimum for
 * first positions or a maximum for last positions. Any other layout manager, including none,
 * yields -1. findLastVisibleItem combines the first and last visible positions to turn an adapter
 * position into a child index.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.util;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewPositionUtil {
    public static View findLastVisibleItem(RecyclerView recyclerView) {
        int firstVisibleItemPosition = findFirstVisibleItemPosition(recyclerView);
        int lastVisibleItemPosition = findLastVisibleItemPosition(recyclerView);
        // Either value is -1 when nothing is visible or when the layout manager is unsupported,
        // and in that case null is returned.
        if (firstVisibleItemPosition != -1 && lastVisibleItemPosition != -1) {
            // Converts the adapter position into a child index by counting from the first visible
            // child. For example, first 4 and last 7 give child index 3.
            return recyclerView.getLayoutManager().getChildAt(lastVisibleItemPosition - firstVisibleItemPosition);
        }
        return null;
    }


    public static int findFirstVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the layout manager allocate an array with one entry per span.
            int[] perSpanVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            // Starting at Integer.MAX_VALUE means any span's value replaces it. A span that
            // reports -1 is smaller than every real position, so it makes the result -1; for
            // example, spans [-1, 5] return -1.
            int firstVisibleItem = Integer.MAX_VALUE;
            for (int perSpanVisibleItem : perSpanVisibleItems) {
                if (perSpanVisibleItem < firstVisibleItem) {
                    firstVisibleItem = perSpanVisibleItem;
                }
            }
            return firstVisibleItem;
        } else {
            return -1;
        }
    }


    public static int findFirstCompletelyVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] perSpanFirstCompletelyVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null);
            // The minimum is taken in the same way as in findFirstVisibleItemPosition. For
            // example, spans [2, 3] return 2, and a span that reports -1 makes the result -1.
            int firstCompletelyVisibleItem = Integer.MAX_VALUE;
            for (int perSpanFirstCompletelyVisibleItem : perSpanFirstCompletelyVisibleItems) {
                if (perSpanFirstCompletelyVisibleItem < firstCompletelyVisibleItem) {
                    firstCompletelyVisibleItem = perSpanFirstCompletelyVisibleItem;
                }
            }
            return firstCompletelyVisibleItem;
        } else {
            return -1;
        }
    }

    public static int findLastVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] perSpanVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // Starting at -1 means that if every span reports -1 the result stays -1. For example,
            // spans [3, 8] return 8.
            int lastVisibleItem = -1;
            for (int perSpanVisibleItem : perSpanVisibleItems) {
                if (perSpanVisibleItem > lastVisibleItem) {
                    lastVisibleItem = perSpanVisibleItem;
                }
            }
            return lastVisibleItem;
        } else {
            return -1;
        }
    }


    public static int findLastCompleteVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastCompleteVisiblePositions = ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null);
            // Takes the maximum in the same way, so spans [6, 4] give 6 and the result stays -1
            // when no span has a completely visible item.
            int lastCompletelyVisibleItem = -1;
            for (int lastCompletelyVisiblePosition : lastCompleteVisiblePositions) {
                if (lastCompletelyVisiblePosition > lastCompletelyVisibleItem) {
                    lastCompletelyVisibleItem = lastCompletelyVisiblePosition;
                }
            }
            return lastCompletelyVisibleItem;
        } else {
            return -1;
        }
    }
}
