/*
 * A RecyclerView decoration that draws one Drawable as a divider between the items of a
 * LinearLayoutManager list, whether vertical or horizontal. getItemOffsets opens a gap before each
 * qualifying item, and onDrawOver paints the divider into that gap through drawVertical or
 * drawHorizontal. Both paths consult getOrientation and the shouldDrawDivider hook.
 * showFirstDivider lets the first item get a divider too, while showLastDivider adds one after the
 * last attached child at draw time only. As in the other widgets, each method may be routed
 * through $ipChange.ipc$dispatch when AndroidInstantRuntime supports its key.
 */
package me.ele.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static transient IpChange $ipChange;
    private boolean showFirstDivider = false;
    private boolean showLastDivider = false;
    /**
     * When this is null, both the offsets and the drawing are skipped.
     */
    protected Drawable divider;

    public DividerItemDecoration(Context context, AttributeSet attrs) {
        // Reads the theme's android:listDivider; if the theme has none, divider stays null and the
        // decoration does nothing.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        this.divider = a.getDrawable(0);
        a.recycle();
    }

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    public DividerItemDecoration(Context context, int resId) {
        this(context.getResources().getDrawable(resId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!AndroidInstantRuntime.support($ipChange, "53492")) {
            super.getItemOffsets(outRect, view, parent, state);
            if (this.divider != null) {
                // Uses the adapter position, so with showFirstDivider off only adapter item 0 gets
                // no gap, and NO_POSITION (-1) never gets one. For example, in a vertical list
                // position 3 gets a top offset equal to the divider's intrinsic height.
                int position = parent.getChildAdapterPosition(view);
                int startIndex = this.showFirstDivider ? 0 : 1;
                if (position >= startIndex && shouldDrawDivider(view, parent)) {
                    // LinearLayoutManager.VERTICAL is 1, so vertical lists get the gap above each
                    // item and horizontal lists get it on the left.
                    if (getOrientation(parent) == 1) {
                        outRect.top = this.divider.getIntrinsicHeight();
                    } else {
                        outRect.left = this.divider.getIntrinsicWidth();
                    }
                }
            }
        } else {
            $ipChange.ipc$dispatch("53492", new Object[]{this, outRect, view, parent, state});
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!AndroidInstantRuntime.support($ipChange, "53523")) {
            if (this.divider != null) {
                // onDrawOver runs after the children are drawn, so the divider paints on top of
                // any item content it overlaps.
                if (getOrientation(parent) == 1) {
                    drawVertical(c, parent);
                } else {
                    drawHorizontal(c, parent);
                }
            }
        } else {
            $ipChange.ipc$dispatch("53523", new Object[]{this, c, parent, state});
        }
    }

    protected void drawVertical(Canvas c, RecyclerView parent) {
        if (!AndroidInstantRuntime.support($ipChange, "53478")) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            // This skips by child index, not adapter position: with showFirstDivider off, the
            // first attached child gets no line even when it is not adapter item 0.
            int startIndex = this.showFirstDivider ? 0 : 1;
            for (int i = startIndex; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (shouldDrawDivider(child, parent)) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The divider ends at the child's top minus its top margin, shifted by
                    // translationY rounded to a pixel. For example, top 200, topMargin 8 and
                    // translationY 3.6 give bottom 192 + 4 = 196; with an intrinsic height of 2,
                    // top is 194.
                    int bottom = child.getTop() - params.topMargin + ((int) (child.getTranslationY() + 0.5f));
                    int top = bottom - this.divider.getIntrinsicHeight();
                    this.divider.setBounds(left, top, right, bottom);
                    this.divider.draw(c);
                }
            }
            // childCount > 0 keeps getChildAt(-1) from being called on an empty list.
            // getItemOffsets reserves no room for this trailing divider, so it is drawn below the
            // last child's bottom margin over whatever lies there.
            if (this.showLastDivider && childCount > 0) {
                View child2 = parent.getChildAt(childCount - 1);
                if (shouldDrawDivider(child2, parent)) {
                    RecyclerView.LayoutParams params2 = (RecyclerView.LayoutParams) child2.getLayoutParams();
                    // The trailing divider starts just past the child's bottom margin, with the
                    // same rounded translation.
                    int top2 = child2.getBottom() + params2.bottomMargin + ((int) (child2.getTranslationY() + 0.5f));
                    int bottom2 = this.divider.getIntrinsicHeight() + top2;
                    this.divider.setBounds(left, top2, right, bottom2);
                    this.divider.draw(c);
                }
            }
        } else {
            $ipChange.ipc$dispatch("53478", new Object[]{this, c, parent});
        }
    }

    protected void drawHorizontal(Canvas c, RecyclerView parent) {
        if (!AndroidInstantRuntime.support($ipChange, "53467")) {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            int startIndex = this.showFirstDivider ? 0 : 1;
            // This mirrors drawVertical on the x axis: the divider fills the padded height and
            // sits to the left of each child.
            for (int i = startIndex; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (shouldDrawDivider(child, parent)) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // For example, left 100, leftMargin 0 and translationX -0.2 give (int)(0.3) =
                    // 0, so right is 100; a divider 1 px wide then spans 99 to 100.
                    int right = child.getLeft() - params.leftMargin + ((int) (child.getTranslationX() + 0.5f));
                    int left = right - this.divider.getIntrinsicWidth();
                    this.divider.setBounds(left, top, right, bottom);
                    this.divider.draw(c);
                }
            }
            if (this.showLastDivider && childCount > 0) {
                View child2 = parent.getChildAt(childCount - 1);
                if (shouldDrawDivider(child2, parent)) {
                    RecyclerView.LayoutParams params2 = (RecyclerView.LayoutParams) child2.getLayoutParams();
                    // The trailing divider begins past the last child's right margin and is one
                    // intrinsic width wide.
                    int left2 = child2.getRight() + params2.rightMargin + ((int) (child2.getTranslationX() + 0.5f));
                    int right2 = this.divider.getIntrinsicWidth() + left2;
                    this.divider.setBounds(left2, top, right2, bottom);
                    this.divider.draw(c);
                }
            }
        } else {
            $ipChange.ipc$dispatch("53467", new Object[]{this, c, parent});
        }
    }

    protected int getOrientation(RecyclerView parent) {
        if (AndroidInstantRuntime.support($ipChange, "53505")) {
            return ((Integer) $ipChange.ipc$dispatch("53505", new Object[]{this, parent})).intValue();
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        } else {
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
    }

    public boolean getShowFirstDivider() {
        if (AndroidInstantRuntime.support($ipChange, "53516")) {
            return ((Boolean) $ipChange.ipc$dispatch("53516", new Object[]{this})).booleanValue();
        } else {
            return this.showFirstDivider;
        }
    }

    /**
     * Nothing is invalidated here, so the new value shows only on the next layout and draw pass.
     */
    public void setShowFirstDivider(boolean showFirstDivider) {
        if (!AndroidInstantRuntime.support($ipChange, "53531")) {
            this.showFirstDivider = showFirstDivider;
        } else {
            $ipChange.ipc$dispatch("53531", new Object[]{this, showFirstDivider});
        }
    }

    public boolean getShowLastDivider() {
        if (AndroidInstantRuntime.support($ipChange, "53521")) {
            return ((Boolean) $ipChange.ipc$dispatch("53521", new Object[]{this})).booleanValue();
        } else {
            return this.showLastDivider;
        }
    }

    public void setShowLastDivider(boolean showLastDivider) {
        if (!AndroidInstantRuntime.support($ipChange, "53536")) {
            this.showLastDivider = showLastDivider;
        } else {
            $ipChange.ipc$dispatch("53536", new Object[]{this, showLastDivider});
        }
    }

    // Subclasses may override to skip the divider for particular children.
    protected boolean shouldDrawDivider(View child, RecyclerView parent) {
        if (AndroidInstantRuntime.support($ipChange, "53509")) {
            return ((Boolean) $ipChange.ipc$dispatch("53509", new Object[]{this, child, parent})).booleanValue();
        }
        // The result gates both the offset and the drawing, so an override returning false removes
        // the gap along with the line.
        return true;
    }
}
