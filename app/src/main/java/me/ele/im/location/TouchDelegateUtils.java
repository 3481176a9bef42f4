/*
 * Enlarges the tappable area of a view by installing touch delegates on its parent.
 * expandTouchArea converts dp margins to pixels and adds an ExpandedTouchDelegate to the parent's
 * CompositeTouchDelegate, first creating and installing one if the parent has none. On ACTION_DOWN
 * the composite offers the event to each child delegate in insertion order and keeps the first
 * that accepts, then routes the rest of that gesture to it alone. Each child recomputes its
 * enlarged rectangle from the view's current hit rect on every event, and redispatches the event
 * to the view, moved to its centre or far outside it.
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

public class TouchDelegateUtils {

    private TouchDelegateUtils() {
    }

    public static void expandTouchArea(@NonNull final View originView, int originPaddings) {
        expandTouchArea(originView, originPaddings, originPaddings, originPaddings, originPaddings);
    }

    /**
     * 扩大 View 的点击范围，各边距单位为 dp
     */
    public static void expandTouchArea(@NonNull final View originView, int left, int top, int right, int bottom) {
        // The parent must be a non-null View; the rectangle built here holds per-side margins, not
        // bounds.
        View parent = (View) originView.getParent();
        Rect touchDelegateRect = new Rect();
        Rect rect = touchDelegateRect;
        rect.left = DisplayUtil.dpToPx((float) left);
        rect.top = DisplayUtil.dpToPx((float) top);
        rect.right = DisplayUtil.dpToPx((float) right);
        rect.bottom = DisplayUtil.dpToPx((float) bottom);

        // A parent delegate of any other type is replaced, so a parent can carry several enlarged
        // children only through the composite.
        TouchDelegate existingDelegate = parent.getTouchDelegate();
        if (existingDelegate instanceof CompositeTouchDelegate) {
            CompositeTouchDelegate compositeDelegate = (CompositeTouchDelegate) existingDelegate;
            compositeDelegate.addDelegate(new ExpandedTouchDelegate(originView, touchDelegateRect));
        } else {
            // originView is passed only to satisfy the base constructor; events are routed through
            // the delegate list.
            CompositeTouchDelegate compositeDelegate = new CompositeTouchDelegate(originView);
            parent.setTouchDelegate(compositeDelegate); // 设置组合代理委托
            compositeDelegate.addDelegate(new ExpandedTouchDelegate(originView, touchDelegateRect)); // 添加第一个区域的委托
        }
    }

    /**
     * 扩展触摸区域的
     */
    public static class ExpandedTouchDelegate extends TouchDelegate {
        private View view;
        private Rect hitRect;
        private Rect padding;
        private boolean touchDown;
        private int touchSlop;
        private Rect slopRect;

        private ExpandedTouchDelegate(View view, Rect padding) {
            this(new Rect(), padding, view);
        }

        /**
         * targetRect starts empty and becomes hitRect, which is refilled on every event.
         */
        private ExpandedTouchDelegate(Rect targetRect, Rect padding, View view) {
            super(targetRect, view);
            this.view = view;
            this.hitRect = targetRect;
            this.padding = padding;
            this.slopRect = new Rect(targetRect);
            this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (View.GONE == view.getVisibility()) {
                return false;
            }
            if (!view.isEnabled()) {
                return false;
            }

            boolean hit = true;
            boolean sendToDelegate = false;
            // getHitRect gives parent coordinates, matching the parent-relative event. Example:
            // hit rect (100,100,200,150) with 10 px padding becomes (90,90,210,160), and a touch
            // slop of 8 grows the slop rect to (82,82,218,168).
            view.getHitRect(hitRect);
            hitRect.left -= padding.left;
            hitRect.top -= padding.top;
            hitRect.right += padding.right;
            hitRect.bottom += padding.bottom;

            slopRect.set(hitRect);
            slopRect.inset(-touchSlop, -touchSlop);

            int x = (int) event.getX();
            int y = (int) event.getY();
            // getAction is unmasked, so pointer-down and pointer-up codes fall into default and
            // are not forwarded.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (hitRect.contains(x, y)) {
                        touchDown = true;
                        sendToDelegate = true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    // Moves and ups are forwarded only after a down inside this delegate, and are
                    // judged against the looser slop rect so small drift keeps the press.
                    sendToDelegate = touchDown;
                    if (sendToDelegate) {
                        hit = slopRect.contains(x, y);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    sendToDelegate = touchDown;
                    touchDown = false;
                    break;
                default:
                    sendToDelegate = false;
                    break;
            }

            if (sendToDelegate) {
                // Inside, the event is moved to the view's centre in its own coordinates, so the
                // view sees the touch inside itself.
                if (hit) {
                    // 转发点击事件
                    event.setLocation(view.getWidth() / 2, view.getHeight() / 2);
                } else {
                    // Outside the slop rect, the point is placed well beyond the view's top-left
                    // corner, so the view sees the touch leave its bounds.
                    event.setLocation(-(touchSlop * 2), -(touchSlop * 2));
                }
                // The view's dispatch result is returned, and the composite uses it to choose the
                // active delegate.
                return view.dispatchTouchEvent(event);
            }
            return false;
        }
    }

    /**
     * 组合多个 TouchDelegate
     */
    public static class CompositeTouchDelegate extends TouchDelegate {
        /**
         * Shared empty bounds for the base class only; the composite never hit-tests them itself.
         */
        private static final Rect EMPTY_BOUNDS = new Rect(); // 默认空矩形
        private final List<ExpandedTouchDelegate> delegates = new LinkedList<>();
        /**
         * Child that accepted the current gesture's ACTION_DOWN; null between gestures.
         */
        private ExpandedTouchDelegate activeDelegate;

        public CompositeTouchDelegate(View view) {
            super(EMPTY_BOUNDS, view); // 使用空矩形初始化基类
        }

        public void addDelegate(@NonNull ExpandedTouchDelegate delegate) {
            delegates.add(delegate);
        }

        public void removeDelegate(ExpandedTouchDelegate delegate) {
            delegates.remove(delegate);
            if (activeDelegate == delegate) {
                activeDelegate = null;
            }
        }

        public void clear() {
            delegates.clear();
            activeDelegate = null;
        }

        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            switch (event.getAction()) {
                // Each child sees the down in turn until one returns true; a child that returns
                // false may still have dispatched the event to its own view.
                case MotionEvent.ACTION_DOWN:
                    // 查找触摸点所在的代理
                    for (int i = 0; i < delegates.size(); i++) {
                        ExpandedTouchDelegate delegate = delegates.get(i);
                        if (delegate.onTouchEvent(event)) {
                            activeDelegate = delegate;
                            return true;
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 将事件发送到活动代理
                    if (activeDelegate != null) {
                        boolean handled = activeDelegate.onTouchEvent(event);
                        // Up and cancel end the gesture, so the next gesture must begin with a new
                        // down.
                        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            activeDelegate = null;
                        }
                        return handled;
                    }
                    break;
            }
            // A down no child accepts, or a later event with no active child, returns false and
            // leaves the parent to handle it normally.
            return false;
        }
    }

}
