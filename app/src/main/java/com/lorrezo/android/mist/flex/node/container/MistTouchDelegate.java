/*
 * Extends TouchDelegate to forward touches that start inside one rectangle to a delegate view.
 * appendTouchDelegateTarget must be called before any event reaches onTouchEvent, because the
 * fields that onTouchEvent reads start out null. A gesture is forwarded only when it went down
 * inside the bounds. Forwarded events are moved to the centre of the delegate view, or to a point
 * outside it once the finger leaves the slop-expanded bounds.
 */
package com.lorrezo.android.mist.flex.node.container;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MistTouchDelegate extends TouchDelegate {
    /**
     * Distinct bit values, so several directions can be combined with bitwise OR.
     */
    public static final int ABOVE = 1;
    public static final int BELOW = 2;
    public static transient volatile IpChange $ipChange;
    public static final int TO_LEFT = 4;
    public static final int TO_RIGHT = 8;
    private Rect mBounds;
    private boolean mDelegateTargeted;
    private View mDelegateView;
    private int mSlop;
    private Rect mSlopBounds;

    static {
        ReportUtil.addClassCallTime(1340962940);
    }

    public MistTouchDelegate(Rect bounds, View delegateView) {
        // The rectangle and view given to the superclass are not what onTouchEvent reads; it uses
        // only the fields that appendTouchDelegateTarget sets.
        super(bounds, delegateView);
    }

    public void appendTouchDelegateTarget(Rect rect, View delegateView) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("appendTouchDelegateTarget.(Landroid/graphics/Rect;Landroid/view/View;)V", new Object[]{this, rect, delegateView});
            return;
        }
        // mBounds keeps the caller's Rect itself, while mSlopBounds is a copy; for example, bounds
        // (10,10,50,50) with a slop of 8 give slop bounds (2,2,58,58).
        this.mBounds = rect;
        this.mSlop = ViewConfiguration.get(delegateView.getContext()).getScaledTouchSlop();
        this.mSlopBounds = new Rect(rect);
        this.mSlopBounds.inset(-this.mSlop, -this.mSlop);
        this.mDelegateView = delegateView;
    }

    public boolean onTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("onTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, event})).booleanValue();
        }
        boolean slopRegionHit = true;
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean touchHit = false;
        switch (event.getAction()) {
            // ACTION_DOWN: the gesture is claimed only when it starts inside mBounds.
            case 0:
                touchHit = this.mBounds.contains(x, y);
                if (touchHit) {
                    this.mDelegateTargeted = true;
                    break;
                }
                break;
            // ACTION_UP and ACTION_MOVE are forwarded only for a claimed gesture, and count as
            // off-target once the finger leaves the slop bounds.
            case 1:
            case 2:
                boolean z = this.mDelegateTargeted;
                if (z && !this.mSlopBounds.contains(x, y)) {
                    slopRegionHit = false;
                }
                touchHit = z;
                break;
            // ACTION_CANCEL is forwarded for a claimed gesture and also ends the claim.
            case 3:
                touchHit = this.mDelegateTargeted;
                this.mDelegateTargeted = false;
                break;
        }
        if (!touchHit) {
            return false;
        }
        View targetView = this.mDelegateView;
        if (slopRegionHit) {
            // The event is moved to the centre of the delegate view; for example, a 100x40 view
            // receives (50,20), wherever the finger actually is.
            event.setLocation((float) (targetView.getWidth() / 2), (float) (targetView.getHeight() / 2));
        } else {
            // Moves the event outside the delegate view, for example to (-16,-16) when the slop is
            // 8, so the view sees the pointer as having left it.
            event.setLocation((float) (-(this.mSlop * 2)), (float) (-(this.mSlop * 2)));
        }
        // The caller's event has been changed in place, and the delegate view's dispatch result
        // becomes this method's result.
        return targetView.dispatchTouchEvent(event);
    }
}
