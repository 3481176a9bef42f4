/*
 * Snaps a horizontal RecyclerView so the target item's start edge lands at the start padding plus
 * a set offset, and reports the chosen adapter position to an ItemSelectListener. findSnapView
 * picks the target through findCenterView and then notifies the listener, while
 * calculateDistanceToFinalSnap works out the horizontal scroll needed to align that target. The
 * RecyclerView is kept from attach time because findSnapView needs it to look up the view holder.
 */
package me.ele.search.xsearch.muise.pager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

public final class SlideSnapHelper extends PagerSnapHelper {

    /**
     * Extra inset subtracted from the snap distance; for example start 120, padding 20 and offset
     * 30 give a scroll of 70, leaving the item at 50.
     */
    private int offset;
    /**
     * Created lazily for the first layout manager seen and then reused for all later calls.
     */
    private OrientationHelper orientationHelper;
    private RecyclerView recyclerView;


    private final ItemSelectListener listener;

    public SlideSnapHelper(@Nullable ItemSelectListener listener) {
        this.listener = listener;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView != null) {
            // Detaching with null keeps the earlier reference.
            this.recyclerView = recyclerView;
        }
    }

    @Override
    @NonNull
    public int[] calculateDistanceToFinalSnap(@NonNull LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        // The vertical distance always stays 0.
        if (layoutManager.canScrollHorizontally()) {
            out[0] = this.getDistanceToStart(targetView, this.getOrientationHelper(layoutManager));
        }
        return out;
    }

    public View findCenterView(LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            // When the last item is fully visible, the first fully visible position is reported
            // and null is returned, so no snap happens at the end.
            boolean isLast = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
            if (isLast && listener != null) {
                int position = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                listener.onItemSelected(position);
            }
            if (firstVisibleItemPosition != RecyclerView.NO_POSITION && !isLast) {
                View currentView = layoutManager.findViewByPosition(firstVisibleItemPosition);

                // With width 300, an end edge at 160 is at least 150, so the item snaps back; an
                // end edge at 140 moves on to the next item.
                if (helper.getDecoratedEnd(currentView) >= helper.getDecoratedMeasurement(currentView) / 2
                        && helper.getDecoratedEnd(currentView) > 0) {
                    return currentView;
                } else if (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    // 已经到达最后一个,不再滚动
                    return null;
                } else {
                    return layoutManager.findViewByPosition(firstVisibleItemPosition + 1);
                }
            }
            return null;
        }
        // Layout managers that are not linear fall back to the standard pager target.
        return super.findSnapView(layoutManager);
    }

    @Nullable
    @Override
    public View findSnapView(@Nullable LayoutManager layoutManager) {
        View view;
        if (layoutManager instanceof LinearLayoutManager && recyclerView != null) {
            view = findCenterView(layoutManager, getOrientationHelper(layoutManager));
            if (view != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                // A missing holder is reported as -1, and getAdapterPosition can itself return
                // RecyclerView.NO_POSITION.
                Integer selectedIndex = holder != null ? holder.getAdapterPosition() : null;
                if (listener != null) {
                    listener.onItemSelected(selectedIndex != null ? selectedIndex : -1);
                }
            }
        } else {
            // With no RecyclerView attached or a non-linear manager there is no snap target and no
            // callback.
            view = null;
        }

        return view;

    }

    private int getDistanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView)
                - helper.getStartAfterPadding() - offset;
    }

    private OrientationHelper getOrientationHelper(LayoutManager manager) {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(manager);
        }
        return orientationHelper;
    }
}
