/*
 * Enlarges the area in which a view reacts to touches by installing a delegate on its parent that
 * tests touches against a grown rectangle. expandTouchArea builds a per-side expansion and adds an
 * ExpandedTouchDelegate to a CompositeTouchDelegate held by the parent. On each event the parent's
 * composite picks, on ACTION_DOWN, the first child delegate that accepts the touch and sends the
 * rest of that gesture only to it. The chosen delegate moves the event to the centre of its view
 * and dispatches it, so the view acts as if it had been touched directly.
 */
package me.ele.im.location;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;

/**
 * Class that can be used to expand the touch area of a specific view.
 */
public class TouchExpander {

    /**
     * Expand the touch area of the passed view on all sides by the specified size.
     */
    public static void expandTouchArea(@NonNull View forView, int size) {
        expandTouchArea(forView, size, size, size, size);
    }


    /**
     * Expand the touch area of the passed view in the specified direction with specified size.
     */
    public static void expandTouchArea(@NonNull View forView, int expandLeft, int expandUp, int expandRight, int expandDown) {
        // forView must already have a parent that is a View. The cast and the later
        // getTouchDelegate call depend on it.
        View parent = (View) forView.getParent();
        Rect expandRect = new Rect();
        // Each amount is passed through ScreenUtils2.dpToPx. This Rect holds four per-side
        // amounts, not coordinates.
        expandRect.left = ScreenUtils2.dpToPx(expandLeft);
        expandRect.top = ScreenUtils2.dpToPx(expandUp);
        expandRect.right = ScreenUtils2.dpToPx(expandRight);
        expandRect.bottom = ScreenUtils2.dpToPx(expandDown);

        // Reusing an existing composite lets several children of one parent keep their expansions.
        // Any other kind of delegate already on the parent is replaced.
        TouchDelegate originalTouchDelegate = parent.getTouchDelegate();
        if (originalTouchDelegate instanceof TouchExpander.CompositeTouchDelegate) {
            ((TouchExpander.CompositeTouchDelegate) originalTouchDelegate).addDelegate(
                    new TouchExpander.ExpandedTouchDelegate(forView, expandRect));
        } else {
            TouchExpander.CompositeTouchDelegate compositeTouchDelegate = new TouchExpander.CompositeTouchDelegate(forView);
            parent.setTouchDelegate(compositeTouchDelegate);
            compositeTouchDelegate.addDelegate(new TouchExpander.ExpandedTouchDelegate(forView, expandRect));
        }
    }


    private TouchExpander() {
        //No instance required
    }


    /**
     * Touch Delegate, that can be used to expand the touch area of a specific view.
     */
    public static class ExpandedTouchDelegate extends TouchDelegate {
        /**
         * This is recomputed on every event from the view's hit rect in parent coordinates. The
         * same object is handed to the TouchDelegate constructor.
         */
        private Rect hitRect;
        private Rect expansion;
        /**
         * This is hitRect grown by the touch slop. A pressed gesture may drift this far before the
         * view is told the pointer left.
         */
        private Rect expandedRect;
        private View delegateView;
        private int touchSlop;
        /**
         * This records whether the current gesture began inside hitRect, and it carries over
         * between events. ACTION_CANCEL resets it.
         */
        private boolean pressedInside;

        private ExpandedTouchDelegate(View view, Rect expansion) {
            this(new Rect(), expansion, view);
        }


        private ExpandedTouchDelegate(Rect expansionRect, Rect expansion, View delegateView) {
            super(expansionRect, delegateView);
            this.delegateView = delegateView;
            this.hitRect = expansionRect;
            this.expansion = expansion;
            this.expandedRect = new Rect(expansionRect);
            touchSlop = ViewConfiguration.get(delegateView.getContext()).getScaledTouchSlop();
        }


        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A gone or disabled view gets nothing, and false lets the composite try the next
            // candidate.
            if (delegateView.getVisibility() == View.GONE) {
                return false;
            }

            if (!delegateView.isEnabled()) {
                return false;
            }

            // Example: hit rect (100,100,200,150) with 10 on every side gives (90,90,210,160).
            // With a touch slop of 8, expandedRect becomes (82,82,218,168).
            delegateView.getHitRect(hitRect);
            hitRect.left -= expansion.left;
            hitRect.top -= expansion.top;
            hitRect.right += expansion.right;
            hitRect.bottom += expansion.bottom;

            expandedRect.set(hitRect);
            expandedRect.inset(-touchSlop, -touchSlop);
            boolean res = false;
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();
            boolean sendToDelegate = false;
            // This defaults to true so that ACTION_DOWN and a forwarded ACTION_CANCEL are placed
            // at the view's centre.
            boolean expandedHit = true;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (hitRect.contains(eventX, eventY)) {
                        pressedInside = true;
                        sendToDelegate = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    if (pressedInside) {
                        sendToDelegate = true;
                        expandedHit = expandedRect.contains(eventX, eventY);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancel is forwarded only when this delegate claimed the gesture.
                    sendToDelegate = pressedInside;
                    pressedInside = false;
                    break;
            }

            if (sendToDelegate) {
                View delegateView = this.delegateView;
                if (expandedHit) {
                    // The event is rewritten to the centre in the view's own coordinates, so the
                    // view's bounds check always passes.
                    event.setLocation(delegateView.getWidth() / 2, delegateView.getHeight() / 2);
                } else {
                    // Placing the event well outside the view, for example (-16,-16) for a slop of
                    // 8, makes the view treat the pointer as having left it.
                    event.setLocation(-(touchSlop * 2), -(touchSlop * 2));
                }
                res = delegateView.dispatchTouchEvent(event);
            }

            return res;
        }
    }

    /**
     * Composite Touch Delegates, to combine multiple delegates
     */
    public static class CompositeTouchDelegate extends TouchDelegate {
        /**
         * This is the delegate that accepted the last ACTION_DOWN. It receives the rest of that
         * gesture and is cleared on up or cancel.
         */
        private ExpandedTouchDelegate activeDelegate;
        private final List<TouchExpander.ExpandedTouchDelegate> delegates = new LinkedList<>();
        private static final Rect EMPTY_RECT = new Rect();

        public CompositeTouchDelegate(View view) {
            // The empty bounds never contain a touch, so all routing happens in the overridden
            // onTouchEvent.
            super(EMPTY_RECT, view);
        }

        public void addDelegate(@NonNull TouchExpander.ExpandedTouchDelegate delegate) {
            this.delegates.add(delegate);
        }

        public void removeDelegate(TouchExpander.ExpandedTouchDelegate delegate) {
            this.delegates.remove(delegate);
            // Clearing the active delegate stops later events of the current gesture from reaching
            // the removed one.
            if (this.activeDelegate == delegate) {
                this.activeDelegate = null;
            }

        }

        public void clearDelegates() {
            this.delegates.clear();
            this.activeDelegate = null;
        }

        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Candidates are tried in insertion order. Where expansions overlap, the one
                    // added first wins.
                    for (int i = 0; i < this.delegates.size(); ++i) {
                        TouchExpander.ExpandedTouchDelegate candidate = this.delegates.get(i);
                        if (candidate.onTouchEvent(event)) {
                            this.activeDelegate = candidate;
                            return true;
                        }
                    }

                    return false;
                case MotionEvent.ACTION_MOVE:
                    // Moves go only to the claiming delegate, and without one they are not
                    // consumed.
                    return this.activeDelegate != null && this.activeDelegate.onTouchEvent(event);
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The result is read before clearing, so the final up or cancel still reaches
                    // the delegate that claimed the gesture.
                    boolean result = this.activeDelegate != null && this.activeDelegate.onTouchEvent(event);
                    this.activeDelegate = null;
                    return result;
                // Other actions are not forwarded to any delegate.
                default:
                    return false;
            }
        }
    }

}
