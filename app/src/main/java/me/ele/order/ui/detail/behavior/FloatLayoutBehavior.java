/*
 * Keeps a CoordinatorLayout child pinned to the parent's bottom edge, raised by an adjustable
 * offset. onLayoutChild lets the parent lay the child out normally and then shifts it. setOffset
 * stores a new offset and requests a fresh layout so the shift is recomputed.
 */
package me.ele.order.ui.detail.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class FloatLayoutBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private static transient IpChange $ipChange;

    /**
     * Weak reference to the last laid-out child, so the behavior does not keep the view alive. It
     * is null until the first layout.
     */
    private WeakReference<V> viewRef;
    /**
     * Distance in pixels between the child's bottom and the parent's bottom. It starts at 0, which
     * means flush with the bottom edge.
     */
    private int offset;

    static {
        ReportUtil.addClassCallTime(-1292916729);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41066")) {
            return (Boolean) change.ipc$dispatch("41066", new Object[]{this, parent, child, layoutDirection});
        }
        viewRef = new WeakReference<>(child);
        int parentHeight = parent.getHeight();
        // The standard layout must run first so that getHeight reflects the new measurement. The
        // shift below is applied relative to wherever this layout placed the child.
        parent.onLayoutChild(child, layoutDirection);
        // Example: with a parent height of 1000, child height of 200 and offset of 50, a child
        // laid out at top 0 moves down by 750, ending 50px above the parent's bottom.
        int viewHeight = child.getHeight();
        // Pin the child to the bottom of the parent, raised by the offset
        ViewCompat.offsetTopAndBottom(child, parentHeight - offset - viewHeight);
        // Returning true tells CoordinatorLayout that the behavior has positioned the child
        // itself.
        return true;
    }

    public void setOffset(int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41075")) {
            change.ipc$dispatch("41075", new Object[]{this, offset});
            return;
        }
        this.offset = offset;
        // Before the first layout there is no view, so the offset is only stored and takes effect
        // at the next layout.
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().requestLayout();
        }
    }
}
