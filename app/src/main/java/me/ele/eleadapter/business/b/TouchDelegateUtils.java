/*
 * Enlarges the tappable area of a child view by installing a touch delegate on its parent. Each
 * parent gets one CompositeTouchDelegate, created on first use and reused afterwards, which holds
 * one ExpandedTouchDelegate per enlarged child. On ACTION_DOWN the composite asks the children in
 * insertion order and keeps the first that accepts for the rest of the gesture; the accepting
 * delegate rewrites coordinates and dispatches to its view.
 */
package me.ele.eleadapter.business.b;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Expands the touch area of a view through its parent's touch delegate.
 */
public class TouchDelegateUtils {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1064711314);
    }

    private TouchDelegateUtils() {
    }

    /**
     * The value is passed on as dp and converted to pixels below; for example, 8 at density 3
     * enlarges each side by 24 px.
     */
    public static void expandTouchArea(@NonNull final View view, int px) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155331")) {
            change.ipc$dispatch("155331", new Object[]{view, px});
            return;
        }
        expandTouchArea(view, px, px, px, px);
    }

    public static void expandTouchArea(@NonNull final View view, int leftDp, int topDp, int rightDp, int bottomDp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155347")) {
            change.ipc$dispatch("155347", new Object[]{view, leftDp, topDp, rightDp, bottomDp});
            return;
        }
        // The parent must be a View: a parent of another type fails this cast, and a null parent
        // throws when its delegate is read.
        View parent = (View) view.getParent();
        Rect rect = new Rect();
        // These are per-side expansion amounts in pixels, not coordinates; ExpandedTouchDelegate
        // adds them to the view's hit rect on every event.
        rect.left = ScreenUtils2.dpToPx(leftDp);
        rect.top = ScreenUtils2.dpToPx(topDp);
        rect.right = ScreenUtils2.dpToPx(rightDp);
        rect.bottom = ScreenUtils2.dpToPx(bottomDp);
        TouchDelegate touchDelegate = parent.getTouchDelegate();
        // Reusing an existing composite lets several children of one parent keep their enlarged
        // areas; any other kind of delegate on the parent is replaced below.
        if (touchDelegate instanceof CompositeTouchDelegate) {
            ((CompositeTouchDelegate) touchDelegate).addDelegate(new ExpandedTouchDelegate(view, rect));
            return;
        }
        CompositeTouchDelegate delegate = new CompositeTouchDelegate(view);
        parent.setTouchDelegate(delegate);
        delegate.addDelegate(new ExpandedTouchDelegate(view, rect));
    }

    public static class CompositeTouchDelegate extends TouchDelegate {

        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1807297645);
        }

        private final List<ExpandedTouchDelegate> delegates = new LinkedList<>();

        /**
         * The delegate that accepted the current gesture's ACTION_DOWN, or null once that gesture
         * has ended.
         */
        private ExpandedTouchDelegate activeDelegate;

        private static final Rect EMPTY_RECT = new Rect();

        public CompositeTouchDelegate(View view) {
            // The empty rect given to the base class is never consulted, since onTouchEvent is
            // overridden without calling super.
            super(EMPTY_RECT, view);
        }

        public void addDelegate(@NonNull ExpandedTouchDelegate delegate) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "155247")) {
                change.ipc$dispatch("155247", new Object[]{this, delegate});
                return;
            }
            delegates.add(delegate);
        }

        public void removeDelegate(ExpandedTouchDelegate delegate) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "155269")) {
                change.ipc$dispatch("155269", new Object[]{this, delegate});
                return;
            }
            delegates.remove(delegate);
            // Clearing the active delegate keeps the rest of a gesture that is in progress from
            // reaching a removed child.
            if (activeDelegate == delegate) {
                activeDelegate = null;
            }
        }

        public void clearDelegates() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "155253")) {
                change.ipc$dispatch("155253", new Object[]{this});
                return;
            }
            delegates.clear();
            activeDelegate = null;
        }

        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "155257")) {
                return (Boolean) change.ipc$dispatch("155257", new Object[]{this, event});
            }
            // The action is not masked, so pointer actions such as ACTION_POINTER_DOWN match no
            // case and return false.
            int action = event.getAction();
            TouchDelegate target = null;
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // The first delegate whose enlarged area contains the down point takes the
                    // whole gesture; if none accepts, false is returned and the parent handles the
                    // touch itself.
                    for (int i = 0; i < delegates.size(); i++) {
                        ExpandedTouchDelegate delegate = delegates.get(i);
                        if (delegate.onTouchEvent(event)) {
                            activeDelegate = delegate;
                            return true;
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    target = activeDelegate;
                    break;
                }
                // Cancel and up deliver the event to the active delegate and then end the gesture
                // by clearing it.
                case MotionEvent.ACTION_CANCEL: {
                    target = activeDelegate;
                    activeDelegate = null;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    target = activeDelegate;
                    activeDelegate = null;
                    break;
                }
            }
            return target != null && target.onTouchEvent(event);
        }
    }

    public static class ExpandedTouchDelegate extends TouchDelegate {

        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(647379281);
        }

        private View delegateView;

        private Rect targetRect;

        private Rect expansion;

        /**
         * The enlarged area grown by touchSlop on each side; a move or up outside it is sent off
         * the view so that the press is dropped.
         */
        private Rect touchSlopRect;

        private int touchSlop;

        /**
         * Set when this delegate accepted ACTION_DOWN; later events of the gesture are forwarded
         * only when it is set.
         */
        private boolean touchStarted;

        private ExpandedTouchDelegate(View view, Rect rect) {
            this(new Rect(), rect, view);
        }

        private ExpandedTouchDelegate(Rect bounds, Rect expansion, View delegateView) {
            super(bounds, delegateView);
            this.delegateView = delegateView;
            this.targetRect = bounds;
            this.expansion = expansion;
            this.touchSlopRect = new Rect(bounds);
            // Touch slop is the scaled distance, read once per delegate, that a finger may drift
            // before the platform treats a touch as movement.
            this.touchSlop = ViewConfiguration.get(delegateView.getContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "155297")) {
                return (Boolean) change.ipc$dispatch("155297", new Object[]{this, event});
            }
            // A gone or disabled view never gets forwarded events, so touches in its enlarged area
            // fall through to the parent.
            if (View.GONE == delegateView.getVisibility()) {
                return false;
            }
            if (!delegateView.isEnabled()) {
                return false;
            }
            // Recomputed on every event so layout changes are picked up; for example, a hit rect
            // of (100, 100, 140, 140) with 24 px on each side becomes (76, 76, 164, 164).
            delegateView.getHitRect(targetRect);
            targetRect.left -= expansion.left;
            targetRect.top -= expansion.top;
            targetRect.right += expansion.right;
            targetRect.bottom += expansion.bottom;

            touchSlopRect.set(targetRect);
            touchSlopRect.inset(-touchSlop, -touchSlop);
            boolean sendToDelegate = false;
            boolean inslopBounds = true;

            int x = (int) event.getX();
            int y = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a down inside the enlarged area, with no slop added, starts the
                    // gesture.
                    if (targetRect.contains(x, y)) {
                        sendToDelegate = true;
                        touchStarted = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    sendToDelegate = touchStarted;
                    touchStarted = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    sendToDelegate = touchStarted;
                    if (sendToDelegate) {
                        inslopBounds = touchSlopRect.contains(x, y);
                    }
                    break;
            }
            if (sendToDelegate) {
                if (inslopBounds) {
                    // Inside the slop area the event moves to the view's center, such as (20, 20)
                    // for a 40 by 40 view, so the view sees a touch on itself even when the finger
                    // is in the enlarged margin.
                    event.setLocation(delegateView.getWidth() / 2, delegateView.getHeight() / 2);
                } else {
                    // Outside it, the event is placed at a negative point more than slop beyond
                    // the view's edge, so the view treats the finger as having left and does not
                    // click on up.
                    event.setLocation(-(touchSlop * 2), -(touchSlop * 2));
                }
                return delegateView.dispatchTouchEvent(event);
            }
            return false;
        }
    }
}
