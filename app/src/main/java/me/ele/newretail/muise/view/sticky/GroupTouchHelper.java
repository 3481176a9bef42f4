/*
 * Routes the touch events of a UINodeGroup to the one child that takes the gesture, or to the
 * group itself. While no node is latched in currentChild, children are hit-tested from last to
 * first. The event is shifted into the hit child's coordinates, dispatched, then shifted back. If
 * no child consumes it, the group's own onTouchEvent is tried. Later events go straight to the
 * latched node, and the latch is dropped when that node stops consuming or on UP or CANCEL.
 */
package me.ele.newretail.muise.view.sticky;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.weex_uikit.ui.NodeTouchHelper;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeGroup;

import me.ele.newretail.muise.view.sticky2.StickyController;

public class GroupTouchHelper extends NodeTouchHelper<UINodeGroup> {

    /**
     * Node that owns the current gesture: null means none yet, and the target group itself means
     * the group handles it.
     */
    public UINode currentChild;
    private StickyController controller;

    public GroupTouchHelper(@NonNull UINodeGroup target) {
        super(target);
    }

    public void setController(StickyController controller) {
        this.controller = controller;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev, View view) {
        // Masking drops the pointer-index bits, so the comparisons below see only the action kind.
        final int pointerAction = ev.getAction() & MotionEvent.ACTION_MASK;
        if (pointerAction == MotionEvent.ACTION_DOWN) {
            // A new gesture starts from reset touch state before being marked as touched.
            resetTouchState();
            setTouched(true);
        }
        boolean handled = false;
        if (currentChild == null) {
            // dispatch to children
            // iterator from last child
            for (int i = target.getChildCount() - 1; i >= 0; i--) {
                UINode child = target.getChildAt(i);
                // The touch point is moved back by the child's translation rather than moving the
                // rect, e.g. rect left 100 with translateX 20 makes touch x 125 test as 105, which
                // is inside.
                if (child.getNodeInfo().getLocation().contains(
                        (int) ev.getX() - child.getAnimNodeInfo().getTranslateX(),
                        (int) ev.getY() - child.getAnimNodeInfo().getTranslateY())) {
                    Rect location = child.getNodeInfo().getLocation();
                    // For left 100 and translateX 20, dx is -120, so touch x 125 becomes 5 in
                    // child space.
                    int dx = -location.left - child.getAnimNodeInfo().getTranslateX();
                    int dy = -location.top - child.getAnimNodeInfo().getTranslateY();
                    ev.offsetLocation(dx, dy);
                    handled = child.dispatchTouchEvent(ev, view);
                    // Restores the original coordinates so the next child, or the group, tests
                    // against unshifted values.
                    ev.offsetLocation(-dx, -dy);
                    if (handled) {
                        currentChild = child;
                        break;
                    }
                }
            }
            if (!handled) {
                handled = onTouchEvent(ev, view);
                if (handled) {
                    currentChild = target;
                } else {
                    // Nothing took the gesture, so touch state is cleared again.
                    resetTouchState();
                }
            }
        } else {
            // The target sentinel means the group itself owns the gesture, so children are
            // skipped.
            if (currentChild == target) {
                handled = onTouchEvent(ev, view);
            } else {
                Rect location = currentChild.getNodeInfo().getLocation();
                int dx = -location.left - currentChild.getAnimNodeInfo().getTranslateX();
                int dy = -location.top - currentChild.getAnimNodeInfo().getTranslateY();
                ev.offsetLocation(dx, dy);
                handled = currentChild.dispatchTouchEvent(ev, view);
                ev.offsetLocation(-dx, -dy);
                if (!handled) {
                    handled = onTouchEvent(ev, view);
                }
            }
            // Dropping the latch makes the next event hit-test the children afresh.
            if (!handled) {
                currentChild = null;
            }
        }
        // End of gesture: the latch and touched flag are cleared even if the event was handled.
        if (pointerAction == MotionEvent.ACTION_UP || pointerAction == MotionEvent.ACTION_CANCEL) {
            currentChild = null;
            setTouched(false);
        }

        return handled;
    }

}
