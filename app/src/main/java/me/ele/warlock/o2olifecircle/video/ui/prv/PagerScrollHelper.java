/*
 * Turns free RecyclerView scrolling into page-by-page snapping, where one page is the view's full
 * width or height. A scroll listener adds up pixel offsets. When scrolling goes idle, or a fling
 * is caught, the offset is compared with the offset where the gesture began, and the helper picks
 * the previous, next or same page. One reused ValueAnimator drives scrollBy to that page's offset.
 * When it ends, the start offset is rebased and the page index is recomputed and sent to
 * page-change listeners. attachView must run first, since every other path reads the attached
 * view.
 */
package me.ele.warlock.o2olifecircle.video.ui.prv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import me.ele.warlock.o2olifecircle.utils.UiThreadUtils;
import me.ele.warlock.o2olifecircle.utils.keyboard.KeyboardMonitor;
import me.ele.warlock.o2olifecircle.utils.keyboard.NavigationBarListener;

public class PagerScrollHelper {

    private static final String TAG = PagerScrollHelper.class.getSimpleName();
    /**
     * While true, logV writes the init, reset and fling traces at debug level.
     */
    private static final boolean VERBOSE = true;
    /**
     * Values set by updateLayoutManager. Most branches test for horizontal and send any other
     * value, undefined included, down the vertical path; the animator's update listener instead
     * tests for vertical.
     */
    private static final int ORIENTATION_UNDEFINED = -1;
    private static final int ORIENTATION_HORIZONTAL = 0;
    private static final int ORIENTATION_VERTICAL = 1;

    //滑动的view
    private PagerRecyclerView view = null;

    //滑动的方向
    private int orientation = ORIENTATION_UNDEFINED;

    //记录当前的页数
    private int page = 0;

    //偏移量X轴方向上的偏移量
    private int offsetX = 0;

    //偏移量Y轴方向上的偏移量
    private int offsetY = 0;

    //刚进入滑动时,X轴方向上的偏移量
    //用于判断本次滚动释放是否滑到了下一页,从该位置到下一页滑动了1/2则认为滑动下一页
    private int fromX = 0;

    //刚进入滑动时,Y轴方向上的偏移量
    //用于判断本次滚动释放是否滑到了下一页,从该位置到下一页滑动了1/2则认为滑动下一页
    private int fromY = 0;

    /**
     * Adds up offsets on both axes and snaps to a page when scrolling goes idle.
     */
    private MyOnScrollListener onScrollListener = new MyOnScrollListener();
    /**
     * Set through PagerRecyclerView's fling hook; turns every fling into an animated move of at
     * most one page.
     */
    private MyOnFlingListener onFlingListener = new MyOnFlingListener();
    /**
     * 只支持一个
     */
    private ValueAnimator animator = null;

    /**
     * Created in attachView; its navigation bar callbacks call reset.
     */
    private KeyboardMonitor keyboardMonitor;

    /**
     * Each list is created on its first add and stays null until then, which is why every dispatch
     * and remove checks for null first.
     */
    private List<OnPageChangeListener> onPageChangeListeners;
    private List<OnUpperListener> onUpperListeners;
    private List<OnLowerListener> onLowerListeners;

    /**
     * A navigation bar showing or hiding can change the view's size, so the pixel offsets are
     * rebuilt from the page index.
     */
    private NavigationBarListener navigationBarListener = new NavigationBarListener() {
        @Override
        public void onShow(int height) {
            reset();
        }

        @Override
        public void onHide() {
            reset();
        }
    };

    /**
     * The view must already have an adapter, because getAdapter() is dereferenced here. If no
     * layout manager is set yet, orientation stays undefined until updateLayoutManager is called
     * again.
     */
    public void attachView(@NonNull PagerRecyclerView view) {
        this.view = view;

        this.view.set__OnFlingListener__(onFlingListener);
        this.view.addOnScrollListener(onScrollListener);
        this.view.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Counts inserted positions that lie before the current page. For example, on page
                // 5 with 2 items inserted at 0, positions 0 and 1 count, so page becomes 7 and
                // reset moves the offsets to 7 pages; the view itself is not scrolled.
                int distance = 0;
                for (int i = positionStart; i < positionStart + itemCount; i++) {
                    if (i < page) {
                        distance++;
                    }
                }
                if (0 != distance) {
                    page += distance;
                    reset();
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // Works like insertion in reverse. On page 5 with 2 items removed from position 1,
                // positions 1 and 2 count, so page becomes 3; removals at or after the page leave
                // it unchanged.
                int distance = 0;
                for (int i = positionStart; i < positionStart + itemCount; i++) {
                    if (i < page) {
                        distance++;
                    }
                }
                if (0 != distance) {
                    page -= distance;
                    reset();
                }
            }
        });

        this.keyboardMonitor = new KeyboardMonitor(view.getContext(), -1, true);
        this.keyboardMonitor.addNavigationBarListener(view.getRootView(), navigationBarListener);

        // Sets the orientation and zeroes page and offsets for the attached layout.
        updateLayoutManager();
    }

    /**
     * The contains check means a listener added twice gets only one entry.
     */
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        if (null == onPageChangeListeners) {
            onPageChangeListeners = new ArrayList<>();
        }
        if (!onPageChangeListeners.contains(listener)) {
            onPageChangeListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added, or removing before any add, does nothing.
     */
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        if (null != onPageChangeListeners) {
            onPageChangeListeners.remove(listener);
        }
    }

    public void addOnUpperListener(@NonNull OnUpperListener listener) {
        if (null == onUpperListeners) {
            onUpperListeners = new ArrayList<>();
        }
        if (!onUpperListeners.contains(listener)) {
            onUpperListeners.add(listener);
        }
    }

    public void removeOnUpperListener(@NonNull OnUpperListener listener) {
        if (null != onUpperListeners) {
            onUpperListeners.remove(listener);
        }
    }

    public void addOnLowerListener(@NonNull OnLowerListener listener) {
        if (null == onLowerListeners) {
            onLowerListeners = new ArrayList<>();
        }
        if (!onLowerListeners.contains(listener)) {
            onLowerListeners.add(listener);
        }
    }

    public void removeOnLowerListener(@NonNull OnLowerListener listener) {
        if (null != onLowerListeners) {
            onLowerListeners.remove(listener);
        }
    }

    /**
     * 在RecyclerView.setLayoutManager()时需要调用本方法
     */
    public void updateLayoutManager() {
        if (VERBOSE) {
            logV("---init----------------------------------------------------------------------------");
        }
        // With no layout manager, nothing changes and the earlier orientation and offsets remain.
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (null != layoutManager) {
            // Horizontal is checked first, so a manager that scrolls both ways is treated as
            // horizontal.
            if (layoutManager.canScrollHorizontally()) {
                orientation = ORIENTATION_HORIZONTAL;
            } else if (layoutManager.canScrollVertically()) {
                orientation = ORIENTATION_VERTICAL;
            } else {
                throw new IllegalStateException("[updateLayoutManager] LayoutManager must be either horizontal or vertical...");
            }

            // Zeroing assumes the new layout starts at the first item; the old page is not carried
            // over.
            page = 0;
            fromX = fromY = offsetX = offsetY = 0;
        }
    }

    /**
     * Rebuilds the offset and start offset as page times the current size. For example, page 3 in
     * a 1920-pixel-tall view gives offsetY 5760. Only the bookkeeping for the active axis moves;
     * no content is scrolled.
     */
    private void reset() {
        if (VERBOSE) {
            logV("---reset---------------------------------------------------------------------------");
        }

        if (ORIENTATION_HORIZONTAL == orientation) {
            offsetX = page * view.getWidth();
            fromX = offsetX;
        } else {
            offsetY = page * view.getHeight();
            fromY = offsetY;
        }
    }

    public class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            // Only the idle transition snaps; dragging and settling just add up offsets through
            // onScrolled.
            if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                if (ORIENTATION_HORIZONTAL == orientation) {
                    onHorizontalIdle();
                } else {
                    onVerticalIdle();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // dx and dy are the pixels actually scrolled, including those from the animator, so
            // the offsets track the real position on both axes whatever the orientation.
            offsetX += dx;
            offsetY += dy;
        }

        /**
         * Snaps when the drag has moved more than half the width from fromX. With width 1080 and
         * fromX 1080, offsetX 1700 gives a distance of 620, which is over 540, so the view
         * animates to 2160; a distance of exactly 540 restores the page.
         */
        private void onHorizontalIdle() {
            int distance = offsetX - fromX;
            double half = view.getWidth() / 2d;
            if (distance < -half) {
                scrollHorizontalPrevious();
            } else if (distance > half) {
                scrollHorizontalNext();
            } else {
                scrollHorizontalRestore();
            }
        }

        /**
         * Same rule on the vertical axis: a negative distance beyond half the height goes back one
         * page.
         */
        private void onVerticalIdle() {
            int distance = offsetY - fromY;
            double half = view.getHeight() / 2d;
            if (distance < -half) {
                scrollVerticalPrevious();
            } else if (distance > half) {
                scrollVerticalNext();
            } else {
                scrollVerticalRestore();
            }
        }

    }

    public class MyOnFlingListener implements PagerRecyclerView.__OnFlingListener__ {

        @Override
        public boolean onFling(int velocityX, int velocityY) {
            if (VERBOSE) {
                logV("---onFling---------------------------------------------------------------------");
                logV("---onFling---velocityX---" + velocityX);
                logV("---onFling---velocityY---" + velocityY);
            }
            if (ORIENTATION_HORIZONTAL == orientation) {
                onHorizontalFling(velocityX);
            } else {
                onVerticalFling(velocityY);
            }
            return true;
        }

        private void onHorizontalFling(int velocityX) {
            if (velocityX < 0) {
                scrollHorizontalPrevious();
                // Asked right after starting the backward move; upper listeners fire only if the
                // page recorded before this fling is the first.
                scrollHorizontalUpper();
            } else if (velocityX > 0) {
                scrollHorizontalNext();
                // Lower listeners fire only if the page recorded before this fling is the last.
                scrollHorizontalLower();
            } else {
                scrollHorizontalRestore();
            }
        }

        private void onVerticalFling(int velocityY) {
            if (velocityY < 0) {
                scrollVerticalPrevious();
                scrollVerticalUpper();
            } else if (velocityY > 0) {
                scrollVerticalNext();
                scrollVerticalLower();
            } else {
                scrollVerticalRestore();
            }
        }

    }

    /**
     * Integer division truncates, so an offset partway into a page maps to the page before it:
     * offsetY 2159 in a 1080-tall view is page 1. Integer.MIN_VALUE marks a zero size, and every
     * caller skips on it.
     */
    private int getPageIndex() {
        int pageIndex = Integer.MIN_VALUE;
        if (ORIENTATION_HORIZONTAL == orientation) {
            int width = view.getWidth();
            if (0 != width) {
                pageIndex = offsetX / width;
            }
        } else {
            int height = view.getHeight();
            if (0 != height) {
                pageIndex = offsetY / height;
            }
        }
        return pageIndex;
    }

    /**
     * Uses the gesture's start offset, which is page-aligned after each animation, so neighbouring
     * pages are counted from where the gesture began, not from where it was released.
     */
    private int getFromPageIndex() {
        int pageIndex = Integer.MIN_VALUE;
        if (ORIENTATION_HORIZONTAL == orientation) {
            int width = view.getWidth();
            if (0 != width) {
                pageIndex = fromX / width;
            }
        } else {
            int height = view.getHeight();
            if (0 != height) {
                pageIndex = fromY / height;
            }
        }
        return pageIndex;
    }

    private void scrollHorizontalPrevious() {
        int fromPageIndex = getFromPageIndex();
        // MIN_VALUE means the view has no size yet, so no move is made.
        if (Integer.MIN_VALUE != fromPageIndex) {
            fromPageIndex -= 1;
            scrollHorizontal(fromPageIndex);
        }
    }

    private void scrollHorizontalNext() {
        int fromPageIndex = getFromPageIndex();
        if (Integer.MIN_VALUE != fromPageIndex) {
            fromPageIndex += 1;
            scrollHorizontal(fromPageIndex);
        }
    }

    private void scrollHorizontalRestore() {
        int fromPageIndex = getFromPageIndex();
        if (Integer.MIN_VALUE != fromPageIndex) {
            scrollHorizontal(fromPageIndex);
        }
    }

    /**
     * The target is page times width, clamped at 0 so going back from the first page animates
     * home. No upper bound is applied here; past the end, the RecyclerView's own scroll limit
     * decides how far scrollBy moves.
     */
    private void scrollHorizontal(int pageIndex) {
        int width = view.getWidth();
        int originX = offsetX;
        int desiredX = width * pageIndex;
        if (desiredX < 0) {
            desiredX = 0;
        }
        scrollByAnimator(originX, desiredX);
    }

    private void scrollVerticalPrevious() {
        int fromPageIndex = getFromPageIndex();
        if (Integer.MIN_VALUE != fromPageIndex) {
            fromPageIndex -= 1;
            scrollVertical(fromPageIndex);
        }
    }

    /**
     * Public entry for moving ahead in code; uses the default 233 ms duration.
     */
    public void scrollVerticalNext() {
        int fromPageIndex = getFromPageIndex();
        if (Integer.MIN_VALUE != fromPageIndex) {
            fromPageIndex += 1;
            scrollVertical(fromPageIndex);
        }
    }

    /**
     * Same as scrollVerticalNext(), with a duration in milliseconds chosen by the caller.
     */
    public void scrollVerticalNext(int duration) {
        int fromPageIndex = getFromPageIndex();
        if (Integer.MIN_VALUE != fromPageIndex) {
            fromPageIndex += 1;
            scrollVertical(fromPageIndex, duration);
        }
    }

    private void scrollVerticalRestore() {
        int fromPageIndex = getFromPageIndex();
        if (Integer.MIN_VALUE != fromPageIndex) {
            scrollVertical(fromPageIndex);
        }
    }

    /**
     * Vertical counterpart of scrollHorizontal, with the same clamp at 0.
     */
    private void scrollVertical(int pageIndex) {
        int height = view.getHeight();
        int originY = offsetY;
        int desiredY = height * pageIndex;
        if (desiredY < 0) {
            desiredY = 0;
        }
        scrollByAnimator(originY, desiredY);
    }

    private void scrollVertical(int pageIndex, int duration) {
        int height = view.getHeight();
        int originY = offsetY;
        int desiredY = height * pageIndex;
        if (desiredY < 0) {
            desiredY = 0;
        }
        scrollByAnimator(originY, desiredY, duration);
    }

    /**
     * The upper and lower helpers ignore orientation; both axes go to onUpper or onLower.
     */
    private void scrollHorizontalUpper() {
        onUpper();
    }

    private void scrollHorizontalLower() {
        onLower();
    }

    private void scrollVerticalUpper() {
        onUpper();
    }

    /**
     * Public, so callers can ask for the lower check without a fling; listeners fire only on the
     * last page.
     */
    public void scrollVerticalLower() {
        onLower();
    }

    private void onUpper() {
        // page still holds the page from before the current animation, because it changes only
        // when an animation ends. So a backward fling that starts on page 0 fires upper.
        if (0 == page) {
            UiThreadUtils.run(new Runnable() {
                @Override
                public void run() {
                    dispatchUpper();
                }
            });
        }
    }

    private void onLower() {
        // The last page is itemCount - 1, measured at the moment of the fling.
        if (page == view.getAdapter().getItemCount() - 1) {
            UiThreadUtils.run(new Runnable() {
                @Override
                public void run() {
                    dispatchLower();
                }
            });
        }
    }

    /**
     * Runs after every animation ends. It stores the page reached and reports the new page, the
     * old page and the item count. Listeners are called even when the page is unchanged, with
     * equal position and previousPosition.
     */
    private void onPageChange() {
        UiThreadUtils.run(new Runnable() {
            @Override
            public void run() {
                int pageIndex = getPageIndex();
                if (Integer.MIN_VALUE != pageIndex) {
                    int itemCount = view.getAdapter().getItemCount();
                    int previousPage = page;
                    page = pageIndex;
                    dispatchPageChange(page, previousPage, itemCount);
                }
            }
        });
    }

    @MainThread
    private void dispatchPageChange(int position, int previousPosition, int itemCount) {
        if (null != onPageChangeListeners) {
            for (OnPageChangeListener listener : onPageChangeListeners) {
                listener.on(position, previousPosition, itemCount);
            }
        }
    }

    @MainThread
    private void dispatchUpper() {
        if (null != onUpperListeners) {
            for (OnUpperListener listener : onUpperListeners) {
                listener.on();
            }
        }
    }

    @MainThread
    private void dispatchLower() {
        if (null != onLowerListeners) {
            for (OnLowerListener listener : onLowerListeners) {
                listener.on();
            }
        }
    }

    /**
     * position and previousPosition are page indices; itemCount is the adapter's count when the
     * change is dispatched.
     */
    public interface OnPageChangeListener {

        @MainThread
        void on(int position, int previousPosition, int itemCount);

    }

    public interface OnUpperListener {

        @MainThread
        void on();

    }

    public interface OnLowerListener {

        @MainThread
        void on();

    }

    /**
     * Builds one animator on first use and reuses it after that, canceling any animation still in
     * flight. Canceling a running Android animator also calls onAnimationEnd, so an interrupted
     * move still rebases the start offset and reports a page before the new one starts. The third
     * argument sets the duration.
     */
    private void scrollByAnimator(int from, int to, int startDelay) {
        if (null == animator) {
            animator = new ValueAnimator();
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame scrolls by the gap between the animated value and the tracked
                    // offset, not by a fixed step. If less movement was reported, for example at
                    // the end of the content, the next frame asks for the rest.
                    int value = (int) animation.getAnimatedValue();
                    if (ORIENTATION_VERTICAL == orientation) {
                        int dy = value - offsetY;
                        view.scrollBy(0, dy);
                    } else {
                        int dx = value - offsetX;
                        view.scrollBy(dx, 0);
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Stops any RecyclerView scroll still running so the final offset stays where
                    // it is.
                    view.stopScroll();

                    // Rebasing the start offset makes the page just reached the reference point
                    // for the next gesture's half-page rule.
                    if (ORIENTATION_HORIZONTAL == orientation) {
                        fromX = offsetX;
                    } else {
                        fromY = offsetY;
                    }

                    onPageChange();
                }
            });
        } else {
            animator.cancel();
        }

        // the animator is reused, so each call applies its own duration
        animator.setDuration(startDelay);
        animator.setIntValues(from, to);
        animator.start();
    }

    private void scrollByAnimator(int from, int to) {
        // Default animation length is 233 ms.
        scrollByAnimator(from, to, 233);
    }

    /**
     * Writes at debug level under the class's simple name.
     */
    private static void logV(@NonNull String message) {
        Log.d(TAG, message);
    }

}
