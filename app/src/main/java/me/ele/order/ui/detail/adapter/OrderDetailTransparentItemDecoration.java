/*
 * Decorates only the status section, adapter type 1. It reserves the same side and bottom insets
 * as the other decoration, but paints the divider only in the strips below, left of and right of
 * the child. Nothing is painted behind the child itself.
 */
package me.ele.order.ui.detail.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class OrderDetailTransparentItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    static {
        ReportUtil.addClassCallTime(-1569313086);
    }

    public OrderDetailTransparentItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (shouldDecorate(parent, child)) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                // This is the bottom strip, one intrinsic height tall, starting at the child's
                // bottom edge.
                int top = child.getBottom();
                int bottom = child.getBottom() + this.divider.getIntrinsicHeight();
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(c);
                // This is the left strip, from the parent's left padding edge to the intrinsic
                // width, covering the child's height. The inset width comes from the intrinsic
                // height, so the two differ when the drawable is not square.
                this.divider.setBounds(parent.getPaddingLeft(), child.getTop(), parent.getPaddingLeft() + this.divider.getIntrinsicWidth(), child.getBottom());
                this.divider.draw(c);
                // This is the right strip, from the child's right edge to the parent's right
                // padding edge.
                int paddingLeft = child.getRight();
                this.divider.setBounds(paddingLeft, child.getTop(), parent.getWidth() - parent.getPaddingRight(), child.getBottom());
                this.divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (shouldDecorate(parent, view)) {
            outRect.set(this.divider.getIntrinsicHeight(), 0, this.divider.getIntrinsicHeight(), this.divider.getIntrinsicHeight());
        }
    }

    private boolean shouldDecorate(RecyclerView parent, View view) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return false;
        }
        int itemPosition = parent.getChildAdapterPosition(view);
        // Views with no adapter position (-1) are never decorated.
        return itemPosition != -1 && adapter.getItemViewType(itemPosition) == 1;
    }
}
