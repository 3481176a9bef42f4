/*
 * Stand-in for the staggered ("waterfall") layout manager of the ad SDK's renamed RecyclerView copy
 * (com.lorradex.ej.kv): AndroidX's StaggeredGridLayoutManager.
 */
package com.lorradex.ej;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class kv extends StaggeredGridLayoutManager implements RecyclerView.gi {

    public kv(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    /** Last visible adapter position of each span. */
    public int[] yb(int[] into) {
        return findLastVisibleItemPositions(into);
    }

    @Override
    public int n() {
        return getItemCount();
    }

    // Items get layout params that are RecyclerView.uq, which the SDK's decorations cast to.
    @Override
    public androidx.recyclerview.widget.RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new ne((ViewGroup.MarginLayoutParams) super.generateDefaultLayoutParams());
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new ne(c, attrs);
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof ViewGroup.MarginLayoutParams
                ? new ne((ViewGroup.MarginLayoutParams) lp) : new ne(lp);
    }

    @Override
    public boolean checkLayoutParams(androidx.recyclerview.widget.RecyclerView.LayoutParams lp) {
        return lp instanceof ne;
    }

    /** Item layout params; ne() is the item's span index. */
    public static class ne extends StaggeredGridLayoutManager.LayoutParams implements RecyclerView.uq {

        public ne(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public ne(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public ne(ViewGroup.LayoutParams source) {
            super(source);
        }

        public int ne() {
            return getSpanIndex();
        }
    }
}
