/*
 * Smooth-scrolls a RecyclerView until the target item's top and left edges line up with the
 * list's, optionally stopping short by an extra vertical offset, and reports start and stop to an
 * optional listener. onTargetFound replaces the default action with one built from the
 * straight-line distance to the target and LinearSmoothScroller's deceleration time for it.
 */
package me.ele.android.lmagex.render.impl;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.android.lmagex.utils.RecyclerViewHelper;

public class TopSmoothScroller extends LinearSmoothScroller {
    private final RecyclerView recyclerView;
    private int totalItems = -1;
    /**
     * Pixels taken off the vertical scroll, so the target ends that far below the top edge; 50
     * leaves a 50px gap above it.
     */
    private int extraOffset = 0;
    private ScrollListener listener;

    public TopSmoothScroller(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public TopSmoothScroller setExtraOffset(int extraOffset) {
        this.extraOffset = extraOffset;
        return this;
    }

    public TopSmoothScroller setListener(ScrollListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The listener is told after the superclass has handled the start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (this.listener != null) {
            this.listener.onScrollStart();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.listener != null) {
            this.listener.onScrollStop();
        }

    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        if (this.totalItems > 0) {
            int firstPosition = RecyclerViewHelper.getFirstVisiblePosition(this.recyclerView);

            int distance = Math.abs(this.getTargetPosition() - firstPosition) * this.recyclerView.computeVerticalScrollRange() / this.totalItems;
        }

        return super.calculateSpeedPerPixel(displayMetrics);
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        int dx = this.calculateDxToMakeVisible(targetView, this.getHorizontalSnapPreference());
        int dy = this.calculateDyToMakeVisible(targetView, this.getVerticalSnapPreference());
        int distance = (int) Math.sqrt((double) (dx * dx + dy * dy));
        int time = this.calculateTimeForDeceleration(distance);
        if (time > 0) {
            action.update(-dx, -dy - this.extraOffset, time, this.mDecelerateInterpolator);
        }
    }

    /**
     * -1 is LinearSmoothScroller's SNAP_TO_START, aligning the target's left edge with the
     * container's.
     */
    @Override
    protected int getHorizontalSnapPreference() {
        return -1;
    }

    /**
     * Also snap to start, so the target's top aligns with the top of the list.
     */
    @Override
    protected int getVerticalSnapPreference() {
        return -1;
    }

    public interface ScrollListener {
        void onScrollStart();

        void onScrollStop();
    }
}
