/*
 * Lets a CoordinatorLayout child be shifted by top and left offsets on top of its normal layout.
 * The offsets go through a helper that is created at the first layout. Offsets requested before
 * that are kept as pending values and applied at the end of the first onLayoutChild, after the
 * helper has read the laid-out position.
 */
package me.ele.shopping.ui.shop.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * This is null until the first onLayoutChild, then stays bound to that first child.
     */
    private ViewOffsetHelper offsetHelper;

    /**
     * These are pending offsets, where 0 means nothing is pending, so a pending value of 0 is
     * never applied.
     */
    private int tempTopOffset = 0;
    private int tempLeftOffset = 0;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Let the parent lay it out by default
        layoutChild(parent, child, layoutDirection);

        // Create the helper if needed
        if (offsetHelper == null) {
            offsetHelper = new ViewOffsetHelper(child);
        }
        // Now let the helper initialize itself
        offsetHelper.onViewLayout();

        // Now offset vertically
        if (tempTopOffset != 0) {
            offsetHelper.setTopAndBottomOffset(tempTopOffset);
            tempTopOffset = 0;
        }
        if (tempLeftOffset != 0) {
            offsetHelper.setLeftAndRightOffset(tempLeftOffset);
            tempLeftOffset = 0;
        }
        // Returning true tells CoordinatorLayout that this behavior has laid out the child itself.
        return true;
    }

    /**
     * This is an overridable hook, and by default the parent performs the child's normal layout.
     */
    public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    /**
     * Before the first layout this only stores the offset and returns false; for example,
     * setTopOffset(30) followed by a layout passes 30 to the helper during that layout and resets
     * the pending value to 0. After the first layout it returns the helper's result.
     */
    public boolean setTopOffset(int offset) {
        if (offsetHelper != null) {
            return offsetHelper.setTopAndBottomOffset(offset);
        } else {
            tempTopOffset = offset;
            return false;
        }
    }

    public boolean setLeftOffset(int offset) {
        if (offsetHelper != null) {
            return offsetHelper.setLeftAndRightOffset(offset);
        } else {
            tempLeftOffset = offset;
            return false;
        }
    }

    /**
     * This reports 0 before the first layout, even if an offset is pending.
     */
    public int getTopOffset() {
        return offsetHelper != null ? offsetHelper.getTopAndBottomOffset() : 0;
    }

    public int getLeftOffset() {
        return offsetHelper != null ? offsetHelper.getLeftAndRightOffset() : 0;
    }
}
