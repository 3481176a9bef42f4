/*
 * A RecyclerView that shares each scroll between its own content and a list of registered
 * Scrollable children. It only accepts a NestedLinearLayoutManager, which receives every scroll.
 * For a positive delta, the manager scrolls its own content first and passes what is left to the
 * children. For a zero or negative delta, the children go first and the remainder scrolls the view
 * itself. The children are offered the unconsumed distance in turn, and each call also carries the
 * raw screen position of the last down touch. An optional SelfScrollHooker can rewrite the delta
 * before the manager scrolls its own content.
 */
package me.ele.warlock.o2okb.o2ocommon.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import me.ele.warlock.o2okb.util.LoggerFactory;

/**
 * RecyclerView which supports nested scrolling of sub RecyclerViews.
 * When scrolling forward, the RecyclerView scrolls itself first and passes the rest to the sub RecyclerViews;
 * when scrolling backward, the sub RecyclerViews scroll first and the rest scrolls the RecyclerView itself.
 */

public class NestedScrollRecyclerView extends RecyclerView implements ScrollableParent {

    /**
     * Created on the first add, so it stays null until then; every reader checks for null or goes
     * through hasScrollableChildren.
     */
    private List<Scrollable> mScrollableChildren;
    /**
     * Raw screen x and y of the most recent ACTION_DOWN, taken in either touch callback. It is
     * null before the first down and is handed to every child scroll call as its location
     * argument.
     */
    private int[] mLastDownLocation;

    public NestedScrollRecyclerView(Context context) {
        this(context, null, 0);
    }

    public NestedScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A down is recorded in both callbacks, so the location is refreshed whichever of the two
        // paths the gesture takes through this view.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastDownLocation = new int[]{(int) event.getRawX(), (int) event.getRawY()};
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastDownLocation = new int[]{(int) event.getRawX(), (int) event.getRawY()};
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void addScrollableChild(Scrollable scrollable) {
        if (scrollable == null) {
            throw new IllegalArgumentException("Cannot add a null child Scrollable to a RecyclerView");
        }
        if (mScrollableChildren == null) {
            mScrollableChildren = new ArrayList<>();
        }
        mScrollableChildren.add(scrollable);
    }

    @Override
    public void addScrollableChild(Scrollable scrollable, int index) {
        if (scrollable == null) {
            throw new IllegalArgumentException("Cannot add a null child Scrollable to a RecyclerView");
        }
        if (mScrollableChildren == null) {
            mScrollableChildren = new ArrayList<>();
        }
        final int childCount = mScrollableChildren.size();
        // An out-of-range index appends instead of throwing: with 2 children, an index of 5 or -1
        // both become 2.
        if (index < 0 || index > childCount) {
            index = childCount;
        }

        mScrollableChildren.add(index, scrollable);
    }

    @Override
    public void removeScrollableChild(Scrollable scrollable) {
        if (mScrollableChildren != null && scrollable != null) {
            // Adding the same child twice is allowed, and remove(Object) drops only its first
            // occurrence.
            mScrollableChildren.remove(scrollable);
        }
    }

    @Override
    public void removeScrollableChildAt(int index) {
        // An index outside the list is ignored silently rather than throwing.
        if (mScrollableChildren != null && index >= 0 && index < mScrollableChildren.size()) {
            mScrollableChildren.remove(index);
        }
    }

    boolean hasScrollableChildren() {
        return mScrollableChildren != null && !mScrollableChildren.isEmpty();
    }

    /**
     * Returns the total consumed by the children, or 0 when none are registered. Each child is
     * offered dy minus what earlier children already took. For example, with dy = 30 and children
     * A and B: A takes 10, so B is offered 20; if B takes 20, the sum reaches 30 and the loop
     * stops.
     */
    @Override
    public int scrollVerticallyBy(int dy, @Nullable int[] location) {
        int scrolledY = 0;
        if (hasScrollableChildren()) {
            int child = 0;
            int last = mScrollableChildren.size();
            int step = 1;
            // Negative deltas walk the list from last to first. In both directions, last is an
            // exclusive end, either size or -1.
            if (dy < 0) {
                child = last - 1;
                last = -1;
                step = -1;
            }

            for (int i = child; i != last; i = i + step) {
                scrolledY += mScrollableChildren.get(i).scrollVerticallyBy(dy - scrolledY, location);
                // if all dy is consumed, break
                if (scrolledY == dy) {
                    break;
                }
            }
        }

        return scrolledY;
    }

    @Override
    public int scrollHorizontallyBy(int dx, @Nullable int[] location) {
        int scrolledX = 0;
        if (hasScrollableChildren()) {
            int child = 0;
            int last = mScrollableChildren.size();
            int step = 1;
            if (dx < 0) {
                child = last - 1;
                last = -1;
                step = -1;
            }

            for (int i = child; i != last; i = i + step) {
                scrolledX += mScrollableChildren.get(i).scrollHorizontallyBy(dx - scrolledX, location);
                if (scrolledX == dx) {
                    break;
                }
            }
        }

        return scrolledX;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // A null layout also fails this instanceof test, so clearing the manager throws.
        if (!(layout instanceof NestedLinearLayoutManager)) {
            throw new IllegalArgumentException("layout must be instance" +
                    " of NestedScrollRecyclerView.NestedLinearLayoutManager");
        }

        // The outgoing manager's back-reference is cleared first, so if it is reused elsewhere it
        // no longer pushes scrolls to this view's children.
        if (getLayoutManager() instanceof NestedLinearLayoutManager) {
            ((NestedLinearLayoutManager) getLayoutManager()).setNestedScrollRecyclerView(null);
        }

        super.setLayoutManager(layout);
        NestedLinearLayoutManager nestedLayoutManager = (NestedLinearLayoutManager) layout;
        nestedLayoutManager.setNestedScrollRecyclerView(this);
    }

    public static class NestedLinearLayoutManager extends LinearLayoutManager {

        /**
         * Set by setLayoutManager. While it is null, both scroll methods act like a plain
         * LinearLayoutManager, still passing through the hook.
         */
        private NestedScrollRecyclerView nestedRecyclerView;
        /**
         * Optional. When it is null, the requested delta goes to LinearLayoutManager unchanged.
         */
        private SelfScrollHooker selfScrollHooker;

        public NestedLinearLayoutManager(Context context) {
            super(context);
        }

        public NestedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public NestedLinearLayoutManager(Context context, AttributeSet attrs,
                                         int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public void setNestedScrollRecyclerView(NestedScrollRecyclerView recyclerView) {
            nestedRecyclerView = recyclerView;
        }

        // when the recyclerview scrolls forward it scrolls itself first, then the sub recyclerviews;
        // when it scrolls backward the sub recyclerviews scroll first
        @Override
        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
            if (nestedRecyclerView == null) {
                return hookedScrollHorizontallyBy(dx, recycler, state);
            }

            int scrolledX;
            // Forward case: with dx = 50, if the own scroll consumes 20, the remaining 30 goes to
            // the children, and the method reports the sum.
            if (dx > 0) {
                scrolledX = hookedScrollHorizontallyBy(dx, recycler, state);
                int remainingOffset = dx - scrolledX;
                if (remainingOffset > 0) {
                    scrolledX += nestedRecyclerView.scrollHorizontallyBy(
                            remainingOffset, nestedRecyclerView.mLastDownLocation);
                }
            } else {
                // Zero or negative case, children first: with dx = -40, if the children take -15,
                // the view itself is asked to scroll -25.
                scrolledX = nestedRecyclerView.scrollHorizontallyBy(dx, nestedRecyclerView.mLastDownLocation);
                int remainingOffset = dx - scrolledX;
                if (remainingOffset < 0) {
                    scrolledX += hookedScrollHorizontallyBy(remainingOffset, recycler, state);
                }
            }

            return scrolledX;
        }

        @Override
        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            if (nestedRecyclerView == null) {
                return hookedScrollVerticallyBy(dy, recycler, state);
            }

            int scrolledY;
            if (dy > 0) {
                scrolledY = 0;
                // Only this forward vertical self-scroll is guarded. Any Throwable is logged and
                // leaves scrolledY at 0, so the whole dy is then offered to the children.
                try {
                    scrolledY = hookedScrollVerticallyBy(dy, recycler, state);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("NestedScrollRecyclerView", e);
                }

                int remainingOffset = dy - scrolledY;
                if (remainingOffset > 0) {
                    scrolledY += nestedRecyclerView.scrollVerticallyBy(remainingOffset,
                            nestedRecyclerView.mLastDownLocation);
                }
            } else {
                scrolledY = nestedRecyclerView.scrollVerticallyBy(dy, nestedRecyclerView.mLastDownLocation);
                int remainingOffset = dy - scrolledY;
                // The self-scroll runs only while some negative distance remains after the
                // children have scrolled.
                if (remainingOffset < 0) {
                    scrolledY = scrolledY + hookedScrollVerticallyBy(remainingOffset, recycler, state);
                }
            }

            return scrolledY;
        }

        /**
         * The caller works out the remainder from what LinearLayoutManager reports for the hooked
         * delta, not from the original dy.
         */
        private int hookedScrollVerticallyBy(int dy, Recycler recycler, State state) {
            int hookedDy = dy;
            if (selfScrollHooker != null) {
                hookedDy = selfScrollHooker.hookScrollVerticallyBy(dy, recycler, state);
            }
            return super.scrollVerticallyBy(hookedDy, recycler, state);
        }

        /**
         * Horizontal counterpart of hookedScrollVerticallyBy: the hook may replace dx before
         * LinearLayoutManager scrolls.
         */
        private int hookedScrollHorizontallyBy(int dx, Recycler recycler, State state) {
            int hookedDx = dx;
            if (selfScrollHooker != null) {
                hookedDx = selfScrollHooker.hookScrollHorizontallyBy(dx, recycler, state);
            }
            return super.scrollHorizontallyBy(hookedDx, recycler, state);
        }

        public SelfScrollHooker getSelfScrollHooker() {
            return selfScrollHooker;
        }

        public void setSelfScrollHooker(SelfScrollHooker selfScrollHooker) {
            this.selfScrollHooker = selfScrollHooker;
        }

        /**
         * Each hook receives the requested delta plus the recycler and state, and returns the
         * delta that LinearLayoutManager will actually scroll this view by.
         */
        public interface SelfScrollHooker {
            int hookScrollVerticallyBy(int dy, Recycler recycler, State state);
            int hookScrollHorizontallyBy(int dx, Recycler recycler, State state);
        }
    }
}
