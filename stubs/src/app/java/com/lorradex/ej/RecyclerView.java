/*
 * Stand-in for the ad SDK's renamed copy of RecyclerView (com.lorradex.ej): the list view and its
 * nested types under the short names that the SDK's callers use, each a thin bridge onto AndroidX
 * RecyclerView (androidx.recyclerview.widget), which does all the work.
 */
package com.lorradex.ej;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    /** Sets one of this package's layout managers (all of them are AndroidX layout managers). */
    public void setLayoutManager(gi layout) {
        setLayoutManager((LayoutManager) layout);
    }

    public void setLayoutManager(l layout) {
        setLayoutManager((LayoutManager) layout);
    }

    public void yb(u decoration) {
        addItemDecoration(decoration);
    }

    public void yb(kv listener) {
        addOnScrollListener(listener);
    }

    public void yb(ju listener) {
        addOnItemTouchListener(listener);
    }

    public void ne(ju listener) {
        removeOnItemTouchListener(listener);
    }

    public void yb(c listener) {
        addOnChildAttachStateChangeListener(listener);
    }

    public void hu() {
        clearOnScrollListeners();
    }

    public int l(View child) {
        return getChildAdapterPosition(child);
    }

    public w v(int position) {
        return (w) findViewHolderForAdapterPosition(position);
    }

    public boolean o() {
        return isComputingLayout();
    }

    /** Adapter: yb(parent, type) creates, yb(holder, position) binds, yb() counts. */
    public abstract static class yb<VH extends w> extends Adapter<VH> {

        public abstract VH yb(ViewGroup parent, int viewType);

        public abstract void yb(VH holder, int position);

        public void yb(VH holder, int position, List<Object> payloads) {
            yb(holder, position);
        }

        public int yb(int position) {
            return 0;
        }

        public abstract int yb();

        /** Called when a holder is recycled. */
        public void yb(VH holder) {
        }

        public final void ne(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        public final void yb(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        public final void yb(int position, Object payload) {
            notifyItemChanged(position, payload);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return yb(parent, viewType);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            yb(holder, position);
        }

        @Override
        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            yb(holder, position, payloads);
        }

        @Override
        public int getItemViewType(int position) {
            return yb(position);
        }

        @Override
        public int getItemCount() {
            return yb();
        }

        @Override
        public void onViewRecycled(VH holder) {
            yb(holder);
        }
    }

    /** View holder; yb is its item view. */
    public abstract static class w extends ViewHolder {
        public final View yb;

        public w(View itemView) {
            super(itemView);
            yb = itemView;
        }
    }

    /** A layout manager of this package; n() is its item count. */
    public interface gi {
        int n();
    }

    /** Layout params of an item; every layout manager of this package hands out ones that are. */
    public interface uq {
    }

    /** Scroll listener: yb(view, state) on state changes, yb(view, dx, dy) on scrolls. */
    public abstract static class kv extends OnScrollListener {

        public void yb(RecyclerView recyclerView, int newState) {
        }

        public void yb(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
            yb((RecyclerView) recyclerView, newState);
        }

        @Override
        public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
            yb((RecyclerView) recyclerView, dx, dy);
        }
    }

    /** Item decoration: yb(outRect, view, parent, state) gives an item's offsets. */
    public abstract static class u extends ItemDecoration {

        public void yb(Rect outRect, View view, RecyclerView parent, xs state) {
            outRect.set(0, 0, 0, 0);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, androidx.recyclerview.widget.RecyclerView parent,
                State state) {
            yb(outRect, view, (RecyclerView) parent, new xs(state));
        }
    }

    /** The layout state handed through layout and scroll calls. */
    public static class xs {
        final State state;

        xs(State state) {
            this.state = state;
        }
    }

    /** The view recycler handed through layout and scroll calls. */
    public static class pq {
        final Recycler recycler;

        pq(Recycler recycler) {
            this.recycler = recycler;
        }
    }

    /** Item touch listener. */
    public interface ju extends OnItemTouchListener {
    }

    /** Item touch listener that intercepts nothing unless yb(view, event) says so. */
    public static class q implements ju {

        public boolean yb(RecyclerView recyclerView, MotionEvent e) {
            return false;
        }

        @Override
        public boolean onInterceptTouchEvent(androidx.recyclerview.widget.RecyclerView recyclerView, MotionEvent e) {
            return yb((RecyclerView) recyclerView, e);
        }

        @Override
        public void onTouchEvent(androidx.recyclerview.widget.RecyclerView recyclerView, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /** Child attach listener: yb(view) on attach, ne(view) on detach. */
    public abstract static class c implements OnChildAttachStateChangeListener {

        public abstract void yb(View view);

        public abstract void ne(View view);

        @Override
        public void onChildViewAttachedToWindow(View view) {
            yb(view);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            ne(view);
        }
    }
}
