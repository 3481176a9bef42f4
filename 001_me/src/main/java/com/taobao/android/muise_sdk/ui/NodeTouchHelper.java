/*
 * Routes Android motion events for one UI node to a handler and turns them into click, long-click
 * and script touch events. onTouchEvent, also reached through dispatchTouchEvent, first checks
 * whether the node reacts to touch at all. It then forwards the event to a mounted View, to
 * mounted content implementing MUSTouchable, or handles it itself in onNodeTouched. onNodeTouched
 * keeps pressed and touched state in the viewFlags bit set and schedules a long-click runnable on
 * a shared main-thread Handler, cancelling it when the gesture ends or leaves the node. Setters
 * choose flags, listeners and the touch events to fire, and take effect on later events.
 */
package com.taobao.android.muise_sdk.ui;

import com.taobao.android.weex_uikit.ui.UINode;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.MUSSizeUtil;

import java.util.HashSet;
import java.util.Set;

public class NodeTouchHelper<T extends UINode> implements UITouchable {
    /**
     * Shared by all instances; removeCallbacks is keyed by each instance's own longClickRunnable,
     * so one helper cancelling does not drop another helper's pending long click.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    @NonNull
    public T target;
    private View.OnLongClickListener longClickListener;
    private View.OnClickListener clickListener;
    /**
     * Bit set holding the clickable, long-clickable, touched and pressed states, one distinct bit
     * per FLAG_* constant.
     */
    private int viewFlags = 0;

    private int FLAG_CLICKABLE = 0x0002;
    private int FLAG_LONG_CLICKABLE = 0x0004;
    private int FLAG_TOUCHABLE = 0x0008;
    private int FLAG_TOUCHED = 0x0010;
    private int FLAG_PRESSED = 0x0020;
    private Set<View.OnClickListener> clickListeners = new HashSet<>();

    /**
     * touch event properties
     */
    private boolean hasTouchStart = false, hasTouchMove = false, hasTouchEnd = false;

    @NonNull
    private final Rect tempRect;

    /**
     * Becomes true once the long-click runnable has run in the current gesture, so that ACTION_UP
     * skips the normal click.
     */
    private boolean hasPerformLongClick = false;
    /**
     * Remembers whether MUSTouchable content accepted the ACTION_DOWN; later events of the gesture
     * reach that content only while this stays true.
     */
    private boolean touchableReceived = false;

    public NodeTouchHelper(@NonNull T target) {
        this.target = target;
        tempRect = new Rect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, View sender) {
        boolean result = false;
        // isTouchable is true for any View or MUSTouchable mount content, so nodes with such
        // content always pass this check.
        if (isClickable() || isLongClickable() || isTouchable() || isTouchEventListened()) {
            if (target.getNodeType() == UINodeType.VIEW) {
                result = onViewTouched(event);
            } else if (target.getMountContent() instanceof MUSTouchable) {
                // 自定义组件实现了MUSTouchable接口
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Asked again only at each ACTION_DOWN, so one answer covers the whole
                    // gesture.
                    touchableReceived = ((MUSTouchable) target.getMountContent()).shouldHandleTouchEvent(event);
                }
                if (touchableReceived) {
                    // Cleared early so the next gesture starts fresh; the UP or CANCEL event
                    // itself is still delivered below.
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        touchableReceived = false;
                    }
                    // The content is asked again for every event; a refusal mid-gesture drops it
                    // for the rest of the gesture and this event returns false.
                    if (((MUSTouchable) target.getMountContent()).shouldHandleTouchEvent(event)) {
                        result = onTouchableTouched(event, sender);
                    } else {
                        touchableReceived = false;
                    }
                } else if (isClickable() || isLongClickable()) {
                    result = onNodeTouched(event);
                } else {
                    result = false;
                }
            } else if (target.getMountContent() != null || target.getNodeType() == UINodeType.LAYOUT) {
                result = onNodeTouched(event);
            } else {
                resetTouchState();
            }
        } else {
            // 无点击事件，反馈自己
            result = false;
        }
        return result;
    }

    private boolean onNodeTouched(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasPerformLongClick = false;
                setTouched(true);
                setPressed(true);
                // Consuming DOWN is what keeps the MOVE and UP events of the same gesture coming
                // to this node.
                result = true;
                if (isLongClickable()) {
                    handler.removeCallbacks(longClickRunnable);
                    // Runs after the system long-press timeout unless a move out of bounds, UP or
                    // CANCEL removes it first; the earlier removeCallbacks keeps at most one run
                    // pending.
                    handler.postDelayed(longClickRunnable, ViewConfiguration.getLongPressTimeout());
                }
                if (hasTouchStart && target.hasEvent("touchstart")) {
                    final JSONObject obj = makeTouchEvent(event);
                    target.fireEvent("touchstart", obj);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Bounds are local, from (0,0) to the node's width and height; for a 100x40 node a
                // move at (50,39) stays inside, but (50,40) resets because Rect.contains excludes
                // the right and bottom edges.
                tempRect.set(0, 0, target.getNodeInfo().getWidth(), target.getNodeInfo().getHeight());
                result = tempRect.contains((int) event.getX(), (int) event.getY());
                if (!result) {
                    resetTouchState();

                    if (isLongClickable()) {
                        handler.removeCallbacks(longClickRunnable);
                    }
                }
                if (hasTouchMove && target.hasEvent("touchmove")) {
                    final JSONObject obj = makeTouchEvent(event);
                    target.fireEvent("touchmove", obj);
                }
                // with touch listeners the move is consumed even outside the bounds
                if (isTouchEventListened()) {
                    result = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                result = true;
                // A long click that already fired suppresses the click, so one gesture does not
                // produce both.
                if (isClickable() && !hasPerformLongClick) {
                    onClick();
                }

                resetTouchState();

                if (isLongClickable()) {
                    handler.removeCallbacks(longClickRunnable);
                }
                if (hasTouchEnd && target.hasEvent("touchend")) {
                    final JSONObject obj = makeTouchEvent(event);
                    target.fireEvent("touchend", obj);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // CANCEL is consumed and still reported as touchend, but it never triggers a
                // click.
                result = true;

                resetTouchState();

                if (isLongClickable()) {
                    handler.removeCallbacks(longClickRunnable);
                }
                if (hasTouchEnd && target.hasEvent("touchend")) {
                    final JSONObject obj = makeTouchEvent(event);
                    target.fireEvent("touchend", obj);
                }
                break;
        }
        return result;
    }

    /**
     * Builds a single-pointer payload of the form {"touches":[{clientX,clientY,pageX,pageY}]} from
     * screen-relative raw coordinates converted to dp; client and page values are always equal.
     */
    private JSONObject makeTouchEvent(MotionEvent event) {
        JSONObject obj = new JSONObject();
        JSONArray eventArray = new JSONArray();
        obj.put("touches", eventArray);

        JSONObject pointObj = new JSONObject();
        float x = MUSSizeUtil.pxf2dipf(MUSEnvironment.getApplication(), event.getRawX());
        float y = MUSSizeUtil.pxf2dipf(MUSEnvironment.getApplication(), event.getRawY());
        pointObj.put("clientX", x);
        pointObj.put("clientY", y);
        pointObj.put("pageX", x);
        pointObj.put("pageY", y);
        eventArray.add(pointObj);
        return obj;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event, View sender) {
        return onTouchEvent(event, sender);
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void addOnClickListener(View.OnClickListener listener) {
        this.clickListeners.add(listener);
    }

    public void removeOnClickListener(View.OnClickListener listener) {
        this.clickListeners.remove(listener);
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Listeners receive null as the View because no real view stands behind the node.
     */
    private void onLongClick() {
        if (longClickListener != null) {
            longClickListener.onLongClick(null);
        }
    }

    /**
     * The single listener runs first, then each listener in the set, in HashSet iteration order.
     */
    private void onClick() {
        if (clickListener != null) {
            clickListener.onClick(null);
        }
        for (View.OnClickListener listener : clickListeners) {
            listener.onClick(null);
        }
    }


    private Runnable longClickRunnable = new Runnable() {
        @Override
        public void run() {
            onLongClick();
            // Set after the listener returns; ACTION_UP reads it to skip the click.
            hasPerformLongClick = true;
        }
    };

    /**
     * Exceptions thrown by the View's own dispatch are logged and reported as not handled.
     */
    private boolean onViewTouched(MotionEvent event) {
        if (target.getMountContent() == null) {
            return false;
        } else {
            try {
                return ((View) target.getMountContent()).dispatchTouchEvent(event);
            } catch (Exception e) {
                MUSLog.e(e);
            }
            return false;
        }
    }

    /**
     * 自定义组件实现了Touchable接口
     */
    private boolean onTouchableTouched(MotionEvent event, View sender) {
        return ((MUSTouchable) target.getMountContent()).onTouchEvent(event, sender);
    }

    /**
     * Used on UP, CANCEL, moving out of bounds and when nothing is mounted; it does not cancel a
     * pending long click, so callers remove the runnable themselves.
     */
    public void resetTouchState() {
        setTouched(false);
        hasPerformLongClick = false;
        setPressed(false);
    }

    public void setTouched(boolean touched) {
        viewFlags = touched ? (viewFlags | FLAG_TOUCHED) : (viewFlags & ~FLAG_TOUCHED);
    }

    private boolean isTouched() {
        if ((viewFlags & FLAG_TOUCHED) == 0) {
            return false;
        }
        return true;
    }

    private void setPressed(boolean pressed) {
        if (isPressed() != pressed) {
            viewFlags = pressed ? (viewFlags | FLAG_PRESSED) : (viewFlags & ~FLAG_PRESSED);
        }
    }

    public boolean isPressed() {
        if ((viewFlags & FLAG_PRESSED) == 0) {
            return false;
        }
        return true;
    }

    public void setClickable(boolean clickable) {
        viewFlags = clickable ? (viewFlags | FLAG_CLICKABLE) : (viewFlags & ~FLAG_CLICKABLE);
    }

    public void setLongClickable(boolean longClickable) {
        viewFlags = longClickable ? (viewFlags | FLAG_LONG_CLICKABLE) : (viewFlags & ~FLAG_LONG_CLICKABLE);
    }

    public boolean isClickable() {
        // The node counts as clickable if the flag is set or any listener was added through
        // addOnClickListener; a listener given only to setOnClickListener does not make it
        // clickable.
        if ((viewFlags & FLAG_CLICKABLE) == 0 && clickListeners.isEmpty()) {
            return false;
        }
        return true;
    }

    public boolean isLongClickable() {
        if ((viewFlags & FLAG_LONG_CLICKABLE) == 0) {
            return false;
        }
        return true;
    }

    public void setHasTouchStart(boolean hasTouchStart) {
        this.hasTouchStart = hasTouchStart;
    }

    public void setHasTouchMove(boolean hasTouchMove) {
        this.hasTouchMove = hasTouchMove;
    }

    public void setHasTouchEnd(boolean hasTouchEnd) {
        this.hasTouchEnd = hasTouchEnd;
    }

    private boolean isTouchEventListened() {
        if (hasTouchStart || hasTouchMove || hasTouchEnd) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mount content that is a View or a MUSTouchable makes the node accept touches even with no
     * flags or touch events set.
     */
    public boolean isTouchable() {
        if (target.getMountContent() instanceof MUSTouchable || target.getMountContent() instanceof View) {
            return true;
        }
        return false;
    }

}
