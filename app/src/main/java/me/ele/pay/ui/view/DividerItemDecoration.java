/*
 * Draws a drawable as a separator between items of a RecyclerView that uses a LinearLayoutManager,
 * in either orientation. The drawable comes from the theme's listDivider attribute or from the
 * caller, and its intrinsic height or width becomes the divider size. getItemOffsets reserves that
 * space before each item (before the first only if includeFirst) and after the last item only if
 * includeLast, and onDraw paints the drawable into those same gaps. With a null drawable both fall
 * back to the default behaviour, and any other layout manager makes getOrientation3 throw.
 */
package me.ele.pay.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable drawable;

    private int dividerHeight;

    private int dividerWidth;

    /**
     * When true, the first item also gets a divider before it; when false it has none.
     */
    private boolean includeFirst = false;

    /**
     * When true, a divider is also placed after the last adapter item.
     */
    private boolean includeLast = false;

    public DividerItemDecoration(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        setDivider(a.getDrawable(0));
        a.recycle();
    }

    public DividerItemDecoration(Drawable divider) {
        setDivider(divider);
    }

    private void setDivider(Drawable divider) {
        this.drawable = divider;
        // A null divider leaves both sizes at 0, and getItemOffsets and onDraw then defer to the
        // default implementation.
        dividerHeight = divider == null ? 0 : divider.getIntrinsicHeight();
        dividerWidth = divider == null ? 0 : divider.getIntrinsicWidth();
    }

    public DividerItemDecoration(Context context, AttributeSet attrs, boolean includeFirst, boolean includeLast) {
        this(context, attrs);
        this.includeFirst = includeFirst;
        this.includeLast = includeLast;
    }

    public DividerItemDecoration(Drawable divider, boolean includeFirst, boolean includeLast) {
        this(divider);
        this.includeFirst = includeFirst;
        this.includeLast = includeLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (this.drawable == null) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }

        boolean isFirst, isLast;

        RecyclerView.LayoutParams layout = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = layout.getViewLayoutPosition();

        isFirst = (position == 0);
        isLast = (position == parent.getAdapter().getItemCount() - 1);

        // After this block isFirst means "reserve space before this item": true for every item
        // except position 0 when includeFirst is false. E.g. with includeFirst false, positions 1
        // and 2 get a top of dividerHeight and position 0 gets 0.
        if (!includeFirst && isFirst) {
            isFirst = false;
        } else {
            isFirst = true;
        }
        // isLast stays true only for the last adapter position and only when includeLast is set.
        if (includeLast && isLast) {
            isLast = true;
        } else {
            isLast = false;
        }
        if (getOrientation3(parent) == LinearLayoutManager.VERTICAL) {
            outRect.top = isFirst ? dividerHeight : 0;
            outRect.bottom = isLast ? dividerHeight : 0;
        } else {
            outRect.left = isFirst ? dividerWidth : 0;
            outRect.right = isLast ? dividerWidth : 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (this.drawable == null) {
            super.onDraw(c, parent, state);
            return;
        }
        int orientation = getOrientation3(parent);
        int childCount = parent.getChildCount();
        // Only the cross-axis bounds are fixed before the loop: the padded width for vertical
        // lists and the padded height for horizontal ones; the main-axis bounds are set per child.
        int left = 0, right = 0, top = 0, bottom = 0, size;
        int itemCount = 0;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            itemCount = adapter.getItemCount();
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            size = dividerHeight;
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        } else {
            size = dividerWidth;
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layout = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Skips position 0 when includeFirst is false, matching the missing leading offset
            // from getItemOffsets.
            if (layout.getViewLayoutPosition() == 0 && !includeFirst) {
                continue;
            }
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Places the divider just before the child's top margin, e.g. a child at top 100
                // with margin 4 and divider height 2 gets bounds 94 to 96.
                top = child.getTop() - layout.topMargin - size;
                bottom = top + size;
            } else {
                left = child.getLeft() - layout.leftMargin - size;
                right = left + size;
            }
            this.drawable.setBounds(left, top, right, bottom);
            this.drawable.draw(c);
        }
        if (includeLast && childCount > 0) {
            View child = parent.getChildAt(childCount - 1);
            RecyclerView.LayoutParams layout = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The trailing divider is drawn only when the last laid-out child is the adapter's
            // last item; otherwise the list's end is not among the children.
            if (layout.getViewLayoutPosition() != itemCount - 1) {
                return;
            }
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starts right after the child's bottom margin, in the space getItemOffsets
                // reserved as outRect.bottom.
                top = child.getBottom() + layout.bottomMargin;
                bottom = top + size;
            } else {
                left = child.getRight() + layout.rightMargin;
                right = left + size;
            }
            this.drawable.setBounds(left, top, right, bottom);
            this.drawable.draw(c);
        }
    }

    /**
     * Retrieves the orientation from the RecyclerView.LayoutManager.
     *
     * @param parent the controlling RecyclerView
     * @return the orientation of the LinearLayoutManager
     */
    private int getOrientation3(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // LinearLayoutManager and its subclasses are accepted, since both offsets and drawing
        // depend on a single orientation.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            return linearLayoutManager.getOrientation();
        } else {
            throw new IllegalStateException(
                    "DividerItemDecoration can only be used with a LinearLayoutManager");
        }
    }
}
