/*
 * Keeps a copy of the nearest pinned-type item in a FrameLayout over a RecyclerView, and pushes
 * that copy upward as the next pinned item scrolls into it. onDraw binds to the list on first use,
 * picks the pinned position, rebuilds the copy when that position changes, and works out the
 * push-up offset. onDrawOver, which RecyclerView runs after onDraw, applies the offset and then
 * either attaches the copy to the container or empties it. pinnedPosition, pinnedView and offset
 * are the state the two passes share.
 */
package me.ele.shopping.ui.food;

import android.graphics.Canvas;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.components.recyclerview.HeaderViewRecyclerAdapter;

public class StickyHeaderDecoration2 extends RecyclerView.ItemDecoration {

    @NonNull
    private FrameLayout container;

    /**
     * Zero or negative translationY for the copy, worked out in onDraw and applied in onDrawOver.
     */
    private int offset;

    /** index of pinned view */
    private int pinnedPosition = -1;
    /** the view to be pinned*/
    private View pinnedView;

    /** sticky position from top of view */
    private int stickyTop;

    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;

    /**
     * Copies keyed by view type, one per type. Each copy keeps its ViewHolder in its tag so it is
     * rebound rather than recreated.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    public StickyHeaderDecoration2(@NonNull FrameLayout container) {
        this.container = container;
    }

    /** set alignment to top of recyclerview */
    public void setStickyTop(int top) {
        stickyTop = top;
    }

    /**
     * Binds only to the first RecyclerView; later calls with any parent change nothing. Throws
     * unless the layout manager is a LinearLayoutManager and the adapter implements
     * PinnedViewAdapter.
     */
    private void bindRecyclerView(RecyclerView parent) {
        if (recyclerView == null) {
            // get LayoutManager
            if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
                throw new RuntimeException("RecyclerView's LayoutManager must be LinearLayoutManager");
            }
            layoutManager = (LinearLayoutManager) parent.getLayoutManager();

            // get adapter
            RecyclerView.Adapter tempAdapter = parent.getAdapter();
            // With HeaderViewRecyclerAdapter, view types, view holders and the pinned check all come
            // from the wrapped adapter.
            if (tempAdapter instanceof HeaderViewRecyclerAdapter) {
                tempAdapter = ((HeaderViewRecyclerAdapter) tempAdapter).getWrappedAdapter();
            }
            if (!(tempAdapter instanceof PinnedViewAdapter)) {
                throw new RuntimeException("RecyclerView's Adapter must implement PinnedViewAdapter");
            }
            adapter = tempAdapter;
            recyclerView = parent;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        bindRecyclerView(parent);

        updatePinnedView();

        if (pinnedPosition == -1) {
            return;
        }

        // handle offset of pinned view
        View view = parent.findChildViewUnder(c.getWidth() / 2, container.getBottom() + container.getTranslationY() + 1);
        int pos = parent.indexOfChild(view);

        // reset offset
        offset = 0;
        // Walks children upward, keeping the most negative overlap of pinned items still below
        // stickyTop, and stops at the first one at or above it. For example, stickyTop 0, pinned
        // height 50 and a next header at top 30 give offset -20. A header at top 80 gives 30,
        // which min keeps at 0.
        while (pos >= 0) {
            if (isPinnedView(view)) {
                float top = view.getTop() + view.getTranslationY();
                if (top > stickyTop) {
                    offset = Math.min(offset, (int) (top - stickyTop - pinnedView.getHeight()));
                } else {
                    break;
                }
            }
            view = parent.getChildAt(--pos);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (pinnedPosition == -1) {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            return;
        }

        // While items animate, the copy keeps its previous offset and attachment.
        if (parent.isAnimating()) {
            return;
        }

        if (pinnedView.getTranslationY() != offset) {
            pinnedView.setTranslationY(offset);
        }

        // The copy is added only when the container is empty, so after that it is only translated.
        if (container.getChildCount() == 0) {
            container.addView(pinnedView);
        }
    }

    private void updatePinnedView() {
        //update position
        int pos = findPinnedPosition();
        // Rebinding and remeasuring happen only when the pinned position changes.
        if (pinnedPosition == pos) {
            return;
        }
        pinnedPosition = pos;

        if (pinnedPosition == -1) {
            pinnedView = null;
            return;
        }

        int layoutResId = getViewType(pinnedPosition);
        pinnedView = viewCache.get(layoutResId);
        RecyclerView.ViewHolder viewHolder;
        if (pinnedView == null) {
            viewHolder = adapter.createViewHolder(this.recyclerView, layoutResId);
            pinnedView = viewHolder.itemView;
            pinnedView.setTag(viewHolder);
            viewCache.put(layoutResId, pinnedView);
        } else {
            viewHolder = (RecyclerView.ViewHolder) pinnedView.getTag();
        }

        adapter.bindViewHolder(viewHolder, pos);

        ViewGroup.MarginLayoutParams lp;
        if (pinnedView.getLayoutParams() != null) {
            if (pinnedView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                lp = (ViewGroup.MarginLayoutParams) pinnedView
                        .getLayoutParams();
            } else {
                lp = new ViewGroup.MarginLayoutParams(pinnedView.getLayoutParams());
            }
        } else {
            // Without layout params, the copy defaults to full width (-1) and wrap-content height
            // (-2).
            lp = new ViewGroup.MarginLayoutParams(-1, -2);
            pinnedView.setLayoutParams(lp);
        }
        // Width is exactly the list's inner width and height is at most its inner height, both
        // less the copy's margins. The copy is then laid out at its own origin, and the container
        // places it.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                this.recyclerView.getWidth() - this.recyclerView.getPaddingLeft() - this.recyclerView.getPaddingRight(),
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(
                this.recyclerView.getMeasuredHeight() - this.recyclerView.getPaddingTop() - this.recyclerView.getPaddingBottom(),
                View.MeasureSpec.AT_MOST);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, lp.leftMargin + lp.rightMargin, lp.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, lp.topMargin + lp.bottomMargin, lp.height);

        pinnedView.measure(childWidthSpec, childHeightSpec);
        pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
    }

    private int findPinnedPosition() {
        int index = -1;
        int lastIndex = -1;

        // sticking to the very top: use the first visible items
        if (stickyTop == 0) {
            index = layoutManager.findFirstVisibleItemPosition();
            lastIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
        } else {
            // Starts from the item under the horizontal centre at stickyTop. lastIndex is that
            // item if its top is exactly at stickyTop, otherwise the next position, or -1 at the
            // end of the list.
            View view = recyclerView.findChildViewUnder(recyclerView.getWidth() / 2, stickyTop);
            if (view != null) {
                index = layoutManager.getPosition(view);
                float translatedTop = view.getTop() + view.getTranslationY();
                if (translatedTop == (float) stickyTop) {
                    lastIndex = index;
                } else {
                    lastIndex = index + 1 < layoutManager.getItemCount() ? index + 1 : -1;
                }
            }
        }

        // Searches back for the nearest pinned type. If that item is lastIndex, the real item
        // already sits at the sticky line, so -1 hides the copy. For example, pinned item 4 being
        // both first visible and completely visible gives -1, while first visible 5 with pinned
        // item 3 gives 3.
        while (index >= 0) {
            int type = getViewType(index);
            if (isPinnedType(type)) {
                return index == lastIndex ? -1 : index;
            }
            --index;
        }

        return -1;
    }

    private boolean isPinnedType(int viewType) {
        return ((PinnedViewAdapter) adapter).isPinnedType(viewType);
    }

    private boolean isPinnedView(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        // A child with adapter position -1 counts as not pinned.
        return position == -1 ? false : isPinnedType(getViewType(position));
    }

    private int getViewType(int position) {
        return adapter.getItemViewType(position);
    }

    /**
     * Marks which view types get pinned; implemented by the adapter, or by the adapter wrapped in
     * HeaderViewRecyclerAdapter.
     */
    public interface PinnedViewAdapter {
        boolean isPinnedType(int viewType);
    }
}
