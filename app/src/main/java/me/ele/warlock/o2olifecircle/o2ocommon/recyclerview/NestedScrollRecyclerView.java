package me.ele.warlock.o2olifecircle.o2ocommon.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link RecyclerView} that combines several {@link Scrollable}s so their scrolling
 * can be handled as a unit.
 * {@link Scrollable}s can be added via code in {@link #addScrollableChild(Scrollable)}.
 * The layout manager must be a {@link NestedLinearLayoutManager}, see
 * {@link #setLayoutManager(RecyclerView.LayoutManager)}.
 *
 */
public class NestedScrollRecyclerView extends RecyclerView implements ScrollableParent {

    public List<Scrollable> mScrollableChildren;
    /**
     * Last ACTION_DOWN position in raw screen coordinates, handed to children as their "consumed"
     * argument; null until the first touch.
     */
    public int[] mLastDownLocation;

    public NestedScrollRecyclerView(Context context) {
        this(context, null);
    }

    public NestedScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent event) {
        // Recorded here and in onTouchEvent so the point is captured whichever of the two receives
        // the DOWN.
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
            mLastDownLocation = new int[]{(int) event.getRawX(),(int) event.getRawY()};
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
            mLastDownLocation = new int[]{(int) event.getRawX(),(int) event.getRawY()};
        }
        return super.onTouchEvent(event);
    }

    /**
     * Duplicates are not checked; adding the same child twice makes it scroll twice per pass.
     */
    public void addScrollableChild(Scrollable scrollable) {
        if (scrollable == null) {
            throw new IllegalArgumentException("Cannot add a null child Scrollable"
                    + " to a RecyclerView");
        }

        if (mScrollableChildren == null) {
            mScrollableChildren = new ArrayList<>();
        }
        mScrollableChildren.add(scrollable);
    }

    public void addScrollableChild(Scrollable scrollable, int index) {
        if (scrollable == null) {
            throw new IllegalArgumentException("Cannot add a null child Scrollable"
                    + " to a RecyclerView");
        }

        if (mScrollableChildren == null) {
            mScrollableChildren = new ArrayList<>();
        }

        int size = mScrollableChildren.size();
        // An out-of-range index appends instead of throwing, e.g. size 2 with index 5 inserts at
        // 2.
        if (index < 0 || index > size) {
            index = size;
        }
        mScrollableChildren.add(index, scrollable);
    }

    public void removeScrollableChild(Scrollable scrollable) {
        if (mScrollableChildren != null && scrollable != null) {
            // Removes only the first occurrence of the child.
            mScrollableChildren.remove(scrollable);
        }
    }

    public void removeScrollableChildAt(int index) {
        if (mScrollableChildren != null && index >= 0 && index < mScrollableChildren.size()) {
            mScrollableChildren.remove(index);
        }
    }

    public boolean hasScrollableChildren() {
        return mScrollableChildren != null && !mScrollableChildren.isEmpty();
    }

    // Hands the scroll to the child Scrollables one after another (in reverse order for
    // negative amounts) until the whole amount has been scrolled.
    @Override public int scrollVerticallyBy(int dy, @Nullable int[] consumed) {

        // Each child is offered only what is still unscrolled. E.g. dy = 30 with children A and B:
        // A takes 10, B is offered 20.
        int result = 0; // Total amount scrolled
        int increment;

        if (hasScrollableChildren()) {
            int size = mScrollableChildren.size();
            int i;
            int limit;
            // Negative amounts visit children from last to first, so the one added last gets the
            // first chance.
            if (dy < 0) {
                i = size - 1; // Start from bottom
                limit = -1;
                increment = -1;
            } else {
                i = 0; // Start from top
                limit = size;
                increment = 1;
            }

            for (; i != limit; i += increment) {
                result += mScrollableChildren.get(i)
                        .scrollVerticallyBy(dy - result, consumed);
                // Stops as soon as the full amount is used up; a partial total is returned when no
                // child can take more.
                if (result == dy) {
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Mirrors scrollVerticallyBy on the x axis.
     */
    @Override public int scrollHorizontallyBy(int dx, @Nullable int[] consumed) {
        int result = 0; // Total amount scrolled
        int increment;

        if (hasScrollableChildren()) {
            int size = mScrollableChildren.size();
            int i;
            int limit;
            if (dx < 0) {
                i = size - 1; // Start from right
                limit = -1;
                increment = -1;
            } else {
                i = 0; // Start from left
                limit = size;
                increment = 1;
            }

            for (; i != limit; i += increment) {
                result += mScrollableChildren.get(i)
                        .scrollHorizontallyBy(dx - result, consumed);
                if (result == dx) {
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Null is rejected too, since null is never an instance of NestedLinearLayoutManager.
        if (!(layout instanceof NestedLinearLayoutManager)) {
            throw new IllegalArgumentException("layout must be instance of "
                    + "NestedScrollRecyclerView.NestedLinearLayoutManager");
        }
        // The previous manager is unlinked so it no longer forwards scrolls to this view.
        if(getLayoutManager() instanceof NestedLinearLayoutManager){//允许修改layoutmanager
            ((NestedLinearLayoutManager) getLayoutManager()).setNestedScrollRecyclerView(null);
        }
        // Linked only after super accepts the manager, so the manager reaches this view only once
        // it is attached.
        super.setLayoutManager(layout);
        ((NestedLinearLayoutManager) layout).setNestedScrollRecyclerView(this);
    }

    /**
     * A {@link LinearLayoutManager} that shares its scrolling with the {@link Scrollable}
     *  children of this {@link NestedScrollRecyclerView}. You can specify this
     *  {@link LayoutManager} in XML or code :
     * <p>1. For example, you can specify this {@link LayoutManager} in XML:</p>
     * <pre>
     *     &lt;me.ele.warlock.o2olifecircle.o2ocommon.recyclerview.NestedScrollRecyclerView
     *         ...
     *         app:layoutManager="me.ele.warlock.o2olifecircle.o2ocommon.recyclerview.
     *         NestedScrollRecyclerView$NestedLinearLayoutManager">
     *
     *         &lt;!-- more properties, e.g. orientation, reverseLayout -->
     *
     *     &lt;/me.ele.warlock.o2olifecircle.o2ocommon.recyclerview.NestedScrollRecyclerView>
     *</pre>
     *
     * <p>2. this {@link LayoutManager} in code:</p>
     * <pre>
     *      NestedScrollRecyclerView rvNested = (NestedScrollRecyclerView) view.findViewById(R.id.rv_nested);
     *      rvNested.setLayoutManager(new NestedScrollRecyclerView.NestedLinearLayoutManager(getContext()));
     * </pre>
     */
    public static class NestedLinearLayoutManager extends LinearLayoutManager {

        public NestedLinearLayoutManager(Context context) {
            super(context);
        }

        public NestedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public NestedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public NestedScrollRecyclerView mRecyclerView;
        public SelfScrollHooker mSelfScrollHooker;

        public void setNestedScrollRecyclerView(NestedScrollRecyclerView recyclerView) {
            this.mRecyclerView = recyclerView;
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Without a linked NestedScrollRecyclerView this behaves like a plain
            // LinearLayoutManager.
            if (mRecyclerView != null) {
                int selfScrolledX = 0;
                // Positive dx scrolls this list first and gives the rest to the children; zero and
                // negative dx go to the children first.
                if (dx > 0) {
                    selfScrolledX += selfScrollHorizontallyBy(dx, recycler, state);
                    int remain = dx - selfScrolledX;
                    if (remain > 0) {
                        selfScrolledX += mRecyclerView.scrollHorizontallyBy(remain,
                                mRecyclerView.mLastDownLocation);
                    }
                } else {
                    int newDy = dx;
                    int appendDy = mRecyclerView.scrollHorizontallyBy(newDy,
                            mRecyclerView.mLastDownLocation);
                    selfScrolledX += appendDy;
                    newDy -= appendDy;
                    // Only a still-negative remainder scrolls this list, so dx = 0 never scrolls
                    // it.
                    if (newDy < 0) {
                        selfScrolledX += selfScrollHorizontallyBy(newDy, recycler, state);
                    }
                }
                return selfScrolledX;
            }
            return selfScrollHorizontallyBy(dx, recycler, state);
        }

        /**
         * Scrolls this list first for positive {@code dy} and hands the rest to the nested
         * {@link Scrollable} children; for other values the children are scrolled first and
         * the rest is scrolled by this list.
         *
         * @param dy The pixels to scroll.
         * @param recycler The Recycler to use for obtaining views for currently visible items
         * @param state The current scroll state for the RecyclerView, which includes
         *              information like the RV padding, adapter size, focused item, etc
         * @return The actual number of pixels scrolled, which
         * may be different from the requested <code>dy</code> value if the content cannot be
         * scrolled up/down by the desired amount.
         */
        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // E.g. dy = 50 and this list scrolls 20: the children are offered the remaining 30 and
            // the total is returned.
            if (mRecyclerView != null) {
                int selfScrolledY = 0;
                if (dy > 0) {//往上滚动
                    // A throw here counts as zero scrolled, so the full dy is offered to the
                    // children.
                    try {
                        selfScrolledY += selfScrollVerticallyBy(dy, recycler, state);
                    } catch (Throwable t) {
                        // ignored, the remaining amount goes to the children
                    }
                    int remain = dy - selfScrolledY;
                    if (remain > 0) {
                        selfScrolledY += mRecyclerView.scrollVerticallyBy(remain,
                                mRecyclerView.mLastDownLocation);
                    }
                } else {
                    // For dy <= 0 the children scroll first, then this list takes what is left; a
                    // child that consumes everything leaves this list in place.
                    int newDy = dy;
                    int appendDy = mRecyclerView.scrollVerticallyBy(newDy,
                            mRecyclerView.mLastDownLocation);
                    selfScrolledY += appendDy;
                    newDy -= appendDy;
                    if (newDy < 0) {
                        selfScrolledY += selfScrollVerticallyBy(newDy, recycler, state);
                    }
                }
                return selfScrolledY;
            }
            return selfScrollVerticallyBy(dy, recycler, state);
        }

        private int selfScrollVerticallyBy(int dy,Recycler recycler, State state) {
            // The hooker may rewrite the amount before this list scrolls; the value returned is
            // what the list actually moved, not the hooked request.
            int newDy = mSelfScrollHooker != null ? mSelfScrollHooker.hookScrollVerticallyBy(dy,recycler,state) : dy;
            int res = super.scrollVerticallyBy(newDy, recycler, state);

            return res;
        }

        private int selfScrollHorizontallyBy(int dx,Recycler recycler, State state) {
            int newDx = mSelfScrollHooker != null ? mSelfScrollHooker.hookScrollHorizontallyBy(dx,recycler,state) : dx;
            int res = super.scrollHorizontallyBy(newDx, recycler, state);

            return res;
        }

        public SelfScrollHooker getSelfScrollHooker() {
            return mSelfScrollHooker;
        }

        public void setSelfScrollHooker(SelfScrollHooker mSelfScrollHooker) {
            this.mSelfScrollHooker = mSelfScrollHooker;
        }

        /**
         * Lets callers adjust the amount this list scrolls by itself, without affecting what is
         * offered to the children.
         */
        public interface SelfScrollHooker {
            int hookScrollVerticallyBy(int dy,Recycler recycler, State state);

            int hookScrollHorizontallyBy(int dx,Recycler recycler, State state);
        }



    }

}
