/*
 * Drives finger drags of the sheet for ObservableBottomSheetBehavior. ViewDragHelper asks it which
 * view may be captured and where that view may move; it reports each new top back to the behavior
 * and picks a resting offset and state on release. It reads the behavior's fields through static
 * getters and changes state only through setStateValue, so registered callbacks hear each change.
 * A release that still needs motion hands off to a SettleRunnable, which finishes the slide frame
 * by frame.
 */
package me.ele.shopping.ui.delivery.behavior;

import android.support.v4.math.MathUtils;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

public class DragHelperCallback extends ViewDragHelper.Callback {

    private final ObservableBottomSheetBehavior behavior;

    public DragHelperCallback(ObservableBottomSheetBehavior behavior) {
        super();
        this.behavior = behavior;
    }

    @Override
    public int clampViewPositionHorizontal(View view, int i, int i2) {
        // Returning the current left keeps the sheet from moving sideways.
        return view.getLeft();
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // Top stays between minOffset and parentHeight, so the sheet can be dragged from its top
        // limit down to the parent's bottom edge.
        return MathUtils.clamp(top, ObservableBottomSheetBehavior.getMinOffset(this.behavior), ObservableBottomSheetBehavior.getParentHeight(this.behavior));
    }

    @Override
    public int getViewVerticalDragRange(View view) {
        return ObservableBottomSheetBehavior.getParentHeight(this.behavior) - ObservableBottomSheetBehavior.getMinOffset(this.behavior);
    }

    @Override
    public void onViewDragStateChanged(int i) {
        // 1 is ViewDragHelper's dragging state, mirrored into the behavior's STATE_DRAGGING, which
        // has the same value.
        if (i == 1) {
            this.behavior.setStateValue(1);
        }
    }

    @Override
    public void onViewPositionChanged(View view, int i, int i2, int i3, int i4) {
        // i2 is the sheet's new top.
        behavior.dispatchOnSlide(i2);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        int i = ObservableBottomSheetBehavior.STATE_EXPANDED;
        int currentOffset = 0;
        // A hideable sheet changes neither position nor state on release here.
        if (!ObservableBottomSheetBehavior.isHideable(this.behavior)) {
            if (ObservableBottomSheetBehavior.canHide(behavior, releasedChild)) {
                behavior.setStateValue(ObservableBottomSheetBehavior.STATE_HIDDEN);
                return;
            } else if (releasedChild.getTop() == ObservableBottomSheetBehavior.getMinOffset(this.behavior)) {
                behavior.setStateValue(ObservableBottomSheetBehavior.STATE_HALF_EXPANDED);
                return;
            } else if (yvel < 0.0f) {
                currentOffset = 0;
            } else if (yvel == 0.0f) {
                // With no vertical velocity the nearer of 0 and maxOffset wins. With maxOffset
                // 1000, a top of 400 gives 400 < 600 and expands, a top of 600 collapses, and a
                // tie collapses.
                if (Math.abs(releasedChild.getTop() + 0) < Math.abs(releasedChild.getTop() - ObservableBottomSheetBehavior.getMaxOffset(this.behavior))) {
                    currentOffset = 0;
                } else {
                    currentOffset = ObservableBottomSheetBehavior.getMaxOffset(this.behavior);
                    i = ObservableBottomSheetBehavior.STATE_COLLAPSED;
                }
            } else if (ObservableBottomSheetBehavior.getState(this.behavior) == ObservableBottomSheetBehavior.STATE_HALF_EXPANDED || ObservableBottomSheetBehavior.getState(this.behavior) == ObservableBottomSheetBehavior.STATE_HIDDEN) {
                // A downward fling collapses the sheet unless it was half-expanded or hidden; from
                // those states it goes to the top instead.
                currentOffset = 0;
            } else {
                currentOffset = ObservableBottomSheetBehavior.getMaxOffset(this.behavior);
                i = ObservableBottomSheetBehavior.STATE_COLLAPSED;
            }
            // settleCapturedViewAt returns true while motion remains, and the posted
            // SettleRunnable continues it and sets state i at the end; false means the sheet is
            // already there.
            if (ObservableBottomSheetBehavior.getViewDragHelper(this.behavior).settleCapturedViewAt(releasedChild.getLeft(), currentOffset)) {
                this.behavior.setStateValue(ObservableBottomSheetBehavior.STATE_SETTLING);
                ViewCompat.postOnAnimation(releasedChild, this.behavior.new SettleRunnable(releasedChild, i));
                return;
            }
            this.behavior.setStateValue(i);
        }
    }

    @Override
    public boolean tryCaptureView(View view, int i) {
        boolean z = false;
        // Capture is refused while already dragging, while hidden or hideable, or while the touch
        // began on the inner scrolling child.
        if (ObservableBottomSheetBehavior.getState(this.behavior) != 1 && ObservableBottomSheetBehavior.getState(this.behavior) != ObservableBottomSheetBehavior.STATE_HIDDEN && !ObservableBottomSheetBehavior.isHideable(this.behavior) && !ObservableBottomSheetBehavior.isTouchingScrollingChild(this.behavior)) {
            // When expanded, a gesture from the tracked pointer stays with the inner scrolling
            // child while that child can still scroll toward its top.
            if (ObservableBottomSheetBehavior.getState(this.behavior) == ObservableBottomSheetBehavior.STATE_EXPANDED && ObservableBottomSheetBehavior.getActivePointerId(this.behavior) == i) {
                View view2 = (View) ObservableBottomSheetBehavior.getNestedScrollingChildRef(this.behavior).get();
                if (view2 != null && ViewCompat.canScrollVertically(view2, -1)) {
                    return false;
                }
            }
            // Only the sheet held in viewRef is captured.
            if (ObservableBottomSheetBehavior.getViewRef(this.behavior) != null && ObservableBottomSheetBehavior.getViewRef(this.behavior).get() == view) {
                z = true;
            }
        }
        return z;
    }
}
