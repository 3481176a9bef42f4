/*
 * Slides a sort/filter bar out of view when a RecyclerView scrolls down and back in when it
 * scrolls up, by animating the bar's translationY between 0 and minus its own height. A scroll
 * listener calls the private show and hide methods, and they share one animator field, so a new
 * animation starts only when none is running.
 */
package me.ele.newretail.widget.filter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewConfiguration;

import me.ele.base.utils.ResourceUtil;
import me.ele.shopping.R;

public class CHLFilterViewAnimationHelper {

    public static final int FILTER_BAR_HEIGHT = ResourceUtil.getDimension(R.dimen.sp_filter_bar_height);
    public static final int ANIMATION_DURATION = 100;

    /**
     * Holds the animation most recently started; onScrolled ignores scroll events while it runs,
     * so a show and a hide never overlap.
     */
    public ObjectAnimator animator;
    /**
     * Scaled touch slop in pixels. A downward dy must exceed it to hide the bar, but any upward dy
     * shows it; with a slop of 16, dy 10 does nothing and dy -1 shows.
     */
    public int touchSlop;

    public CHLFilterViewAnimationHelper(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The caller's gate: when it returns false, scrolling moves the bar in neither direction.
     */
    public interface CanAnimateChecker{
        boolean canAnimate();
    }

    public void bindScrollListener(RecyclerView recyclerView, final NewretailSortFilterView sortFilterView, final CanAnimateChecker checker) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    if (animator == null || !animator.isRunning()) {
                        if (checker.canAnimate()) {
                            if (dy > touchSlop) {
                                hideSortFilter(sortFilterView);
                            } else if (dy < 0) {
                                showSortFilter(sortFilterView);
                            }
                        }
                    }
                } catch (Exception e) {
                    //优化不必闪退一次
                }
            }
        });
    }

    private void showSortFilter(NewretailSortFilterView sortFilterView) {
        // A translation of 0 or more means the bar is already fully shown, so no animation is
        // started.
        if (sortFilterView.getTranslationY() >= 0) {
            return;
        }
        // The slide in always starts from the fully hidden position, not from the current
        // translation.
        animator = ObjectAnimator.ofFloat(sortFilterView, "translationY", -getSortFilterHeight(sortFilterView), 0).setDuration(ANIMATION_DURATION);
        animator.start();
    }

    private void hideSortFilter(NewretailSortFilterView sortFilterView) {
        // Already at or beyond the hidden offset, for example -120 when the height is 120, so
        // nothing is animated.
        if (sortFilterView.getTranslationY() <= -getSortFilterHeight(sortFilterView)) {
            return;
        }

        animator = ObjectAnimator.ofFloat(sortFilterView, "translationY", 0, -getSortFilterHeight(sortFilterView)).setDuration(ANIMATION_DURATION);
        animator.start();
    }

    private int getSortFilterHeight(NewretailSortFilterView sortFilterView) {
        return sortFilterView.getSortFilterHeight();
    }
}
