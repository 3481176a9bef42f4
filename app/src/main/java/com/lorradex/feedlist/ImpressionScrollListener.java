/*
 * Reports list positions as seen to subclass hooks and an ExposureTracker, counting the last
 * position only when at least half of its view is on screen. When newState is 0, the two-argument
 * yb reports every position between the stored visibleIndex and the adjusted last index, then
 * saves that index. The three-argument yb saves whether dy was positive, which the settle check
 * reads.
 */
package com.lorradex.feedlist;

import android.graphics.Rect;
import android.view.View;

import com.lorradex.ej.LinearLayoutManager;
import com.lorradex.ej.RecyclerView;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 771, 57})
public abstract class ImpressionScrollListener extends RecyclerView.kv {
    public ExposureTracker tracker;
    public int visibleIndex;
    public boolean isScrollingDown = false;

    public ImpressionScrollListener(ExposureTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void yb(RecyclerView recyclerView, int newState) {
        super.yb(recyclerView, newState);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (newState == 0) {
            int lastVisibleIndex = layoutManager.ju();
            // Taking the smaller value reports positions passed in either direction; visibleIndex
            // 3 and lastVisibleIndex 7 start at 3.
            int startIndex = Math.min(visibleIndex, lastVisibleIndex);
            // The last item only counts when at least half of it is shown
            if (!isVisibleEnough(layoutManager.v(lastVisibleIndex), 50)) {
                lastVisibleIndex = lastVisibleIndex - 1;
            }
            // The outer max keeps the end at least 0 when the adjusted index drops to -1.
            int endIndex = Math.max(0, Math.max(lastVisibleIndex, visibleIndex));
            for (int i = startIndex; i <= endIndex; i++) {
                onItemViewVisible(i, layoutManager.v(i));
            }
            // This saved value, possibly -1, becomes the start of the next report.
            visibleIndex = lastVisibleIndex;
            int itemCount = layoutManager.n();
            tracker.findExposedPosition(recyclerView);
            // && binds before ||, so a one-item list settles whatever the direction.
            if (lastVisibleIndex == itemCount - 1 && isScrollingDown || itemCount ==1) {
                onItemsSettled();
            }
        }
        onScrollStateIdle(recyclerView,newState);
    }

    // Returns -1 when the view is clipped out or has zero height; integer division truncates, so
    // 150 of 300 pixels gives 50.
    private int getVisiblePercentage(View view) {
        Rect rect = new Rect();
        boolean isVisible = view.getLocalVisibleRect(rect);
        int visiblePercentage = -1;
        int viewHeight = view.getMeasuredHeight();
        if (isVisible && viewHeight > 0) {
            visiblePercentage = 100 * rect.height() / viewHeight;
        }
        return visiblePercentage;
    }

    private boolean isVisibleEnough(View view, int minPercentage) {
        // A null view counts as not visible, so the last index is decremented.
        if (view == null) return false;
        Rect clipRect = new Rect();
        boolean rectVisible = view.getLocalVisibleRect(clipRect);
        return rectVisible && view.getVisibility() == View.VISIBLE && this.getVisiblePercentage(view) >= minPercentage;
    }

    @Override
    public void yb(RecyclerView recyclerView, int dx, int dy) {
        super.yb(recyclerView, dx, dy);
        if (dy == 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            visibleIndex = layoutManager.st();
            int lastVisibleIndex = layoutManager.ju();
            if (!isVisibleEnough(layoutManager.v(lastVisibleIndex), 50)) {
                lastVisibleIndex = lastVisibleIndex - 1;
            }
            lastVisibleIndex = Math.max(0, Math.max(lastVisibleIndex, visibleIndex));
            for (int i = visibleIndex; i <= lastVisibleIndex; i++) {
                onItemViewVisible(i, layoutManager.v(i));
            }
        }
        // Saved after the range report, for the settle check in the other yb override.
        isScrollingDown = dy > 0;
        tracker.checkCurrentItem();
        onVisibleRangeChanged(dx,dy);
    }

    public abstract void onScrollStateIdle(RecyclerView recyclerView, int scrollState);

    public abstract void onItemsSettled();

    public abstract void onVisibleRangeChanged(int dx, int dy);

    public abstract void onItemViewVisible(int position, View view);



}
