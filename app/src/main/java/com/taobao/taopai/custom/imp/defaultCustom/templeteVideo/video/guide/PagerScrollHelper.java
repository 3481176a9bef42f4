/*
 * Turns a PagerRecyclerView's free scrolling into page-by-page snapping and reports page moves to
 * listeners. attachView hooks a fling listener and a scroll listener into the view. The scroll
 * listener adds every dx/dy into offsetX/offsetY, and when scrolling settles or a fling arrives it
 * picks a target page. Horizontal moves go through a smooth scroller to an adapter position, while
 * vertical moves go through a ValueAnimator that scrolls to page × view height. When that
 * animation ends, a page-change dispatch is computed from the summed offset; flings also fire the
 * upper or lower listeners. updateLayoutManager must run once a layout manager is set, because it
 * fixes the orientation and zeroes the offsets.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.taobao.windvane.util.DPUtil;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.log.AppLogger;

public class PagerScrollHelper {
    private static final int ORIENTATION_HORIZONTAL = 0;
    private static final int ORIENTATION_UNDEFINED = -1;
    private static final int ORIENTATION_VERTICAL = 1;
    private static final String TAG = PagerScrollHelper.class.getSimpleName();
    /**
     * Only read by logV's callers as a flag; logV itself logs unconditionally through AppLogger.d.
     */
    private static final boolean VERBOSE = true;
    /**
     * Created lazily by the first vertical scroll and reused afterwards; a new request cancels the
     * running animation before restarting it.
     */
    private ValueAnimator animator;
    /**
     * Baselines recorded when an animation ends; onVerticalIdle measures the user's drag as
     * offsetY minus fromY.
     */
    private int fromX;
    private int fromY;
    /**
     * Adapter position of the last horizontal smooth-scroll target, passed to upper and lower
     * listeners.
     */
    private int index;
    /**
     * Set when a horizontal smooth scroll starts and cleared when the user starts dragging, so the
     * idle state reached at the end of a programmatic scroll is not snapped again.
     */
    private boolean isFling;
    private List<OnLowerListener> onLowerListeners;
    private List<OnPageChangeListener> onPageChangeListeners;
    private List<OnUpperListener> onUpperListeners;
    /**
     * Total scroll distance in pixels since the last updateLayoutManager reset, kept only by
     * summing onScrolled deltas.
     */
    private int offsetX;
    private int offsetY;
    /**
     * 0 for horizontal, 1 for vertical, -1 until a layout manager is seen; the listeners treat
     * anything other than 0 as vertical.
     */
    private int orientation;
    /**
     * Last page index reported to page-change listeners, used as the "previous" value of the next
     * dispatch.
     */
    private int page;
    LinearSmoothScroller scroller;
    private PagerRecyclerView view;
    /**
     * Both listeners are created with the helper and installed on the view by attachView.
     */
    private MyOnScrollListener onScrollListener = new MyOnScrollListener();
    private MyOnFlingListener onFlingListener = new MyOnFlingListener();

    public interface OnLowerListener {
        @MainThread
        void on(int i);
    }

    /**
     * Receives the current page, the previous page and the adapter's item count, in that order.
     */
    public interface OnPageChangeListener {
        @MainThread
        void on(int i, int i2, int i3);
    }

    /**
     * Fired after a backward fling and given the stored horizontal target index.
     */
    public interface OnUpperListener {
        @MainThread
        void on(int i);
    }

    public PagerScrollHelper() {
        this.view = null;
        this.orientation = -1;
        this.page = 0;
        this.offsetX = 0;
        this.offsetY = 0;
        this.fromX = 0;
        this.fromY = 0;
        this.index = 0;
        this.animator = null;
    }

    /**
     * Installs the fling and scroll listeners, then reads the orientation; if the view has no
     * layout manager yet, updateLayoutManager must be called again after one is set.
     */
    public void attachView(@NonNull PagerRecyclerView view) {
        this.view = view;
        this.view.set__OnFlingListener__(this.onFlingListener);
        this.view.addOnScrollListener(this.onScrollListener);
        this.scroller = new ListSmoothScroller(view.getContext());
        updateLayoutManager();
    }

    /**
     * Keeps every distinct listener; adding the same instance twice has no effect.
     */
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        if (this.onPageChangeListeners == null) {
            this.onPageChangeListeners = new ArrayList();
        }
        if (this.onPageChangeListeners.contains(listener)) {
            return;
        }
        this.onPageChangeListeners.add(listener);
    }

    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        List<OnPageChangeListener> list = this.onPageChangeListeners;
        if (list == null) {
            return;
        }
        list.remove(listener);
    }

    /**
     * Holds at most one listener: adding a new one clears any earlier one, while re-adding the
     * current one keeps it.
     */
    public void addOnUpperListener(@NonNull OnUpperListener listener) {
        if (this.onUpperListeners == null) {
            this.onUpperListeners = new ArrayList();
        }
        if (this.onUpperListeners.contains(listener)) {
            return;
        }
        this.onUpperListeners.clear();
        this.onUpperListeners.add(listener);
    }

    public void removeOnUpperListener(@NonNull OnUpperListener listener) {
        List<OnUpperListener> list = this.onUpperListeners;
        if (list == null) {
            return;
        }
        list.remove(listener);
    }

    /**
     * Same single-listener rule as addOnUpperListener: a different listener replaces the previous
     * one.
     */
    public void addOnLowerListener(@NonNull OnLowerListener listener) {
        if (this.onLowerListeners == null) {
            this.onLowerListeners = new ArrayList();
        }
        if (this.onLowerListeners.contains(listener)) {
            return;
        }
        this.onLowerListeners.clear();
        this.onLowerListeners.add(listener);
    }

    public void removeOnLowerListener(@NonNull OnLowerListener listener) {
        List<OnLowerListener> list = this.onLowerListeners;
        if (list == null) {
            return;
        }
        list.remove(listener);
    }

    /**
     * Returns without changes when there is no layout manager. Throws when the manager scrolls in
     * neither direction. Otherwise it zeroes the page and all offsets, so it should be called
     * whenever the real scroll position returns to the start, because the offsets are only
     * relative sums.
     */
    public void updateLayoutManager() {
        logV("---init----------------------------------------------------------------------------");
        RecyclerView.LayoutManager manager = this.view.getLayoutManager();
        if (manager == null) {
            return;
        }
        if (manager.canScrollHorizontally()) {
            this.orientation = 0;
        } else if (manager.canScrollVertically()) {
            this.orientation = 1;
        } else {
            throw new IllegalStateException("[updateLayoutManager] LayoutManager must be either horizontal or vertical...");
        }
        this.page = 0;
        this.fromX = 0;
        this.fromY = 0;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    @MainThread
    private void dispatchPageChange(int currentPage, int previousPage, int totalItemCount) {
        List<OnPageChangeListener> list = this.onPageChangeListeners;
        if (list == null) {
            return;
        }
        for (OnPageChangeListener onPageChangeListener : list) {
            onPageChangeListener.on(currentPage, previousPage, totalItemCount);
        }
    }

    @MainThread
    private void dispatchUpper() {
        List<OnUpperListener> list = this.onUpperListeners;
        if (list == null) {
            return;
        }
        for (OnUpperListener onUpperListener : list) {
            onUpperListener.on(this.index);
        }
    }

    @MainThread
    private void dispatchLower() {
        List<OnLowerListener> list = this.onLowerListeners;
        if (list == null) {
            return;
        }
        for (OnLowerListener onLowerListener : list) {
            onLowerListener.on(this.index);
        }
    }

    /**
     * Integer division of the summed offset by the view's size, e.g. offsetY 2400 with height 1000
     * gives page 2, and 1999 gives 1. Returns Integer.MIN_VALUE when the view has no size yet.
     */
    private int getPageIndex() {
        int index;
        if (this.orientation == 0) {
            int spanX = this.view.getWidth();
            index = spanX != 0 ? this.offsetX / spanX : Integer.MIN_VALUE;
        } else {
            int spanY = this.view.getHeight();
            index = spanY != 0 ? this.offsetY / spanY : Integer.MIN_VALUE;
        }
        return index;
    }

    /**
     * First visible adapter position from a LinearLayoutManager; RecyclerView returns -1
     * (NO_POSITION) when nothing is laid out. Yields 0 without a view or with another manager
     * type.
     */
    private int getFirstPageIndex() {
        PagerRecyclerView pagerRecyclerView = this.view;
        if (pagerRecyclerView == null) {
            return 0;
        }
        RecyclerView.LayoutManager manager = pagerRecyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) manager;
            int index = linearManager.findFirstVisibleItemPosition();
            logV(" 开始位置：  " + index);
            return index;
        }
        return 0;
    }

    /**
     * Like getFirstPageIndex but only counts an item whose bounds are fully inside the view.
     */
    private int getFirstCompleteVisiblePageIndex() {
        PagerRecyclerView pagerRecyclerView = this.view;
        if (pagerRecyclerView == null) {
            return 0;
        }
        RecyclerView.LayoutManager manager = pagerRecyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) manager;
            int index = linearManager.findFirstCompletelyVisibleItemPosition();
            logV(" 开始位置：  " + index);
            return index;
        }
        return 0;
    }

    private int getLastPageIndex() {
        PagerRecyclerView pagerRecyclerView = this.view;
        if (pagerRecyclerView == null) {
            return 0;
        }
        RecyclerView.LayoutManager manager = pagerRecyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) manager;
            int index = linearManager.findLastVisibleItemPosition();
            logV("最后位置" + index);
            return index;
        }
        return 0;
    }

    /**
     * With three or more items visible, e.g. first 3 and last 5, the target becomes 4, the middle
     * item. It does nothing when there is no position or the view cannot scroll further left.
     */
    private void scrollHorizontalPrevious() {
        int firstPageIndex = getFirstPageIndex();
        int lastPageIndex = getLastPageIndex();
        getFirstCompleteVisiblePageIndex();
        if (lastPageIndex - firstPageIndex > 1) {
            firstPageIndex++;
        }
        if (firstPageIndex < 0 || this.view == null || !this.view.canScrollHorizontally(-1)) {
            return;
        }
        scrollHorizontal(firstPageIndex);
    }

    /**
     * Targets the first visible item directly, without the middle-item adjustment used after a
     * drag.
     */
    private void flingHorizontalPrevious() {
        int page = getFirstPageIndex();
        if (page < 0 || this.view == null || !this.view.canScrollHorizontally(-1)) {
            return;
        }
        scrollHorizontal(page);
    }

    /**
     * Moves one item past the first visible one, but only when that is not already the last
     * adapter item, e.g. with 5 items and first visible 3 there is no move.
     */
    private void scrollHorizontalNext() {
        int page = getFirstPageIndex();
        if (this.view != null && this.view.canScrollHorizontally(1) && this.view.getAdapter() != null && page < this.view.getAdapter().getItemCount() - 1) {
            scrollHorizontal(page + 1);
        }
    }

    /**
     * Scrolls all the way back to adapter position 0 whenever any item other than the first is
     * leading.
     */
    private void scrollHorizontalRestore() {
        PagerRecyclerView pagerRecyclerView = this.view;
        if (pagerRecyclerView != null && pagerRecyclerView.getChildCount() != 0 && getFirstPageIndex() > 0) {
            scrollHorizontal(0);
        }
    }

    /**
     * Casts the layout manager to LinearLayoutManager, so other manager types throw here. A fresh
     * smooth scroller is built for each request, and isFling is raised so the resulting idle state
     * is ignored.
     */
    private void scrollHorizontal(int itemIndex) {
        if (this.view == null || this.view.getContext() == null) {
            return;
        }
        this.index = itemIndex;
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.view.getLayoutManager();
        LinearSmoothScroller smoothScroller = new ListSmoothScroller(this.view.getContext());
        smoothScroller.setTargetPosition(itemIndex);
        layoutManager.startSmoothScroll(smoothScroller);
        this.isFling = true;
    }

    /**
     * An empty list gives -1 here, so the target becomes -2; scrollVertical clamps that to offset
     * 0.
     */
    private void scrollVerticalPrevious() {
        int pageIndex = getFirstPageIndex();
        if (Integer.MIN_VALUE == pageIndex) {
            return;
        }
        int pageIndex2 = pageIndex - 1;
        scrollVertical(pageIndex2);
    }

    /**
     * Public entry for an external "next page" request, using the default animation length.
     */
    public void scrollVerticalNext() {
        int pageIndex = getFirstPageIndex();
        if (Integer.MIN_VALUE == pageIndex) {
            return;
        }
        int pageIndex2 = pageIndex + 1;
        scrollVertical(pageIndex2);
    }

    public void scrollVerticalNext(int duration) {
        int pageIndex = getFirstPageIndex();
        if (Integer.MIN_VALUE == pageIndex) {
            return;
        }
        int pageIndex2 = pageIndex + 1;
        scrollVertical(pageIndex2, duration);
    }

    private void scrollVerticalRestore() {
        int pageIndex = getFirstPageIndex();
        if (Integer.MIN_VALUE == pageIndex) {
            return;
        }
        scrollVertical(pageIndex);
    }

    /**
     * Animates from the current summed offset to pageIndex × height, clamped at 0, e.g. page 2
     * with height 1000 targets 2000.
     */
    private void scrollVertical(int pageIndex) {
        int deltaY = this.view.getHeight();
        int fromY = this.offsetY;
        int toY = pageIndex * deltaY;
        if (toY < 0) {
            toY = 0;
        }
        scrollByAnimator(fromY, toY);
    }

    private void scrollVertical(int pageIndex, int duration) {
        int deltaY = this.view.getHeight();
        int fromY = this.offsetY;
        int toY = pageIndex * deltaY;
        if (toY < 0) {
            toY = 0;
        }
        scrollByAnimator(fromY, toY, duration);
    }

    /**
     * These four wrappers only fire edge listeners; the actual scrolling is started separately by
     * the fling handlers.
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

    public void scrollVerticalLower() {
        onLower();
    }

    /**
     * The dispatch is wrapped in a Runnable handed to UiThreadUtils.run, matching the listeners'
     * MainThread annotation.
     */
    private void onUpper() {
        UiThreadUtils.run(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                PagerScrollHelper.this.dispatchUpper();
            }
        });
    }

    private void onLower() {
        UiThreadUtils.run(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                PagerScrollHelper.this.dispatchLower();
            }
        });
    }

    /**
     * Skips the dispatch while the view has no size. It needs a non-null adapter for the item
     * count and updates page before notifying, so listeners see the new page as current.
     */
    private void onPageChange() {
        UiThreadUtils.run(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                int currentPage = PagerScrollHelper.this.getPageIndex();
                if (Integer.MIN_VALUE == currentPage) {
                    return;
                }
                int totalItemCount = PagerScrollHelper.this.view.getAdapter().getItemCount();
                int previousPage = PagerScrollHelper.this.page;
                PagerScrollHelper.this.page = currentPage;
                PagerScrollHelper pagerScrollHelper = PagerScrollHelper.this;
                pagerScrollHelper.dispatchPageChange(pagerScrollHelper.page, previousPage, totalItemCount);
            }
        });
    }

    /**
     * The animated value is an absolute offset; each frame scrolls by its difference from the live
     * offset, which onScrolled keeps current, so frames never accumulate error.
     */
    private void scrollByAnimator(final int fromY, final int toY, int duration) {
        if (this.animator == null) {
            this.animator = new ValueAnimator();
            this.animator.setDuration(duration);
            this.animator.setInterpolator(new DecelerateInterpolator());
            this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                public void onAnimationUpdate(ValueAnimator animator) {
                    int y = ((Integer) animator.getAnimatedValue()).intValue();
                    if (PagerScrollHelper.this.orientation == 1) {
                        int dy = y - PagerScrollHelper.this.offsetY;
                        PagerScrollHelper.this.view.scrollBy(0, dy);
                        return;
                    }
                    int dx = y - PagerScrollHelper.this.offsetX;
                    PagerScrollHelper.this.view.scrollBy(dx, 0);
                }
            });
            this.animator.addListener(new AnimatorListenerAdapter() {
                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animation) {
                    // Stops any leftover motion, records the new drag baseline and then reports
                    // the page. Android's Animator.cancel also ends the animation, so interrupting
                    // a scroll reports the page it had reached.
                    PagerScrollHelper.this.view.stopScroll();
                    if (PagerScrollHelper.this.orientation == 0) {
                        PagerScrollHelper pagerScrollHelper = PagerScrollHelper.this;
                        pagerScrollHelper.fromX = pagerScrollHelper.offsetX;
                    } else {
                        PagerScrollHelper pagerScrollHelper2 = PagerScrollHelper.this;
                        pagerScrollHelper2.fromY = pagerScrollHelper2.offsetY;
                    }
                    PagerScrollHelper.this.onPageChange();
                }
            });
        } else {
            // Cancelling a running animation fires the end listener above before the new range
            // starts.
            this.animator.cancel();
        }
        this.animator.setIntValues(fromY, toY);
        this.animator.start();
    }

    private void scrollByAnimator(final int fromY, final int toY) {
        // Default animation length in milliseconds for vertical snapping.
        scrollByAnimator(fromY, toY, 233);
    }

    /**
     * Counts child views currently attached to the layout manager, not adapter items; any failure,
     * such as a missing view or a manager of another type, yields 0.
     */
    private int getVisibleItemCounts() {
        try {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.view.getLayoutManager();
            return linearLayoutManager.getChildCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private int getTotalItemCounts() {
        try {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.view.getLayoutManager();
            return linearLayoutManager.getItemCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static void logV(@NonNull String v) {
        AppLogger.d(TAG, v);
    }

    public class MyOnScrollListener extends RecyclerView.OnScrollListener {
        @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
        public void onScrollStateChanged(RecyclerView view, int newState) {
            if (newState == 0) {
                if (PagerScrollHelper.this.isFling) {
                    return;
                }
                if (PagerScrollHelper.this.orientation == 0) {
                    onHorizontalIdle();
                    return;
                } else {
                    onVerticalIdle();
                    return;
                }
            }
            if (1 == newState) {
                PagerScrollHelper.this.isFling = false;
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // The only place the offsets change, so scrolls made while this listener is not
            // attached are never counted.
            PagerScrollHelper.this.offsetY += dy;
            PagerScrollHelper.this.offsetX += dx;
        }

        /**
         * With two items partly visible, offsetX beyond 90 dp in either direction moves a page
         * that way, and less snaps back (to the last visible item when negative, to the first when
         * positive). With three visible it centres on the first fully visible item; other counts
         * are left as they are.
         */
        private void onHorizontalIdle() {
            int visibleItems = PagerScrollHelper.this.getVisibleItemCounts();
            if (visibleItems == 2) {
                if (PagerScrollHelper.this.offsetX < 0) {
                    if (PagerScrollHelper.this.view != null && PagerScrollHelper.this.view.canScrollHorizontally(-1)) {
                        if (PagerScrollHelper.this.offsetX < (-DPUtil.dip2px(90.0f))) {
                            PagerScrollHelper.this.scrollHorizontalPrevious();
                            return;
                        } else {
                            PagerScrollHelper.this.scrollHorizontal(PagerScrollHelper.this.getLastPageIndex());
                            return;
                        }
                    }
                    return;
                } else if (PagerScrollHelper.this.offsetX > 0) {
                    if (PagerScrollHelper.this.view != null && PagerScrollHelper.this.view.canScrollHorizontally(1)) {
                        if (PagerScrollHelper.this.offsetX > DPUtil.dip2px(90.0f)) {
                            PagerScrollHelper.this.scrollHorizontalNext();
                            return;
                        } else {
                            PagerScrollHelper.this.scrollHorizontal(PagerScrollHelper.this.getFirstPageIndex());
                            return;
                        }
                    }
                    return;
                } else {
                    return;
                }
            }
            if (visibleItems == 3) {
                PagerScrollHelper.this.scrollHorizontal(PagerScrollHelper.this.getFirstCompleteVisiblePageIndex());
            }
        }

        /**
         * Compares the drag since the last animation end with half the view height, e.g. with
         * height 1000 a dy of -600 goes back, 700 goes forward and 300 returns to the current
         * page.
         */
        private void onVerticalIdle() {
            int dy = PagerScrollHelper.this.offsetY - PagerScrollHelper.this.fromY;
            double threshold = PagerScrollHelper.this.view.getHeight() / 2.0d;
            if (dy < (-threshold)) {
                PagerScrollHelper.this.scrollVerticalPrevious();
            } else if (dy > threshold) {
                PagerScrollHelper.this.scrollVerticalNext();
            } else {
                PagerScrollHelper.this.scrollVerticalRestore();
            }
        }
    }

    public class MyOnFlingListener implements PagerRecyclerView.__OnFlingListener__ {
        @Override // com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide.PagerRecyclerView.__OnFlingListener__
        public boolean onFling(int velocityX, int velocityY) {
            PagerScrollHelper.logV("---onFling---------------------------------------------------------------------");
            PagerScrollHelper.logV("---onFling---velocityX---" + velocityX);
            PagerScrollHelper.logV("---onFling---velocityY---" + velocityY);
            if (PagerScrollHelper.this.orientation == 0) {
                onHorizontalFling(velocityX);
                return true;
            }
            onVerticalFling(velocityY);
            return true;
        }

        /**
         * A negative velocity moves backward and fires the upper listener, a positive one moves
         * forward and fires the lower listener; the listener fires even when no scroll was
         * started.
         */
        private void onHorizontalFling(int velocity) {
            if (velocity < 0) {
                PagerScrollHelper.this.flingHorizontalPrevious();
                PagerScrollHelper.this.scrollHorizontalUpper();
            } else if (velocity > 0) {
                PagerScrollHelper.this.scrollHorizontalNext();
                PagerScrollHelper.this.scrollHorizontalLower();
            } else {
                PagerScrollHelper.this.scrollHorizontalRestore();
            }
        }

        /**
         * Same sign rules as the horizontal case, but the page is resolved through the vertical
         * animator, which does not update index.
         */
        private void onVerticalFling(int velocity) {
            if (velocity < 0) {
                PagerScrollHelper.this.scrollVerticalPrevious();
                PagerScrollHelper.this.scrollVerticalUpper();
            } else if (velocity > 0) {
                PagerScrollHelper.this.scrollVerticalNext();
                PagerScrollHelper.this.scrollVerticalLower();
            } else {
                PagerScrollHelper.this.scrollVerticalRestore();
            }
        }
    }
}
