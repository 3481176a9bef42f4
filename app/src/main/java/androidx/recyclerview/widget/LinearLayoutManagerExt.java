package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A LinearLayoutManager whose subclasses may act after each laid-out chunk and may replace the
 * child that the first/last visible lookups find. It sits in RecyclerView's package because those
 * steps are package-private there.
 */
public class LinearLayoutManagerExt extends LinearLayoutManager {

    public LinearLayoutManagerExt(Context context) {
        super(context);
    }

    public LinearLayoutManagerExt(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManagerExt(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    void layoutChunk(RecyclerView.Recycler recycler, RecyclerView.State state, LayoutState layoutState, LayoutChunkResult result) {
        super.layoutChunk(recycler, state, layoutState, result);
        afterLayoutChunk(recycler, state, result);
    }

    /** Runs after each chunk is laid out, before its result is consumed. */
    protected void afterLayoutChunk(RecyclerView.Recycler recycler, RecyclerView.State state, LayoutChunkResult layoutChunkResult) {
    }

    @Override
    View findOneVisibleChild(int fromIndex, int toIndex, boolean completelyVisible, boolean acceptPartiallyVisible) {
        View view = super.findOneVisibleChild(fromIndex, toIndex, completelyVisible, acceptPartiallyVisible);
        return shouldIncepterFindOneVisibleChild(fromIndex, toIndex, completelyVisible, acceptPartiallyVisible, view);
    }

    /** Gets the child found between fromIndex and toIndex and returns the one to use; it keeps it. */
    @Nullable
    protected View shouldIncepterFindOneVisibleChild(int fromIndex, int toIndex, boolean completelyVisible, boolean acceptPartiallyVisible, @Nullable View view) {
        return view;
    }

    /** Runs the visible-child lookup again from another start, through the same hook. */
    @Nullable
    public View findOneVisibleChildExt(int fromIndex, int toIndex, boolean completelyVisible, boolean acceptPartiallyVisible) {
        return findOneVisibleChild(fromIndex, toIndex, completelyVisible, acceptPartiallyVisible);
    }
}
