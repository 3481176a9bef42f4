/*
 * Insets the list by a 7 dp margin before its first item and after its last, and paints white
 * strips along both inner padding edges. getItemOffsets reserves that space per item and onDraw
 * fills it, using one Paint built in the constructor and reused on every draw.
 */
package me.ele.order.ui.home.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.order.R;

public class EdgeMarginDecoration extends RecyclerView.ItemDecoration {

    /**
     * Converted from dp once when the class loads; both getItemOffsets and onDraw use it, so the
     * reserved gap and the painted strip stay the same width.
     */
    private static final int edgeMargin = DisplayUtils.dpToPx(7.0F);

    private Paint paint;

    public EdgeMarginDecoration() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ResourceUtils.getColor(R.color.white));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The strips take their vertical span from child 0, the topmost attached view, and are
        // skipped entirely when nothing is laid out.
        if (parent.getChildCount() > 0) {
            View firstChild = parent.getChildAt(0);
            int top = firstChild.getTop();
            int bottom = firstChild.getBottom();

            int left = parent.getPaddingLeft();
            c.drawRect(left, top, left + edgeMargin, bottom, paint);

            // Measured inward from the right padding edge, so for a 1080 px wide list with 16 px
            // right padding the strip covers x 1044 to 1064 when the margin is 20 px.
            int right = parent.getWidth() - parent.getPaddingRight();
            c.drawRect(right - edgeMargin, top, right, bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // Because of the else-if, a list with a single item gets only the left margin, since
        // position 0 is also the last position.
        if (position == 0) {
            outRect.left = edgeMargin;
        } else if (position == adapter.getItemCount() - 1) {
            outRect.right = edgeMargin;
        }
    }
}
