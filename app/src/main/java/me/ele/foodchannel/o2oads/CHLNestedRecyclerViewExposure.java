/*
 * Tracks which adapter positions of a nested RecyclerView have scrolled into view above a shade
 * line, and reports them to the adapter as visible. The scroll callbacks run exposeVisibleItems
 * when a drag starts, when the scroll direction flips, and on idle. exposeVisibleItems computes
 * the shade line from the app bar and coordinator heights, or from the list height, then widens
 * the shared firstExposedPos/lastExposedPos range through the linear or staggered collector. Only
 * on idle does notifyExposedCells walk that range, call onCellVisible for each position and clear
 * it, so the range builds up across a whole gesture.
 */
package me.ele.foodchannel.o2oads;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;

import io.reactivex.functions.Predicate;

import me.ele.android.agent.core.recyclerview.CellListRecyclerAdapter;
import me.ele.base.utils.DensityUtils;

/**
 * The shade line follows the app bar only when both layouts have been set through their setters;
 * otherwise the list's own height is used.
 */
public class CHLNestedRecyclerViewExposure extends RecyclerView.OnScrollListener {

    private final String exposureKey = "Home.nestedExposure";
    /**
     * Lowest position in the current range, or -1 when empty; it only moves down until a
     * notification or reset clears it.
     */
    private int firstExposedPos = -1;
    /**
     * Highest position counted as exposed, or -1 when empty; each pass can only raise it, until it
     * is cleared.
     */
    private int lastExposedPos = -1;
    /**
     * Sign of the scroll direction that last triggered a pass; starting at 1 means the first
     * upward scroll (negative dy) triggers one.
     */
    private int lastScrollDy = 1;
    /**
     * Pixel size of 1dp, filled lazily on the first header computation; 0 means not yet computed.
     */
    private int extraOffset;

    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public void setCoordinatorLayout(CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
    }

    /**
     * Drops the range without notifying and restores the initial direction, so the next upward
     * scroll triggers a pass again.
     */
    public void reset() {
        lastScrollDy = 1;
        firstExposedPos = -1;
        lastExposedPos = -1;
    }

    private static View findAncestor(View view, Predicate<View> predicate) {
        if (view == null) {
            return null;
        }
        do {
            view = (View) view.getParent();
            try {
                if (predicate.test(view)) {
                    return view;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (view != null);
        return null;
    }


    /**
     * Runs a pass only when dy has the opposite sign to the stored direction: with lastScrollDy 1,
     * dy -5 gives -5 < 0, so it stores -5 and exposes; a later dy -3 gives 15 > 0 and does nothing
     * until a positive dy flips it back.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A zero dy carries no direction and would make the product zero, so it is ignored.
        if (dy == 0) {
            return;
        }
        // dy different directions
        if (lastScrollDy * dy < 0) {
            lastScrollDy  = dy;
            exposeVisibleItems(recyclerView);
        }
    }

    /**
     * A drag start and idle both record what is in view; only idle flushes the accumulated range
     * to the adapter.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            exposeVisibleItems(recyclerView);
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            exposeVisibleItems(recyclerView);
            notifyExposedCells(recyclerView);
        }
    }

    /**
     * Returns the y used as the shade line: coordinator height minus the app bar's still-visible
     * height plus 1dp. For a 2000px coordinator, a 600px app bar, offset -200 and 1dp = 3px, that
     * is 2000 - 400 + 3 = 1603. Without both layouts it is the list height, so the whole list
     * counts.
     */
    private int computeHeaderOffset(View rv) {
        if (appBarLayout != null && coordinatorLayout != null) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
            int topAndBottomOffset = 0;
            // Any other behavior leaves the offset at 0, treating the app bar as fully expanded.
            if (behavior instanceof AppBarLayout.Behavior) {
                topAndBottomOffset = ((AppBarLayout.Behavior) behavior).getTopAndBottomOffset();
            }
            // extra 1dp added to the shade line, computed once
            if (extraOffset == 0) {
                extraOffset = DensityUtils.dp2px(1.0F);
            }
            return coordinatorLayout.getHeight() - Math.abs(appBarLayout.getHeight() - Math.abs(topAndBottomOffset)) + extraOffset;
        }
        return rv.getHeight();
    }

    private void exposeVisibleItems(RecyclerView nestedRecyclerView) {
        int shadeTop = computeHeaderOffset(nestedRecyclerView);
        exposeByLayoutManager(nestedRecyclerView, shadeTop);
    }

    private void exposeByLayoutManager(RecyclerView nestedRecyclerView, int shadeTop) {
        RecyclerView.LayoutManager layoutManager = nestedRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            collectLinearExposure(nestedRecyclerView, shadeTop, (LinearLayoutManager) layoutManager);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            collectStaggeredExposure(nestedRecyclerView, shadeTop, (StaggeredGridLayoutManager) layoutManager);
        }
    }


    /**
     * Widens the range for a linear list; the first end comes from the first visible item, while
     * the last end depends on whether the shade line cuts the list or lies at or below its bottom.
     */
    private void collectLinearExposure(RecyclerView nestedRecyclerView, int shadeTop, LinearLayoutManager manager) {
        if (manager == null) {
            return;
        }
        int firstVisiblePosition = manager.findFirstVisibleItemPosition();
        View startView = manager.findViewByPosition(firstVisiblePosition);
        int realFirst = -1;
        if (startView != null && startView.getMeasuredHeight() > 0) {
            // A shade line within 10px of the top means nothing counts as exposed, so the range is
            // dropped without notifying.
            if (shadeTop <= 10) {
                firstExposedPos = -1;
                lastExposedPos = -1;
                return;
            }
            // A first item showing 10px or less is skipped in favor of the first fully visible
            // one.
            if (startView.getBottom() <= 10) {
                firstVisiblePosition = manager.findFirstCompletelyVisibleItemPosition();
            }
            if (firstVisiblePosition < firstExposedPos || firstExposedPos == -1) {
                firstExposedPos = firstVisiblePosition;
            }
        }
        int lastVisiblePosition = -1;
        // shade line inside the list: walk down past the first exposed item
        if (shadeTop < nestedRecyclerView.getHeight()) {
            // The increment comes before the lookup, so firstExposedPos itself is never taken as
            // the last end. The walk stops at the first item that is not laid out, or whose top is
            // not more than 10px above the line. With firstExposedPos 4, tops 300 and 600 for
            // items 5 and 6, and a line at 605, item 5 counts and item 6 (only 5px above) stops
            // the walk, giving 5.
            for (int loopPos = firstExposedPos; loopPos >= 0 && loopPos < nestedRecyclerView.getAdapter().getItemCount(); ) {
                loopPos++;
                View mCSCRecyclerView = manager.findViewByPosition(loopPos);
                if (mCSCRecyclerView != null) {
                    if (mCSCRecyclerView.getTop() <= shadeTop && (shadeTop - mCSCRecyclerView.getTop()) > 10) {
                        lastVisiblePosition = loopPos;
                        realFirst = lastVisiblePosition;
                    } else break;
                } else break;
            }
        } else {
            // The line is at or below the list bottom. The last visible item is used, unless its
            // top is below the line or within 10px above it; then the last fully visible item is
            // used instead.
            lastVisiblePosition = manager.findLastVisibleItemPosition();
            View lastView = manager.findViewByPosition(lastVisiblePosition);
            boolean isValidView = lastView != null && lastView.getMeasuredHeight() > 0;
            if (isValidView && (lastView.getTop() > shadeTop || (shadeTop - lastView.getTop()) <= 10)) {
                lastVisiblePosition = manager.findLastCompletelyVisibleItemPosition();
            }
            realFirst = lastVisiblePosition;
        }
        // lastExposedPos only grows; a result of -1, for example when no item after the first
        // passed the walk, leaves it unchanged.
        if (realFirst > lastExposedPos) {
            lastExposedPos = realFirst;
        }
    }

    /**
     * Same steps as the linear collector, with the first end taken from the first span's entry.
     */
    private void collectStaggeredExposure(RecyclerView nestedRecyclerView, int shadeTop, StaggeredGridLayoutManager manager) {
        if (manager == null) {
            return;
        }
        int[] firstPositions = manager.findFirstVisibleItemPositions(null);
        int firstVisiblePositions = firstPositions[0];
        View startView = manager.findViewByPosition(firstVisiblePositions);
        int realFirst = -1;
        boolean isValidView;
        if (startView != null && startView.getMeasuredHeight() > 0) {
            if (shadeTop <= 10) {
                firstExposedPos = -1;
                lastExposedPos = -1;
                return;
            }
            if (startView.getBottom() <= 10) {
                firstPositions = manager.findFirstCompletelyVisibleItemPositions(null);
                firstVisiblePositions = firstPositions[0];
            }
            if (firstVisiblePositions < firstExposedPos || firstExposedPos == -1) {
                firstExposedPos = firstVisiblePositions;
            }
        }
        int lastVisiblePosition = -1;
        // shade line inside the list: walk down past the first exposed item
        if (shadeTop < nestedRecyclerView.getHeight()) {
            for (int loopPos = firstExposedPos; loopPos >= 0 && loopPos < nestedRecyclerView.getAdapter().getItemCount(); ) {
                loopPos++;
                View mCSCRecyclerView = manager.findViewByPosition(loopPos);
                if (mCSCRecyclerView != null) {
                    if (mCSCRecyclerView.getTop() <= shadeTop && (shadeTop - mCSCRecyclerView.getTop()) > 10) {
                        lastVisiblePosition = loopPos;
                        realFirst = lastVisiblePosition;
                    } else break;
                } else break;
            }
        } else {
            int[] lastPositions = manager.findLastVisibleItemPositions(null);
            // Takes the second span's last position when it is positive, otherwise the first
            // span's.
            if (lastPositions[1] > 0) {
                lastVisiblePosition = lastPositions[1];
            } else {
                lastVisiblePosition = lastPositions[0];
            }
            View lastView = manager.findViewByPosition(lastVisiblePosition);
            isValidView = lastView != null && lastView.getMeasuredHeight() > 0;
            if (isValidView && (lastView.getTop() > shadeTop
                    || (shadeTop - lastView.getTop()) <= 10)) {
                lastPositions = manager.findLastCompletelyVisibleItemPositions(null);
                if (lastPositions[1] > 0) {
                    lastVisiblePosition = lastPositions[1];
                } else {
                    lastVisiblePosition = lastPositions[0];
                }
            }
            realFirst = lastVisiblePosition;
        }
        if (realFirst > lastExposedPos) {
            lastExposedPos = realFirst;
        }
    }


    /**
     * Calls onCellVisible for each position from firstExposedPos through lastExposedPos inclusive;
     * for example, 3 to 7 notifies five cells. It runs only when at least one end is set, and the
     * cast needs the adapter to be a CellListRecyclerAdapter.
     */
    private void notifyExposedCells(RecyclerView nestedRecyclerView) {
        CellListRecyclerAdapter adapter = (CellListRecyclerAdapter) nestedRecyclerView.getAdapter();
        if (adapter != null && (firstExposedPos != -1 || lastExposedPos != -1)) {
            for (int i = firstExposedPos; i <= lastExposedPos; i++) {
                adapter.onCellVisible(i);
            }
            // 通知曝光一波之后，清空状态
            firstExposedPos = -1;
            lastExposedPos = -1;

        }
    }

}
