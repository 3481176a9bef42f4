/*
 * Widens the area in which a view accepts touches by installing delegates on its parent.
 * expandTouchArea converts dp margins to pixels and adds an ExpandedTouchDelegate for the view to
 * the parent's CompositeTouchDelegate, creating and installing one if the parent has none. The
 * composite offers each ACTION_DOWN to its delegates in the order they were added and sends the
 * rest of that gesture to the first one that accepts. That delegate moves each event to the centre
 * of its view and dispatches it there, or far outside the view once the finger leaves the slop
 * area.
 */
package me.ele.eleadapter.business.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedList;
import java.util.List;

/**
 * 扩展部分 View 的点击范围
 */
public class TouchExpander {
    private static transient IpChange $ipChange;

    private TouchExpander() {

    }

    /**
     * 扩展点击范围
     *
     * @param view view ，如 {@link android.widget.ImageView}
     * @param dp   单向 扩展范围
     */
    public static void expandTouchArea(@NonNull View view, int dp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233086")) {
            change.ipc$dispatch("233086", new Object[]{view, dp});
            return;
        }
        expandTouchArea(view, dp, dp, dp, dp);
    }

    /**
     * 扩展点击范围
     *
     * @param view   view ，如 {@link android.widget.ImageView}
     * @param left   向左
     * @param top    向上
     * @param right  向右
     * @param bottom 向下
     */
    public static void expandTouchArea(@NonNull View view, int left, int top, int right, int bottom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233096")) {
            change.ipc$dispatch("233096", new Object[]{view, left, top, right, bottom});
            return;
        }
        // 父容器
        View parent = (View) view.getParent();

        final Rect area = new Rect();
        // The Rect holds four pixel margins, not coordinates: 10dp at density 3 puts 30 on each
        // side.
        area.left = ScreenUtils.dpToPx(left);
        area.top = ScreenUtils.dpToPx(top);
        area.right = ScreenUtils.dpToPx(right);
        area.bottom = ScreenUtils.dpToPx(bottom);

        // 获取 对应的 TouchDelegate
        TouchDelegate touchDelegate = parent.getTouchDelegate();

        // Reusing an existing composite keeps the delegates of sibling views; a TouchDelegate of
        // any other type on the parent is replaced. Calling this twice for the same view adds a
        // second delegate, and the earlier one is asked first on ACTION_DOWN.
        if (touchDelegate instanceof CompositeTouchDelegate) {
            CompositeTouchDelegate withExpanded = (CompositeTouchDelegate) touchDelegate;
            withExpanded.addDelegate(new ExpandedTouchDelegate(view, area));
        } else {
            // The child is passed only to satisfy the TouchDelegate constructor; the composite
            // overrides onTouchEvent and does not use that view or its empty bounds.
            CompositeTouchDelegate withExpanded = new CompositeTouchDelegate(view);
            parent.setTouchDelegate(withExpanded);
            withExpanded.addDelegate(new ExpandedTouchDelegate(view, area));
        }
    }

    public static class ExpandedTouchDelegate extends TouchDelegate {
        private static transient IpChange $ipChange;

        private View targetView;
        private Rect hitRect;
        private Rect slopRect;
        private Rect extraRect;
        private int touchSlop;
        /**
         * Records that the current gesture began with an ACTION_DOWN inside the expanded area; it
         * gates forwarding of the later events.
         */
        private boolean pressed;

        private ExpandedTouchDelegate(View view, Rect extraRect) {
            this(new Rect(), extraRect, view);
        }

        private ExpandedTouchDelegate(Rect hitRect, Rect extraRect, View targetView) {
            super(hitRect, targetView);
            this.targetView = targetView;
            this.hitRect = hitRect;
            this.extraRect = extraRect;
            this.slopRect = new Rect(hitRect);
            // Scaled touch slop in pixels, used to grow the area in which a pressed finger still
            // counts as on the view.
            this.touchSlop = ViewConfiguration.get(targetView.getContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "233060")) {
                return (Boolean) change.ipc$dispatch("233060", new Object[]{this, event});
            }
            // A gone or disabled view declines the event, so the composite tries the next delegate
            // or the parent handles it.
            if (View.GONE == targetView.getVisibility()) {
                return false;
            }
            if (!targetView.isEnabled()) {
                return false;
            }
            boolean hit = true;
            boolean handled = false;
            boolean sendToDelegate = false;
            // Recomputed on every event in the parent's coordinates, so the expanded area follows
            // the view when it moves.
            targetView.getHitRect(hitRect);

            // 在 View 自身的点击区域上向四周扩展
            hitRect.left -= extraRect.left;
            // Example: hit rect (100, 100, 200, 150) with 30 px on each side becomes (70, 70, 230,
            // 180).
            hitRect.top -= extraRect.top;
            hitRect.right += extraRect.right;
            hitRect.bottom += extraRect.bottom;

            // 要考虑 滑动偏移
            slopRect.set(hitRect);
            // A negative inset grows the rect: with touchSlop 24 the example above becomes (46,
            // 46, 254, 204).
            slopRect.inset(-touchSlop, -touchSlop);

            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    // Moves and releases are forwarded only for a gesture that began inside, and
                    // are tested against the larger slop rect so slight drift still counts as a
                    // hit.
                    sendToDelegate = pressed;
                    if (sendToDelegate) {
                        hit = slopRect.contains(x, y);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    sendToDelegate = pressed;
                    pressed = false;
                    break;
                case MotionEvent.ACTION_DOWN:
                    // A down outside the expanded area leaves sendToDelegate false, so this
                    // returns false and the composite asks the next delegate.
                    if (hitRect.contains(x, y)) {
                        pressed = true;
                        sendToDelegate = true;
                    }
                    break;
            }

            // 按下时命中扩展区域的事件流，转发给 targetView
            if (sendToDelegate) {
                // 移出 slop 范围时，把坐标移到 targetView 之外
                // -(touchSlop*2) 是能确保最终所在坐标 不落在可视范围内
                if (!hit) {
                    event.setLocation(-(touchSlop * 2), -(touchSlop * 2));
                } else {
                    // 要传递给 targetView 的事件坐标，取 targetView 的中心点
                    int targetWidth = targetView.getWidth();
                    int targetHeight = targetView.getHeight();
                    // The centre is in the view's own coordinates, which dispatchTouchEvent on the
                    // view expects, so the event lands inside the view whatever part of the
                    // expanded area was touched.
                    event.setLocation(targetWidth / 2,
                            targetHeight / 2);
                }
                // The event object was changed in place above, and the result is whatever the view
                // reports.
                handled = targetView.dispatchTouchEvent(event);
            }
            return handled;
        }
    }

    /**
     * TouchDelegate composite class for wrapping all {@link ExpandedTouchDelegate}.
     */
    public static class CompositeTouchDelegate extends TouchDelegate {
        private static transient IpChange $ipChange;
        private static final Rect EMPTY_RECT = new Rect();
        private final List<ExpandedTouchDelegate> delegates = new LinkedList<>();
        /**
         * Delegate that accepted the current gesture's ACTION_DOWN; UP, CANCEL, removing it and
         * clear reset it.
         */
        private ExpandedTouchDelegate activeDelegate;

        public CompositeTouchDelegate(View view) {
            super(EMPTY_RECT, view);
        }

        public void addDelegate(@NonNull ExpandedTouchDelegate delegate) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "233184")) {
                change.ipc$dispatch("233184", new Object[]{this, delegate});
                return;
            }
            delegates.add(delegate);
        }

        public void removeDelegate(ExpandedTouchDelegate touchDelegate) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "233200")) {
                change.ipc$dispatch("233200", new Object[]{this, touchDelegate});
                return;
            }
            delegates.remove(touchDelegate);
            // Forgetting a removed active delegate stops the rest of the current gesture from
            // reaching it.
            if (activeDelegate == touchDelegate) {
                activeDelegate = null;
            }
        }

        public void clear() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "233190")) {
                change.ipc$dispatch("233190", new Object[]{this});
                return;
            }
            delegates.clear();
            activeDelegate = null;
        }

        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "233193")) {
                return (Boolean) change.ipc$dispatch("233193", new Object[]{this, event});
            }
            TouchDelegate delegate = null;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Delegates are asked in insertion order and the first that returns true owns
                    // the gesture; if none does, the method returns false.
                    int count = delegates.size();
                    for (int i = 0; i < count; i++) {
                        ExpandedTouchDelegate expandedTouchDelegate = delegates.get(i);
                        if (expandedTouchDelegate.onTouchEvent(event)) {
                            activeDelegate = expandedTouchDelegate;

                            // ACTION_DOWN 已经被 activeDelegate 消费了，直接返回即可
                            // 接下来的事件流，由 活跃的 delegate 进行消费
                            return true;
                        }
                    }
                    // ACTION_UP 和 ACTION_CANCEL 都是在 ACTION_DOWN 之后必然出现的
                    break;
                // UP and CANCEL hand the event to the owner and drop it so the next gesture starts
                // with none; MOVE keeps it.
                case MotionEvent.ACTION_UP:
                    delegate = activeDelegate;
                    activeDelegate = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    delegate = activeDelegate;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    delegate = activeDelegate;
                    activeDelegate = null;
                    break;
            }
            // With no owner the event is declined, leaving it to the parent's own handling.
            return delegate != null && delegate.onTouchEvent(event);
        }
    }
}
