/*
 * Tracks which list positions a nested RecyclerView has shown and reports them to its
 * CellListRecyclerAdapter. Scroll callbacks first compute a visible bottom edge from the enclosing
 * CoordinatorLayout, AppBarLayout and ViewPager. They then widen a first/last exposed range held
 * in two shared fields. A change of scroll direction, a drag start or a stop triggers this
 * recompute. A drag start sends endExposure for the last position, and a stop exposes every
 * position in the range, sends completeExposure and clears the range; reset restores the starting
 * state.
 */
package me.ele.component.magex.container;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import io.reactivex.functions.Predicate;

import me.ele.android.agent.core.recyclerview.CellListRecyclerAdapter;

public class NestedRecyclerViewExposure extends RecyclerView.OnScrollListener {
    private final String exposureKey = "Home.nestedExposure";

    //下滑时要记住第一个曝光过的位置，及最后一个曝光过的位置，在滚动状态停止的时候上报
    private int scrollDirection = 1; // 最近一次滚动方向，按 dy 的正负判断
    /**
     * Both ends stay -1 until a recompute finds a visible item; -1 in both means there is nothing
     * to report.
     */
    private int firstExposedPosition = -1;// 之前滚动过程中第一个曝光的位置
    private int lastExposedPosition = -1;// 之前滚动过程中最后一个曝光的位置

    public void reset() {
        scrollDirection = 1;
        firstExposedPosition = -1;
        lastExposedPosition = -1;
    }

    /********************************
     *          Scroll Event         *
     *********************************/

    @Override
    public void onScrolled(RecyclerView list, int dx, int dy) {
        super.onScrolled(list, dx, dy);
        if (dy == 0) {
            return;
        }
        // A negative product means dy has the opposite sign to the stored direction, so the range
        // is recomputed only on a reversal, not on every frame; e.g. a stored 1 and dy -8 give -8,
        // and -8 is stored.
        if (scrollDirection * dy < 0) {
            scrollDirection = dy;
            reportExposure(list);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView list, int newState) {
        super.onScrollStateChanged(list, newState);
        //针对往下滑的时候，在滚动停止的瞬间上报第一个屏幕的曝光位置
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // On drag start the range is refreshed and its end reported, but it is kept so the
            // next stop still covers items seen before the drag.
            reportExposure(list);
            flushLast(list);
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The range is refreshed before flushing so the report includes what is on screen when
            // scrolling stops.
            reportExposure(list);
            flushRange(list);
        }
    }

    /********************************
     *      Find out bottom         *
     *********************************/

    private static View findAncestor(View view, Predicate<View> cond) {
        // Tests each parent upward from the view's parent; the test also runs once on the null
        // found above the root, which instanceof tolerates. Predicate exceptions are printed and
        // the walk goes on; null means no match.
        if (view == null) {
            return null;
        }
        View ancestor = view;
        while (true) {
            ancestor = (View) ancestor.getParent();
            try {
                if (cond.test(ancestor)) {
                    return ancestor;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ancestor == null) {
                break;
            }
        }
        return null;
    }

    /**
     * Returns the pixel height of the CoordinatorLayout not covered by the app bar or the
     * ViewPager parent's bottom padding, or 0 without a CoordinatorLayout ancestor; the exposure
     * code treats it as the lowest y in the list that counts as visible.
     */
    public static int getVisibleOffset(final View listView) {
        int viewPagerBottom = 0;

        View viewPager = findAncestor(listView, new Predicate<View>() {
            @Override
            public boolean test(View input) {
                return isViewPager(input);
            }

            public boolean isViewPager(View view) {
                return view instanceof ViewPager;
            }
        });
        // 计算ViewPager底部区域
        if (viewPager != null) {
            View viewPagerParent = (View) viewPager.getParent();
            if (viewPagerParent != null) {
                // The bottom padding of the ViewPager's parent is the height treated as hidden at
                // the bottom.
                viewPagerBottom = viewPagerParent.getPaddingBottom();
            }
        }
        //相对于父类来
        int offset = 0;
        View coordinatorLayout = findAncestor(listView, new Predicate<View>() {
            @Override
            public boolean test(View input) {
                return isCoordinatorLayout(input);
            }

            public boolean isCoordinatorLayout(View view) {
                return view instanceof CoordinatorLayout;
            }
        });
        if (coordinatorLayout instanceof ViewGroup) {
            View appBar = ((ViewGroup) coordinatorLayout).getChildAt(0);
            if (appBar instanceof AppBarLayout) {
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((AppBarLayout) appBar).getLayoutParams()).getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    // The behavior's offset is negative while the bar collapses, so its absolute
                    // value is how much of the app bar has scrolled away.
                    offset = Math.abs(((AppBarLayout.Behavior) behavior).getTopAndBottomOffset());
                }
            }
            // Example: coordinator 2000 px, app bar 600 px collapsed by 200, padding 100 gives
            // 2000 - 400 - 100 = 1500; if child 0 is not an AppBarLayout, its full height is
            // subtracted.
            offset = coordinatorLayout.getHeight() - Math.abs(appBar.getHeight() - offset) - viewPagerBottom;
        }

        return offset;

    }

    /**
     * 根据RecyclerView的滚动情况计算整个容器的曝光范围
     */
    private void reportExposure(RecyclerView listView) {
        int offset = getVisibleOffset(listView);
        dispatchExposure(listView, offset);
    }


    /**
     * Any layout manager other than these two leaves the range unchanged.
     */
    private void dispatchExposure(RecyclerView listView, int offset) {
        RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            updateLinearExposure(listView, offset, (LinearLayoutManager) layoutManager);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            updateStaggeredExposure(listView, offset, (StaggeredGridLayoutManager) layoutManager);
        }
    }

    private void updateLinearExposure(RecyclerView listView, int offset, LinearLayoutManager layoutManager) {
        if (layoutManager == null) {
            return;
        }
        // 根据RecyclerView的滚动情况计算新的曝光范围
        int changePosition = layoutManager.findFirstVisibleItemPosition();
        // An empty list gives position -1, which finds no view, so the first-position step is
        // skipped.
        View firstView = layoutManager.findViewByPosition(changePosition);
        if (firstView != null && firstView.getMeasuredHeight() > 0) {
            // 当前第一个块未曝光
            if (offset <= 10) {
                firstExposedPosition = -1;
                lastExposedPosition = -1;
                return;
            }
            // 处理第一个块是否完全滑出
            if (firstView.getBottom() <= 10) {
                changePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
            // 如果下滑就设置第一个块的位置
            if (changePosition < firstExposedPosition || firstExposedPosition == -1) {
                firstExposedPosition = changePosition;
            }
        }
        changePosition = -1;
        if (offset < listView.getHeight()) {
            // 未滑动到底部的情况下计算最后一个块是否在曝光范围内
            int position = firstExposedPosition;
            // Steps forward from the item after firstExposedPosition while the next item is laid
            // out and shows more than 10 px above the edge. Example: offset 1500 and tops 600,
            // 1200, 1495 for positions 1 to 3 give 2, since 1500 - 1495 is 5. With
            // firstExposedPosition -1 the loop does not run.
            while (position >= 0 && position < listView.getAdapter().getItemCount()) {
                position++;
                View v = layoutManager.findViewByPosition(position);
                if (v == null || v.getTop() > offset || offset - v.getTop() <= 10) {
                    break;
                }
                changePosition = position;
            }
        } else {
            // 滑动到底部的情况下，处理最后一个块是否显示完全
            changePosition = layoutManager.findLastVisibleItemPosition();
            View lastView = layoutManager.findViewByPosition(changePosition);
            if (lastView != null && lastView.getMeasuredHeight() > 0) {
                if (lastView.getTop() > offset || offset - lastView.getTop() <= 10) {
                    changePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                }
            }
        }
        // The last position only grows until the range is cleared, so an item once seen stays in
        // it.
        if (changePosition > lastExposedPosition) {
            lastExposedPosition = changePosition;
        }
    }

    /**
     * Same steps as the linear case, with first positions taken from span 0.
     */
    private void updateStaggeredExposure(RecyclerView listView, int offset, StaggeredGridLayoutManager layoutManager) {
        if (layoutManager == null) {
            return;
        }
        // 根据RecyclerView的滚动情况计算新的曝光范围
        int changePosition = layoutManager.findFirstVisibleItemPositions(null)[0];
        View firstView = layoutManager.findViewByPosition(changePosition);
        if (firstView != null && firstView.getMeasuredHeight() > 0) {
            // 当前第一个块未曝光
            if (offset <= 10) {
                firstExposedPosition = -1;
                lastExposedPosition = -1;
                return;
            }
            // 处理第一个块是否完全滑出
            if (firstView.getBottom() <= 10) {
                changePosition = layoutManager.findFirstCompletelyVisibleItemPositions(null)[0];
            }
            // 如果下滑就设置第一个块的位置
            if (changePosition < firstExposedPosition || firstExposedPosition == -1) {
                firstExposedPosition = changePosition;
            }
        }
        changePosition = -1;
        if (offset < listView.getHeight()) {
            // 未滑动到底部的情况下计算最后一个块是否在曝光范围内
            int position = firstExposedPosition;
            while (position >= 0 && position < listView.getAdapter().getItemCount()) {
                position++;
                View v = layoutManager.findViewByPosition(position);
                if (v == null || v.getTop() > offset || offset - v.getTop() <= 10) {
                    break;
                }
                changePosition = position;
            }
        } else {
            // 滑动到底部的情况下，处理最后一个块是否显示完全
            int[] lastPositions = layoutManager.findLastVisibleItemPositions(null);
            // The value for span 1 is used, falling back to span 0 when span 1 reports 0 or less.
            changePosition = lastPositions[1] <= 0 ? lastPositions[0] : lastPositions[1];

            View lastView = layoutManager.findViewByPosition(changePosition);
            if (lastView != null && lastView.getMeasuredHeight() > 0) {
                if (lastView.getTop() > offset || offset - lastView.getTop() <= 10) {
                    int[] lastCompletelyPositions = layoutManager.findLastCompletelyVisibleItemPositions(null);
                    changePosition = lastCompletelyPositions[1] <= 0 ? lastCompletelyPositions[0] : lastCompletelyPositions[1];
                }
            }
        }
        if (changePosition > lastExposedPosition) {
            lastExposedPosition = changePosition;
        }
    }

    /**
     * 根据之前的第一个和最后一个曝光位置上报
     *
     * @param listView 列表
     */
    private void flushRange(RecyclerView listView) {
        CellListRecyclerAdapter recyclerAdapter = (CellListRecyclerAdapter) listView.getAdapter();
        if (recyclerAdapter != null && !(firstExposedPosition == -1 && lastExposedPosition == -1)) {
            // Exposes each position from first to last inclusive, marks the last complete, then
            // clears the range so the next scroll starts fresh.
            for (int i = firstExposedPosition; i <= lastExposedPosition; i++) {
                recyclerAdapter.exposeItem(i);
            }
            recyclerAdapter.completeExposure(lastExposedPosition);
            firstExposedPosition = -1;
            lastExposedPosition = -1;
        }
    }

    /**
     * 上报全局结束
     *
     * @param listView 列表
     */
    private void flushLast(RecyclerView listView) {
        CellListRecyclerAdapter recyclerAdapter = (CellListRecyclerAdapter) listView.getAdapter();
        if (recyclerAdapter != null && !(firstExposedPosition == -1 && lastExposedPosition == -1)) {
            // Unlike flushRange, this leaves the range in place.
            recyclerAdapter.endExposure(lastExposedPosition);
        }
    }

}
