/*
 * Slides an NRSortFilterView by animating its translationY, driven by RecyclerView scroll deltas
 * or by explicit setFilterVisible calls. attachToRecyclerView must run first, because it stores
 * the view and caches its bar heights. The single animator field acts as a gate: while it runs,
 * scroll events are ignored, and a new animation replaces it. Only the hide path posts
 * FilterVisibilityEvent and ChannelVisibilityEvent.
 */
package me.ele.newretail.helper;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.base.EventBus2;
import me.ele.base.utils.DisplayUtils;
import me.ele.newretail.channel.event.ChannelVisibilityEvent;
import me.ele.newretail.channel.util.StatusBarHelper;
import me.ele.newretail.common.event.FilterVisibilityEvent;
import me.ele.newretail.widget.filter.NRSortFilterView;

/**
 * @descreption 处理NRSortFilterView跟随列表滚动以及切换吸顶状态时的动画
 */

public class FilterViewAnimationHelper {

    private static final int ANIMATION_DURATION = 300;

    /**
     * Half the platform touch slop; for example, a scaled slop of 16 gives 8.
     */
    private int touchSlop;

    private ObjectAnimator animator;
    /**
     * Static, so the heights cached by the most recent attach are shared by every instance.
     */
    private static int rapidFilterBarHeight;
    private static int sortFilterHeight;
    private NRSortFilterView filterView;

    public interface ScrollGuard {
        boolean isEnabled();
    }

    public FilterViewAnimationHelper(Context context) {
        touchSlop = (int) (ViewConfiguration.get(context).getScaledTouchSlop() * 0.5f);
    }

    /**
     * 监听列表滚动动作，并伴随执行过滤器的显隐/吸顶动画
     */
    public void attachToRecyclerView(RecyclerView recyclerView, final NRSortFilterView filterView, final ScrollGuard scrollGuard) {
        this.filterView = filterView;
        rapidFilterBarHeight = filterView.getRapidFilterBarHeight();
        sortFilterHeight = filterView.getSortFilterHeight();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    if (animator == null || !animator.isRunning()) {
                        if (scrollGuard.isEnabled()) {
                            // With touchSlop 8, a dy of 10 triggers showFilter only while the tab
                            // is visible, a dy of 17 triggers it regardless, and any negative dy
                            // triggers hideFilter.
                            if ((dy > touchSlop && FilterViewAnimationHelper.this.filterView.isTabVisible()) || dy > 2 * touchSlop) {
                                showFilter(filterView);
                            } else if (dy < 0) {
                                hideFilter(filterView);
                            }
                        }
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

    /**
     * Relies on the view stored by attachToRecyclerView.
     */
    public void setFilterVisible(boolean visible) {
        if (visible) {
            showFilter(filterView);
        } else {
            hideFilter(filterView);
        }
    }

    /**
     * 隐藏Filter过滤器
     */
    private void hideFilter(NRSortFilterView filterView) {
        float filterViewTranslationY = filterView.getTranslationY();
        // Acts only when the view sits above -FILTER_MARGIN_TOP, or when there is no rapid bar and
        // the tab is visible, and when it is still below sortFilterHeight; otherwise the call does
        // nothing.
        if ((filterViewTranslationY < -NRSortFilterView.FILTER_MARGIN_TOP
                || (rapidFilterBarHeight <= 0 && filterView.isTabVisible()))
                && filterViewTranslationY < sortFilterHeight) {
            if (filterView.isTabVisible()) {
                // The start value is fixed rather than the current translation. With no rapid bar,
                // the end value is the combined height from StatusBarHelper and the status bar.
                animator = ObjectAnimator.ofFloat(filterView, "translationY",
                        -rapidFilterBarHeight, rapidFilterBarHeight > 0 ? sortFilterHeight : (StatusBarHelper.getHeight(false) + DisplayUtils.getStatusBarHeight(((Activity) this.filterView.getContext())))).setDuration(ANIMATION_DURATION);

            } else {
                animator = ObjectAnimator.ofFloat(filterView, "translationY",
                        -sortFilterHeight, -NRSortFilterView.FILTER_MARGIN_TOP).setDuration(ANIMATION_DURATION);
            }
            animator.start();
            //Event: FilterBar从可见状态消失，需要通知其他组件
            EventBus2.getInstance().post(new FilterVisibilityEvent(false, rapidFilterBarHeight == 0));
            EventBus2.getInstance().post(new ChannelVisibilityEvent(false));
        }
    }

    /**
     * 显示FilterBar
     */
    private void showFilter(NRSortFilterView filterView) {
        float filterViewTranslationY = filterView.getTranslationY();
        // Skips the call when the view is already at or beyond the target offset, so repeated
        // scrolls do not restart the animation.
        if ((filterViewTranslationY > -rapidFilterBarHeight
                || rapidFilterBarHeight <= 0 || !filterView.isTabVisible())
                && filterViewTranslationY > -sortFilterHeight) {
            if (filterView.isTabVisible()) {
                animator = ObjectAnimator.ofFloat(filterView, "translationY",
                        0, -rapidFilterBarHeight).setDuration(ANIMATION_DURATION);

            } else {
                animator = ObjectAnimator.ofFloat(filterView, "translationY",
                        -NRSortFilterView.FILTER_MARGIN_TOP, -sortFilterHeight).setDuration(ANIMATION_DURATION);
            }
            animator.start();
        }
    }

    /**
     * ObjectAnimator.cancel stops the view at its current translation instead of snapping it to
     * the end value.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

}
