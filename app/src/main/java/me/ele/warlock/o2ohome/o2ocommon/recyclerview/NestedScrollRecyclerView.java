/*
 * A RecyclerView whose layout manager shares each scroll between the list's own content and an
 * ordered list of Scrollable children registered on this view. setLayoutManager accepts only
 * NestedLinearLayoutManager and links it back to this view. That manager's scroll overrides call
 * this view's scrollVerticallyBy or scrollHorizontallyBy with the part they did not use, passing
 * along the last ACTION_DOWN position. A positive delta goes to the list first and then to the
 * children; a zero or negative delta goes to the children first, walked in reverse order, and then
 * to the list.
 */
package me.ele.warlock.o2ohome.o2ocommon.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import me.ele.warlock.o2ohome.util.LoggerFactory;

/**
 * @file: NestedScrollRecyclerView
 * @brief: 嵌套滚动的recyclerview
 */
public class NestedScrollRecyclerView extends RecyclerView implements ScrollableParent {

    /**
     * Created on first add and null until then, which hasScrollableChildren treats as empty. List
     * order decides which child is offered a scroll first.
     */
    private List<Scrollable> mScrollableChildren;

    public NestedScrollRecyclerView(Context context) {
        this(context, null);
    }

    public NestedScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    // 用一个变量记录最后一次触点位置，同步给子recyclerview
    private int[] mLastDownLocation;

    /**
     * The down point is recorded both here and in onTouchEvent, since a down can reach either
     * path. It holds raw screen coordinates, not view-relative ones, and stays null until the
     * first ACTION_DOWN.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastDownLocation = new int[]{(int) e.getRawX(), (int) e.getRawY()};
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastDownLocation = new int[]{(int) e.getRawX(), (int) e.getRawY()};
        }
        return super.onTouchEvent(e);
    }

    public void addScrollableChild(Scrollable child) {
        if (child == null) {
            throw new IllegalArgumentException("Cannot add a null child Scrollable to a RecyclerView");
        } else {
            if (this.mScrollableChildren == null) {
                this.mScrollableChildren = new ArrayList<>();
            }
            this.mScrollableChildren.add(child);
        }
    }

    /**
     * An index outside 0..size becomes an append: with two children, an index of 5 or -1 inserts
     * at position 2.
     */
    public void addScrollableChild(Scrollable child, int index) {
        if (child == null) {
            throw new IllegalArgumentException("Cannot add a null child Scrollable to a RecyclerView");
        } else {
            if (this.mScrollableChildren == null) {
                this.mScrollableChildren = new ArrayList<>();
            }

            int childCount = this.mScrollableChildren.size();
            if (index < 0 || index > childCount) {
                index = childCount;
            }

            this.mScrollableChildren.add(index, child);
        }
    }

    public void removeScrollableChild(Scrollable child) {
        if (this.mScrollableChildren != null && child != null) {
            this.mScrollableChildren.remove(child);
        }
    }

    /**
     * An out-of-range index is ignored without an error.
     */
    public void removeScrollableChildAt(int index) {
        if (this.mScrollableChildren != null && index >= 0 && index < this.mScrollableChildren.size()) {
            this.mScrollableChildren.remove(index);
        }
    }

    boolean hasScrollableChildren() {
        return this.mScrollableChildren != null && !this.mScrollableChildren.isEmpty();
    }

    /**
     * Each child gets what is left, dy minus the sum reported so far, and its return value is
     * added to that sum. The walk stops once the sum equals dy. For dy = 30, a first child
     * returning 10 leaves 20 for the next; a return of 20 there ends the walk with 30. With dy = 0
     * the walk ends after the first child if it returns 0, and with no children the result is 0.
     */
    @Override
    public int scrollVerticallyBy(int dy, int[] touchPoint) {
        int dyUnconsumed = 0;

        // 让子Scrollable依次处理，直到dy被完全消费
        if (hasScrollableChildren()) {
            int n = this.mScrollableChildren.size();
            int i = 0;
            // dy<0时倒序遍历子Scrollable
            int v;
            // For negative dy the walk runs from the last child down to index 0, with -1 as the
            // stop value.
            if (dy < 0) {
                i = n - 1;
                n = -1;
                v = -1;
            } else {
                v = 1;
            }

            while (i != n) {
                dyUnconsumed += mScrollableChildren.get(i).scrollVerticallyBy(dy - dyUnconsumed, touchPoint);

                if (dyUnconsumed == dy) {
                    return dyUnconsumed;
                }

                i += v;
            }
        }

        return dyUnconsumed;
    }

    /**
     * Same distribution as scrollVerticallyBy, applied to dx.
     */
    @Override
    public int scrollHorizontallyBy(int dx, int[] touchPoint) {
        int dxUnconsumed = 0;

        // 让子Scrollable依次处理，直到dx被完全消费
        if (hasScrollableChildren()) {
            int n = this.mScrollableChildren.size();
            int i = 0;
            // dx<0时倒序遍历子Scrollable
            int v;
            if (dx < 0) {
                i = n - 1;
                n = -1;
                v = -1;
            } else {
                v = 1;
            }

            while (i != n) {
                dxUnconsumed += mScrollableChildren.get(i).scrollHorizontallyBy(dx - dxUnconsumed, touchPoint);

                if (dxUnconsumed == dx) {
                    return dxUnconsumed;
                }

                i += v;
            }
        }

        return dxUnconsumed;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // A null layout throws too, since instanceof is false for null.
        if (!(layout instanceof NestedLinearLayoutManager)) {
            throw new IllegalArgumentException("layout must be instance of NestedScrollRecyclerView.NestedLinearLayoutManager");
        }

        // The old manager's back reference is cleared first, so it no longer forwards scrolls into
        // this view once it is replaced.
        if (getLayoutManager() instanceof NestedLinearLayoutManager) {
            ((NestedLinearLayoutManager) getLayoutManager()).setNestedScrollRecyclerView(null);
        }

        super.setLayoutManager(layout);
        ((NestedLinearLayoutManager) layout).setNestedScrollRecyclerView(this);
    }

    /**
     * A LinearLayoutManager that shares each scroll with the Scrollable children of the
     * NestedScrollRecyclerView it is attached to. Without that link it scrolls like a plain
     * LinearLayoutManager.
     */
    public static class NestedLinearLayoutManager extends LinearLayoutManager {

        private NestedScrollRecyclerView mRecyclerView;
        private SelfScrollHooker mSelfScrollHooker;

        public NestedLinearLayoutManager(Context context) {
            super(context);
        }

        public NestedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public NestedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public void setNestedScrollRecyclerView(NestedScrollRecyclerView recyclerView) {
            this.mRecyclerView = recyclerView;
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            int dxScrolled;

            // 如果没有父级RecyclerView，仅将自身滚动
            if (mRecyclerView != null) {
                // 如果手指向左滑动(dx>0)，优先让自己滚动
                if (dx > 0) {
                    // 优先让自身滚动
                    dxScrolled = selfScrollHorizontallyBy(dx, recycler, state);
                    // For dx = 50 where the list can move only 20, the other 30 goes to the
                    // children, and the result is 20 plus what they report. For dx = -40 the
                    // children get -40 first; if they report -15, the list scrolls the remaining
                    // -25.
                    int dxUnConsumed = dx - dxScrolled;
                    // 仅当优先让自身滚动但未完全消费dx，才让父ScrollableParent(这里是RecyclerView)滚动
                    if (dxUnConsumed > 0) {
                        dxScrolled += mRecyclerView.scrollHorizontallyBy(dxUnConsumed, mRecyclerView.mLastDownLocation);
                    }
                } else {// 如果手指向右滑动(dx<=0)，优先让父ScrollableParent(这里是RecyclerView)滚动
                    dxScrolled = mRecyclerView.scrollHorizontallyBy(dx, mRecyclerView.mLastDownLocation);
                    int dxUnConsumed = dx - dxScrolled;
                    // 仅当优先让父ScrollableParent(这里是RecyclerView)滚动但未完全消费dx，才让自身滚动
                    if (dxUnConsumed < 0) {
                        dxScrolled += selfScrollHorizontallyBy(dxUnConsumed, recycler, state);
                    }
                }
            } else {
                dxScrolled = selfScrollHorizontallyBy(dx, recycler, state);
            }

            return dxScrolled;
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            int dyScrolled;

            // 如果没有父级RecyclerView，仅将自身滚动
            if (mRecyclerView != null) {
                // 如果手指向上滑动(dy>0)，优先让自己滚动
                if (dy > 0) {
                    // 优先让自身滚动
                    dyScrolled = 0;
                    // A failure in the list's own vertical scroll is logged and counted as 0
                    // consumed, so the whole dy is then offered to the children.
                    try {
                        dyScrolled = selfScrollVerticallyBy(dy, recycler, state);
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("NestedScrollRecyclerView", e);
                    }
                    int dyUnConsumed = dy - dyScrolled;
                    // 仅当优先让自身滚动但未完全消费dy，才让父ScrollableParent(这里是RecyclerView)滚动
                    if (dyUnConsumed > 0) {
                        dyScrolled += mRecyclerView.scrollVerticallyBy(dyUnConsumed, mRecyclerView.mLastDownLocation);
                    }
                } else {// 如果手指向下滑动(dy<=0)，优先让父ScrollableParent(这里是RecyclerView)滚动
                    // A zero dy also takes this branch: the children are asked first, and the list
                    // scrolls only if they report a negative difference.
                    dyScrolled = mRecyclerView.scrollVerticallyBy(dy, mRecyclerView.mLastDownLocation);
                    int dyUnConsumed = dy - dyScrolled;
                    // 仅当优先让父ScrollableParent(这里是RecyclerView)滚动但未完全消费dy，才让自身滚动
                    if (dyUnConsumed < 0) {
                        dyScrolled += selfScrollVerticallyBy(dyUnConsumed, recycler, state);
                    }
                }
            } else {
                dyScrolled = selfScrollVerticallyBy(dy, recycler, state);
            }

            return dyScrolled;
        }

        /**
         * The hooker may rewrite the delta before LinearLayoutManager applies it. The return value
         * is what the list actually scrolled, and callers subtract it from the original delta, not
         * the rewritten one.
         */
        private int selfScrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // 调用父类的方法，让自身滚动
            return super.scrollVerticallyBy(mSelfScrollHooker != null ?
                            mSelfScrollHooker.hookScrollVerticallyBy(dy, recycler, state) : dy,
                    recycler, state);
        }

        private int selfScrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // 调用父类的方法，让自身滚动
            return super.scrollHorizontallyBy(mSelfScrollHooker != null ?
                            mSelfScrollHooker.hookScrollHorizontallyBy(dx, recycler, state) : dx,
                    recycler, state);
        }

        /**
         * 自身滚动时，钩住dx/dy，返回修改后的dx/dy
         */
        public interface SelfScrollHooker {
            /**
             * 钩住dx，返回修改后的dx
             */
            int hookScrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state);

            /**
             * 钩住dy，返回修改后的dy
             */
            int hookScrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state);
        }

        public SelfScrollHooker getSelfScrollHooker() {
            return mSelfScrollHooker;
        }

        /**
         * With null, deltas reach LinearLayoutManager unchanged.
         */
        public void setSelfScrollHooker(SelfScrollHooker selfScrollHooker) {
            this.mSelfScrollHooker = selfScrollHooker;
        }
    }
}
