/*
 * Steps a list through a set of item indexes. An empty list jumps straight to the top. Otherwise
 * each call advances a cursor kept in lastPosition and smooth-scrolls the next sorted index so it
 * snaps to the top. Once that scroll stops, a delayed scrollBy moves the view back by a fixed
 * offset.
 */
package me.ele.shopping.ui.home;

import android.graphics.PointF;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import me.ele.DisplayUtils;
import me.ele.components.recyclerview.EMRecyclerView;

public class HomeScrollHelper {
    private EMRecyclerView recyclerView;
    /**
     * Cursor into the sorted index list. Starting at -1 makes the first call pick element 0, and
     * scrollToTop leaves it unchanged.
     */
    private int lastPosition = -1;

    public HomeScrollHelper(EMRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void updateItems(List<Integer> shopPositions) {
        if (shopPositions.isEmpty()) {
            scrollToTop();
        } else {
            scrollToNextItem(shopPositions);
        }
    }

    private void scrollToTop() {
        recyclerView.getRecyclerView().scrollToPosition(0);
    }

    private void scrollToNextItem(List<Integer> traceCardIndexes) {
        // Sorts the caller's list in place, so the cursor walks the indexes in ascending order.
        Collections.sort(traceCardIndexes);
        lastPosition++;
        // Wraps past the end: with three indexes the cursor goes 0, 1, 2, then 3 resets to 0.
        lastPosition = lastPosition >= traceCardIndexes.size() ? 0 : lastPosition;
        smoothScrollToItem(recyclerView, traceCardIndexes.get(lastPosition));
    }

    private void smoothScrollToItem(final EMRecyclerView recyclerView, int index) {
        final RecyclerView rv = recyclerView.getRecyclerView();
        // Shifts by the header count, minus one for index 0: index 5 with 2 headers gives 7, and
        // index 0 with 2 headers gives 1.
        final int position = index + recyclerView.getHeaderViewsCount() - (index == 0 ? 1 : 0);
        final LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        // If that position already sits fully visible at the top, nothing scrolls, though the
        // cursor has still advanced.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == position) {
            return;
        }
        final int distance = index == 0 ? DisplayUtils.dp(40.0F) : DisplayUtils.dp(70.0F);
        final LinearSmoothScroller scroller = new LinearSmoothScroller(rv.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return layoutManager.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected void onStop() {
                super.onStop();
                // Once the scroll settles, step back by a fixed offset.
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rv.scrollBy(0, -distance);
                    }
                }, 100);
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }
}
