/*
 * A CoordinatorLayout that also acts as a nested-scrolling child, so it can pass its own scrolls
 * up to an enclosing nested-scrolling parent as well as receive them from its children. Every
 * constructor calls init, which creates one NestedScrollingChildHelper. Each NestedScrollingChild
 * method passes its call to that helper, which tracks the enabled flag and the current parent. The
 * expected order is to call startNestedScroll, then the pre-scroll, scroll and fling dispatch
 * calls, then stopNestedScroll. Each method first checks the static $ipChange hook and forwards
 * the call, with primitive arguments boxed, when the hook is set.
 */
package me.ele.component.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChildCoordinatorLayout extends CoordinatorLayout implements NestedScrollingChild {
    public static transient volatile IpChange $ipChange;
    /**
     * This field is set only by init; if the hook is set during construction, init forwards its
     * call instead and this field stays null.
     */
    private NestedScrollingChildHelper childHelper;

    static {
        ReportUtil.addClassCallTime(743112975);
    }

    public ChildCoordinatorLayout(Context context) {
        super(context);
        init();
    }

    public ChildCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChildCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called last in every constructor, after the superclass has finished setting up, so the
     * helper wraps a fully built view.
     */
    private void init() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.()V", new Object[]{this});
        } else {
            childHelper = new NestedScrollingChildHelper(this);
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setNestedScrollingEnabled.(Z)V", new Object[]{this, new Boolean(enabled)});
        } else {
            // Turning nested scrolling off through the helper also stops any nested scroll already
            // in progress.
            childHelper.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange
                ? ((Boolean) change.ipc$dispatch("isNestedScrollingEnabled.()Z", new Object[]{this})).booleanValue()
                : childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Returns true only when nested scrolling is enabled and an ancestor accepts a scroll on
        // the given axes; that ancestor then receives the dispatch calls below.
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange
                ? ((Boolean) change.ipc$dispatch("startNestedScroll.(I)Z", new Object[]{this, new Integer(axes)}))
                .booleanValue() : childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("stopNestedScroll.()V", new Object[]{this});
        } else {
            // Clears the helper's current parent, so later dispatch calls return false until a new
            // nested scroll starts.
            childHelper.stopNestedScroll();
        }
    }

    @Override
    public boolean hasNestedScrollingParent() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange
                ? ((Boolean) change.ipc$dispatch("hasNestedScrollingParent.()Z", new Object[]{this})).booleanValue()
                : childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange
                ? ((Boolean) change.ipc$dispatch("dispatchNestedScroll.(IIII[I)Z",
                new Object[]{this, new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed),
                        new Integer(dyUnconsumed), offsetInWindow})).booleanValue()
                : childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange
                ? ((Boolean) change.ipc$dispatch("dispatchNestedPreScroll.(II[I[I)Z",
                new Object[]{this, new Integer(dx), new Integer(dy), consumed, offsetInWindow})).booleanValue()
                : childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange
                ? ((Boolean) change.ipc$dispatch("dispatchNestedFling.(FFZ)Z",
                new Object[]{this, new Float(velocityX), new Float(velocityY), new Boolean(consumed)})).booleanValue()
                : childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange
                ? ((Boolean) change.ipc$dispatch("dispatchNestedPreFling.(FF)Z",
                new Object[]{this, new Float(velocityX), new Float(velocityY)})).booleanValue()
                : childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
