/*
 * A FrameLayout that forwards its measure, layout, window attach and detach, focus and size-change
 * callbacks to an optional EditTextListener, and can take touches away from its children. Before
 * measuring, the listener may replace the width and height specs the superclass uses. It is also
 * told once measuring ends and on both sides of laying out the children. Both the listener and the
 * event map are public fields that may stay null, and each hook checks for null first.
 */
package com.lorradex.pg;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.listener.EditTextListener;
import com.lorradex.template.EventNode;

import java.util.Map;

@VersionInfo(version = {0, 1, 1434, 1435})
public class UGFrameLayout extends FrameLayout {

    public UGFrameLayout(Context context) {
        super(context);

    }

    public void setEventMap(Map<Integer, EventNode> eventMap) {
        this.eventMap = eventMap;
    }

    public Map<Integer, EventNode> eventMap;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (listener != null) {
            // 由监听器换算实际使用的宽高 MeasureSpec
            int[] ints = listener.adjustMeasureSpec(widthMeasureSpec, heightMeasureSpec);
            // adjustMeasureSpec must return at least two entries, the width spec at index 0 and
            // the height spec at index 1, or this line throws.
            super.onMeasure(ints[0],ints[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // Runs after the superclass has measured, so the listener can already read the measured
        // size.
        if (listener != null) {
            listener.onMeasured();
        }

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (listener != null) {
            listener.beforeLayout();
        }
        // The listener's beforeLayout runs before the children are positioned, and its onLayout
        // runs afterwards with this view's bounds.
        super.onLayout(changed, l, t, r, b);
        if (listener != null) {
            listener.onLayout(l, t, r, b);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 绑定了 4 号事件时拦截子视图的触摸事件
        if (eventMap != null) {
            // Only the presence of key 4 counts, not its value, and returning true sends the rest
            // of the gesture to this view instead of its children.
            if (eventMap.containsKey(4)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public EditTextListener listener;

    public void setListener(EditTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttached();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDetached();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (listener != null) {
            listener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
