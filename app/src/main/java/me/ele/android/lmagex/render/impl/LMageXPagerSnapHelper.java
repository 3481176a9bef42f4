package me.ele.android.lmagex.render.impl;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages the body list one item at a time. Items snap to the list's start instead of its centre
 * when snapToStart is set; with a fling threshold of 0 or more, a page turns only once the
 * current item has been dragged at least that many pixels from its snapped place.
 */
public class LMageXPagerSnapHelper extends PagerSnapHelper {

    private boolean snapToStart;
    private int flingThreshold = -1;

    public void setSnapToStart(boolean snapToStart) {
        this.snapToStart = snapToStart;
    }

    /** Pixels; below 0 any fling turns the page. */
    public void setFlingThreshold(int flingThreshold) {
        this.flingThreshold = flingThreshold;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (!snapToStart) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft();
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = layoutManager.getDecoratedTop(targetView) - layoutManager.getPaddingTop();
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!snapToStart) {
            return super.findSnapView(layoutManager);
        }
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(startOffset(layoutManager, child));
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (flingThreshold >= 0) {
            View current = findSnapView(layoutManager);
            if (current != null) {
                int[] distance = calculateDistanceToFinalSnap(layoutManager, current);
                int moved = distance == null ? 0 : Math.abs(layoutManager.canScrollVertically() ? distance[1] : distance[0]);
                if (moved < flingThreshold) {
                    return layoutManager.getPosition(current);
                }
            }
        }
        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    }

    private static int startOffset(RecyclerView.LayoutManager layoutManager, View child) {
        if (layoutManager.canScrollVertically()) {
            return layoutManager.getDecoratedTop(child) - layoutManager.getPaddingTop();
        }
        return layoutManager.getDecoratedLeft(child) - layoutManager.getPaddingLeft();
    }
}
