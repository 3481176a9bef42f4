/*
 * Item offsets for a four-column grid: every item gets the left margin and bottom spacing, the
 * last item in each row gets no right spacing, and only the first four items use the top margin
 * instead of the spacing.
 */
package me.ele.foodchannel.widgets.category;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CHLGridMarginDecoration extends RecyclerView.ItemDecoration {

	private int left;
	private int right;
	private int top;
	private int spacing;

	public CHLGridMarginDecoration(Context context, int left, int right, int top, int spacing) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

		int itemPosition = parent.getChildAdapterPosition(view);

		// The field is overwritten on each call from the position: position 3 gets 0 and position
		// 5 gets spacing.
		right = itemPosition % 4 == 3 ? 0 : spacing;
		// Positions 0 to 3 form the first row and use the top margin; later rows use the spacing.
		int itemTop = itemPosition > 3 ? spacing : top;

		outRect.set(left, itemTop, right, spacing);
	}
}
