/*
 * Stand-in for the linear layout manager of the ad SDK's renamed RecyclerView copy
 * (com.lorradex.ej.l): AndroidX's GridLayoutManager with one span, which lays out as a linear list,
 * so that the grid manager tn can be one of these as the SDK's code expects.
 */
package com.lorradex.ej;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

public class l extends GridLayoutManager implements RecyclerView.gi {

    public l(Context context, int orientation, boolean reverseLayout) {
        this(context, 1, orientation, reverseLayout);
    }

    protected l(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /** Last visible adapter position. */
    public int ju() {
        return findLastVisibleItemPosition();
    }

    /** First visible adapter position. */
    public int st() {
        return findFirstVisibleItemPosition();
    }

    public View v(int position) {
        return findViewByPosition(position);
    }

    @Override
    public int n() {
        return getItemCount();
    }

    public int xs() {
        return getChildCount();
    }

    public int hu(View view) {
        return getPosition(view);
    }

    public void st(int state) {
        super.onScrollStateChanged(state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        st(state);
    }

    public void hu(RecyclerView parent) {
        super.onAttachedToWindow(parent);
    }

    @Override
    public void onAttachedToWindow(androidx.recyclerview.widget.RecyclerView view) {
        hu((RecyclerView) view);
    }

    public void yb(RecyclerView parent, RecyclerView.pq recycler) {
        super.onDetachedFromWindow(parent, recycler.recycler);
    }

    @Override
    public void onDetachedFromWindow(androidx.recyclerview.widget.RecyclerView view,
            androidx.recyclerview.widget.RecyclerView.Recycler recycler) {
        yb((RecyclerView) view, new RecyclerView.pq(recycler));
    }

    /** Scrolls horizontally by dx; returns the distance scrolled. */
    public int ne(int dx, RecyclerView.pq recycler, RecyclerView.xs state) {
        return super.scrollHorizontallyBy(dx, recycler.recycler, state.state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, androidx.recyclerview.widget.RecyclerView.Recycler recycler,
            androidx.recyclerview.widget.RecyclerView.State state) {
        return ne(dx, new RecyclerView.pq(recycler), new RecyclerView.xs(state));
    }

    /** Scrolls vertically by dy; returns the distance scrolled. */
    public int yb(int dy, RecyclerView.pq recycler, RecyclerView.xs state) {
        return super.scrollVerticallyBy(dy, recycler.recycler, state.state);
    }

    @Override
    public int scrollVerticallyBy(int dy, androidx.recyclerview.widget.RecyclerView.Recycler recycler,
            androidx.recyclerview.widget.RecyclerView.State state) {
        return yb(dy, new RecyclerView.pq(recycler), new RecyclerView.xs(state));
    }

    // Items get layout params that are RecyclerView.uq, which the SDK's decorations cast to.
    @Override
    public androidx.recyclerview.widget.RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new Params((ViewGroup.MarginLayoutParams) super.generateDefaultLayoutParams());
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new Params(c, attrs);
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof ViewGroup.MarginLayoutParams
                ? new Params((ViewGroup.MarginLayoutParams) lp) : new Params(lp);
    }

    @Override
    public boolean checkLayoutParams(androidx.recyclerview.widget.RecyclerView.LayoutParams lp) {
        return lp instanceof Params;
    }

    public static class Params extends GridLayoutManager.LayoutParams implements RecyclerView.uq {

        public Params(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public Params(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public Params(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
