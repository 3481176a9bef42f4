/*
 * CoordinatorLayout behavior that lets a child be shifted from its laid-out position by vertical
 * and horizontal offsets, using a ViewOffsetHelper. The helper is created on the first layout
 * pass. Offsets requested before that pass are stored and applied once it runs, and every later
 * layout reapplies the helper's current offsets.
 */
package me.ele.shopping.ui.shop.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private ViewOffsetHelper viewHelper;
    // Offsets requested before the first layout; applied once the helper exists.
    private int pendingTopAndBottomOffset = 0;
    private int pendingLeftAndRightOffset = 0;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, V child, int layoutDirection) {
        // The child must be laid out before the helper records its position; otherwise
        // onViewLayout would capture an old top and left.
        layoutChild(coordinatorLayout, child, layoutDirection);
        if (this.viewHelper == null) {
            this.viewHelper = new ViewOffsetHelper(child);
        }
        this.viewHelper.onViewLayout();
        // A stored value of zero is treated as no pending request, so nothing extra is applied in
        // that case.
        if (this.pendingTopAndBottomOffset != 0) {
            this.viewHelper.setTopAndBottomOffset(this.pendingTopAndBottomOffset);
            this.pendingTopAndBottomOffset = 0;
        }
        if (this.pendingLeftAndRightOffset != 0) {
            this.viewHelper.setLeftAndRightOffset(this.pendingLeftAndRightOffset);
            this.pendingLeftAndRightOffset = 0;
            return true;
        }
        return true;
    }

    /**
     * Override point; the default lets CoordinatorLayout lay the child out normally.
     */
    protected void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    public boolean setTopAndBottomOffset(int offset) {
        if (this.viewHelper != null) {
            return this.viewHelper.setTopAndBottomOffset(offset);
        }
        // Before the first layout, the value is stored and false is returned, since the view has
        // not moved yet.
        this.pendingTopAndBottomOffset = offset;
        return false;
    }

    public boolean setLeftAndRightOffset(int offset) {
        if (this.viewHelper != null) {
            return this.viewHelper.setLeftAndRightOffset(offset);
        }
        this.pendingLeftAndRightOffset = offset;
        return false;
    }

    public int getTopAndBottomOffset() {
        // Returns 0 before the first layout, even if an offset is waiting to be applied.
        return this.viewHelper != null ? this.viewHelper.getTopAndBottomOffset() : 0;
    }

    public int getLeftAndRightOffset() {
        return this.viewHelper != null ? this.viewHelper.getLeftAndRightOffset() : 0;
    }
}
