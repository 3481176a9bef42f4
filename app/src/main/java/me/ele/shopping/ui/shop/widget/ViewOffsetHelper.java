/*
 * Moves a view by stored top and left offsets relative to the position it had after its last
 * layout.
 */
package me.ele.shopping.ui.shop.widget;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewOffsetHelper {
    /**
     * Recorded by onViewLayout; offsets are measured from these values, not from the view's
     * current position.
     */
    private int layoutTop;
    private int layoutLeft;
    private int offsetTop;
    private int offsetLeft;
    private final View view;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void onViewLayout() {
        // Layout resets the view to its plain position, so this must run after every layout to
        // record that position and reapply the offsets.
        this.layoutTop = this.view.getTop();
        this.layoutLeft = this.view.getLeft();
        applyOffsets();
    }

    // Moves the view so that it sits at its laid-out position plus the requested offsets.
    private void applyOffsets() {
        // Shifts by the gap between the wanted offset and the current one. With layoutTop 100 and
        // offsetTop 20 the view moves to 120; changing offsetTop to 30 then moves it by 30 − 20 =
        // 10, to 130.
        ViewCompat.offsetTopAndBottom(this.view, this.offsetTop - (this.view.getTop() - this.layoutTop));
        ViewCompat.offsetLeftAndRight(this.view, this.offsetLeft - (this.view.getLeft() - this.layoutLeft));
    }

    public boolean setTopAndBottomOffset(int offset) {
        // Returns false and leaves the view alone when the offset is unchanged, so callers can
        // tell whether the view actually moved.
        if (this.offsetTop == offset) {
            return false;
        }
        this.offsetTop = offset;
        applyOffsets();
        return true;
    }

    public boolean setLeftAndRightOffset(int offset) {
        if (this.offsetLeft == offset) {
            return false;
        }
        this.offsetLeft = offset;
        applyOffsets();
        return true;
    }

    public int getTopAndBottomOffset() {
        return this.offsetTop;
    }

    public int getLeftAndRightOffset() {
        return this.offsetLeft;
    }

    public int getLayoutTop() {
        return this.layoutTop;
    }

    public int getLayoutLeft() {
        return this.layoutLeft;
    }
}
