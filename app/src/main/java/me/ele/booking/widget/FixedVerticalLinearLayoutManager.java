/*
 * Vertical layout manager that turns off auto-measure so RecyclerView calls this onMeasure, which
 * binds and measures every adapter item in turn. Width comes from the last measured item and
 * height is the sum of item heights, each found with the parent's specs minus this layout's
 * padding. The sums go through View.getDefaultSize, so they set the size only under an UNSPECIFIED
 * spec, and EXACTLY or AT_MOST keep the spec size.
 */
package me.ele.booking.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical LinearLayoutManager that measures every item itself, so the RecyclerView
 * takes the summed height of its children.
 */
public class FixedVerticalLinearLayoutManager extends LinearLayoutManager {

    public FixedVerticalLinearLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
        this.setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int[] wh = new int[2];
        int width = 0;
        int height = 0;
        // With zero items width and height stay 0 before the spec is applied.
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            measureChild(recycler, i, widthSpec, heightSpec, wh);
            // Overwritten each pass, so the final width is that of the last item rather than the
            // widest one.
            width = wh[0];
            height += wh[1];
        }

        setMeasuredDimension(
                View.getDefaultSize(width, widthSpec),
                View.getDefaultSize(height, heightSpec)
        );

    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] dimensions) {

        // Gets a bound view for each position, so every item is created and bound during
        // measuring, not just the visible ones.
        View view = recycler.getViewForPosition(position);

        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

            // Uses the item's own layout params against the parent spec with padding removed, as
            // ViewGroup does for its children.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(
                    widthSpec, getPaddingLeft() + getPaddingRight(), p.width
            );
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    heightSpec, getPaddingTop() + getPaddingBottom(), p.height
            );

            view.measure(childWidthSpec, childHeightSpec);

            dimensions[0] = view.getMeasuredWidth();
            dimensions[1] = view.getMeasuredHeight();

        }

    }

}
