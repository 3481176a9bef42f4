/*
 * Paints a divider drawable behind selected sections and reserves room for it around them. The
 * sections chosen are adapter view types 2, 5, 7, 8, 9, 10 and 11, matched by raw number, so they
 * depend on OrderDetailAdapter's type constants.
 */
package me.ele.order.ui.detail.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class OrderDetailItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    static {
        ReportUtil.addClassCallTime(90838422);
    }

    public OrderDetailItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (shouldDrawDivider(parent, child)) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int top = child.getTop();
                // The drawable spans the parent's padded width from the child's top to the bottom
                // inset. Because onDraw paints beneath the item views, it fills behind the child
                // and its side and bottom insets.
                int bottom = child.getBottom() + this.divider.getIntrinsicHeight();
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (shouldDrawDivider(parent, view)) {
            // Left, right and bottom insets all equal the intrinsic height. A 12px divider leaves
            // 12px on each side and 12px below.
            outRect.set(this.divider.getIntrinsicHeight(), 0, this.divider.getIntrinsicHeight(), this.divider.getIntrinsicHeight());
        }
    }

    private boolean shouldDrawDivider(RecyclerView parent, View view) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return false;
        }
        int itemPosition = parent.getChildAdapterPosition(view);
        // -1 is RecyclerView.NO_POSITION, returned for a view with no adapter position, such as
        // one being removed. Such views are skipped.
        if (itemPosition == -1) {
            return false;
        }
        int viewType = adapter.getItemViewType(itemPosition);
        if (viewType == 8 || viewType == 9 || viewType == 10 || viewType == 11 || viewType == 7 || viewType == 5 || viewType == 2) {
            return true;
        }
        return false;
    }
}
