/*
 * Slides a sort/filter bar out of view when a RecyclerView scrolls down and back into view when it
 * scrolls up. A scroll listener first checks a caller-supplied gate, then starts a short
 * translationY animation. A single shared animator field stops a new animation from starting while
 * one is still running.
 */
package me.ele.foodchannel.widgets.filter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;
import me.ele.shopping.ui.shops.cate.SortFilterView;

public class CHLFilterViewAnimationHelper {
    private static final int DURATION = 100;
    private static final int FILTER_BAR_HEIGHT = ResourceUtils.getDimensionPixelSize(R.dimen.sp_filter_bar_height);

    /**
     * Minimum downward scroll per callback, in pixels, that counts as a hide gesture; it comes
     * from the device's view configuration.
     */
    private int touchSlop;
    private ObjectAnimator animator;

    public interface AnimationGate {
        boolean isAnimationEnabled();
    }

    public CHLFilterViewAnimationHelper(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void attachToRecyclerView(RecyclerView recyclerView, SortFilterView sortFilterView, AnimationGate gate) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    // Scroll events are dropped while an animation runs, so a hide and a show
                    // never start on top of each other.
                    if (animator != null && animator.isRunning()) {
                        return;
                    }

                    if (gate.isAnimationEnabled()) {
                        // A downward move at or below the slop does nothing, but any upward move
                        // shows the bar.
                        if (dy > touchSlop) {
                            hideSortFilter(sortFilterView);
                        } else if (dy < 0) {
                            showSortFilter(sortFilterView);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    private void showSortFilter(SortFilterView sortFilterView) {
        // A translation of zero or more means the bar is already fully shown.
        if (sortFilterView.getTranslationY() >= 0) return;

        animator = ObjectAnimator.ofFloat(sortFilterView, "translationY",
                -getFilterHeight(sortFilterView), 0).setDuration(DURATION);
        animator.start();
    }

    private void hideSortFilter(SortFilterView sortFilterView) {
        // With a height of 120, a finished hide leaves the bar at -121; since -121 <= -120, no new
        // hide starts.
        if (sortFilterView.getTranslationY() <= -getFilterHeight(sortFilterView)) return;

        animator = ObjectAnimator
                .ofFloat(sortFilterView, "translationY", 0, -getFilterHeight(sortFilterView) - 1)
                .setDuration(DURATION);
        animator.start();
    }

    private int getFilterHeight(SortFilterView sortFilterView) {
        return sortFilterView.getSortFilterHeight();
    }
}
