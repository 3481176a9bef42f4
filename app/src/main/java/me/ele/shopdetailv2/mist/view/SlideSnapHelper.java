/*
 * Snaps a horizontal RecyclerView so an item's start edge lines up with the list's start padding,
 * and limits a fling to about one screen of items. findSnapView picks the first visible item or
 * the next one depending on how much of it still shows. calculateDistanceToFinalSnap measures how
 * far that item is from the start. findTargetSnapPosition turns fling velocity into an item count
 * using the average child width, and createSmoothScroller animates there with deceleration.
 * attachToRecyclerView must run before any scroller is created, because the scroller reads the
 * stored RecyclerView.
 */
package me.ele.shopdetailv2.mist.view;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class SlideSnapHelper extends SnapHelper {
    /**
     * Scroll speed of 40 ms per inch, turned into ms per pixel with the screen density in
     * calculateSpeedPerPixel.
     */
    private static final float MILLISECONDS_PER_INCH = 40f;
    /**
     * Fallback average width of 1 px, so a fling's pixel distance counts as that many items until
     * maxSkipDistance clamps it.
     */
    private static final float DEFAULT_ITEM_SIZE = 1.0f;
    private RecyclerView recyclerView;
    /**
     * Created for the first LayoutManager passed in and reused on every later call.
     */
    private OrientationHelper horizontalHelper;

    @Override
    @Nullable
    protected RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        return createSmoothScroller(layoutManager);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        // Only the x distance is computed; y stays 0, so a vertical layout never snaps.
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        return out;
    }

    /**
     * targetView距离父容器start的距离
     */
    private int distanceToStart(View targetView, OrientationHelper helper) {
        // Negative when the item has scrolled past the start, e.g. decorated start -120 with
        // padding 0 gives -120, scrolling it back into alignment.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    @Nullable
    protected LinearSmoothScroller createSmoothScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }

        // Uses the RecyclerView stored by attachToRecyclerView for both the context and the layout
        // manager.
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                int[] snapDistances = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                // Duration comes from the larger axis distance; a zero time skips the update, so
                // no snap animation runs.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // At 480 dpi this gives 40 / 480, about 0.083 ms per pixel.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        final View currentSnappingView = findSnapView(layoutManager);
        if (currentSnappingView == null) {
            return RecyclerView.NO_POSITION;
        }

        final int currentPosition = layoutManager.getPosition(currentSnappingView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
        // deltaJumps sign comes from the velocity which may not match the order of children in
        // the LayoutManager. To overcome this, we ask for a vector from the LayoutManager to
        // get the direction.
        PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        if (vectorForEnd == null) {
            // cannot get a vector for the given position.
            return RecyclerView.NO_POSITION;
        }

        // Number of whole items that fit in the visible width, e.g. 1080 px over 300 px items
        // allows at most 3.
        int maxSkipDistance = layoutManager.getWidth() / getHorizontalHelper(layoutManager)
                .getDecoratedMeasurement(currentSnappingView);
        int swipeDistance = 0;

        if (layoutManager.canScrollHorizontally()) {
            //计算需要移多少个item
            swipeDistance = calculateScrollPositions(layoutManager, getHorizontalHelper(layoutManager),
                    velocityX, 0);
            //不可以跨越多界面
            if (swipeDistance > maxSkipDistance) {
                swipeDistance = maxSkipDistance;
            }
            if (swipeDistance < -maxSkipDistance) {
                swipeDistance = -maxSkipDistance;
            }

            // A negative x vector toward the last item means positions grow leftward, so the jump
            // direction is flipped.
            if (vectorForEnd.x < 0) {
                swipeDistance = -swipeDistance;
            }
        }

        // No jump means declining the fling snap by returning NO_POSITION.
        if (swipeDistance == 0) {
            return RecyclerView.NO_POSITION;
        }

        //移动到target位置
        int targetPos = currentPosition + swipeDistance;
        // Clamped to valid positions, e.g. current 8 plus 3 with 10 items gives 11, clamped to 9.
        if (targetPos < 0) {
            targetPos = 0;
        }
        if (targetPos >= itemCount) {
            targetPos = itemCount - 1;
        }
        return targetPos;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return findStartSnapView(layoutManager, getHorizontalHelper(layoutManager));
    }

    /**
     * 选择Start snap View
     * 当中心点超过半个item的start, 选择当前item, 否则选择下一个item
     */
    private View findStartSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        View startMostChild = null;
        // Only LinearLayoutManager can yield a snap view; other managers get null.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstChildPosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (firstChildPosition == RecyclerView.NO_POSITION) {
                return null;
            }
            View firstChild = layoutManager.findViewByPosition(firstChildPosition);
            int end = linearLayoutManager.findLastVisibleItemPosition();
            // When the last item is visible there is no snap, so the list can rest at its end
            // without pulling back.
            if (end == layoutManager.getItemCount() - 1) {
                //末尾item,不需要移动
                return null;
            }

            // With a 300 px item, a decorated end of 160 is at least 150, so the first child is
            // chosen; an end of 100 selects the next one.
            if (helper.getDecoratedEnd(firstChild) >= helper.getDecoratedMeasurement(firstChild) / 2
                    && helper.getDecoratedEnd(firstChild) > 0) {
                startMostChild = firstChild;
            } else {
                //选择下一个View
                View result = layoutManager.findViewByPosition(firstChildPosition + 1);
                // If the next view is not laid out, the result stays null and no snap happens.
                if (result != null) {
                    startMostChild = result;
                }
            }
        }
        return startMostChild;
    }

    /**
     * 计算需要移动多少个item
     */
    private int calculateScrollPositions(
            RecyclerView.LayoutManager layoutManager, OrientationHelper helper, int velocityX, int velocityY) {

        // SnapHelper's calculateScrollDistance gives the fling's total travel in pixels for each
        // axis.
        final int[] deltaJumps = calculateScrollDistance(velocityX, velocityY);
        float averageItemSize = computeAverageItemSize(layoutManager, helper);
        int deltaPos = 0;
        if (averageItemSize <= 0) {
            return deltaPos;
        } else {
            // Rounding toward zero counts only full items, e.g. 950 px over 300 gives 3 and -950
            // gives -3.
            if (deltaJumps[0] > 0) {
                return (int) Math.floor(deltaJumps[0] / averageItemSize);
            } else {
                return (int) Math.ceil(deltaJumps[0] / averageItemSize);
            }
        }
    }

    //计算一个item的平均长度
    private float computeAverageItemSize(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        final int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return DEFAULT_ITEM_SIZE;
        }

        View minPosView = null;
        View maxPosView = null;
        int minPos = Integer.MAX_VALUE;
        int maxPos = Integer.MIN_VALUE;
        // Children may be in any order, so the smallest and largest adapter positions are searched
        // explicitly.
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            final int pos = layoutManager.getPosition(child);
            if (pos == RecyclerView.NO_POSITION) {
                continue;
            }

            if (pos < minPos) {
                minPos = pos;
                minPosView = child;
            }
            if (pos > maxPos) {
                maxPos = pos;
                maxPosView = child;
            }
        }
        if (minPosView == null || maxPosView == null) {
            return DEFAULT_ITEM_SIZE;
        }
        // Min and max of both views' edges cover the span whichever view lies first on screen.
        final int start = Math.min(helper.getDecoratedStart(minPosView),
                helper.getDecoratedStart(maxPosView));
        final int end = Math.max(helper.getDecoratedEnd(minPosView),
                helper.getDecoratedEnd(maxPosView));
        final int distance = end - start;
        if (distance == 0) {
            return DEFAULT_ITEM_SIZE;
        }
        // Example: positions 4 to 7 spanning 0 to 1200 px average 1200 / 4 = 300 px.
        return 1f * distance / ((maxPos - minPos) + 1);
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
