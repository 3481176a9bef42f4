/*
 * Turns touch events on a view into either a tap callback or an upward-swipe callback. ACTION_DOWN
 * records the start Y, and ACTION_MOVE records the latest Y and marks the gesture as moved once it
 * drifts more than 10 pixels either way. ACTION_UP then decides: without movement it calls onTap,
 * and with movement it passes the vertical distance through ViewUtils2.getSwipeDistance and
 * compares the result with the constructor's threshold. The fields carry state from one event to
 * the next, so they rely on the DOWN, MOVE, UP order within a gesture.
 */
package com.lorradex.feed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.zs.VersionInfo;

@VersionInfo(value = {0, 1, 236, 23})
public class SwipeTouchListener implements View.OnTouchListener {
    private static transient IpChange $ipChange;
    public Context context;
    public int threshold;
    public float downY;
    public SwipeCallback callback;
    public boolean hasMoved;
    public float currentY;

    // The threshold is compared with getSwipeDistance's result, not with raw pixels, and a null
    // callback means gestures are consumed with no callback.
    public SwipeTouchListener(Context context,SwipeCallback callback,int threshold) {
        this.context=context;
        this.threshold=threshold;
        this.callback=callback;
    }

    public interface SwipeCallback {
        void onSwipeUp();
        void onTap();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225625")) {
            return (boolean) ipChange.ipc$dispatch("225625", new Object[]{this, v, event});
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = event.getY();
                // 移动距离超过阈值时，标记为一次滑动
                if (Math.abs(currentY - downY) > 10) { // 假设10像素的移动是显著的
                    hasMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!hasMoved) { // 如果没有移动，认为是点击事件
                    if (callback != null) {
                        callback.onTap();
                    }
                    return true;
                } else { // 如果有移动，处理滑动逻辑
                    // For example, down at y=500 and the last move at y=300 gives currentY - downY
                    // = -200, which is upward, and deltaY 200 goes to getSwipeDistance. onSwipeUp
                    // fires only if that result exceeds threshold, and any downward move falls
                    // through to onTap.
                    float deltaY = Math.abs(currentY - downY);
                    int dipsY = ViewUtils2.getSwipeDistance(context, deltaY);

                    // 检查是否满足特定的滑动阈值
                    if (currentY - downY < 0 && dipsY > threshold) {
                        // 如果是向上滑动超过阈值，则触发滑动动作
                        if (callback != null) {
                            callback.onSwipeUp();
                        }
                    } else {
                        if (callback != null) {
                            callback.onTap();
                        }
                    }
                }
                break;
        }
        // Returning true for every action, including ones not handled above, consumes the whole
        // gesture so the view's own onTouchEvent is not called.
        return true;
    }
}
