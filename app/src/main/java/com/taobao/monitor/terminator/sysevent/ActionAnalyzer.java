/*
 * Classifies raw touch and key events passed in by WindowCallbackProxy. Every touch-down and
 * key-down is reported to the Callback. A touch-down below the status-bar and action-bar band also
 * starts a tracked gesture and reports onValidAction. Move events then add up vertical distance
 * until it reaches DP20, which sets the scroll flag that hasValidAction returns.
 */
package com.taobao.monitor.terminator.sysevent;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.utils.DeviceUtils;

import java.lang.reflect.Field;

import me.ele.base.log.LogUtil2;

/**
 * 有效操作：
 *  - 用户滑动过20dp以上；
 *  - 按下位置在内容区域（状态栏和actionBar除外）
 */
public class ActionAnalyzer implements WindowCallbackProxy.OnTouchAndKeyEventListener {
    private static final String TAG = "ActionAnalyzer";
    /**
     * These sizes are computed once, when the class loads, so Global's context must already be
     * usable then.
     */
    private static final int STATUS_BAR = statusBarHeight();
    private static final int ACTION_BAR = actionBarHeight();
    private static final int DP20 = DeviceUtils.dp2px(20);
    private final Callback callback;

    private boolean isScrollAction = false;
    private boolean validAction = false;
    private int totalScrollDistance = 0;
    private float actionDownY;

    public ActionAnalyzer(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Down、Move单独处理，其余事件都会结束本次有效操作
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With no callback, validAction never becomes true, so later moves are ignored.
                if (callback != null) {
                    callback.onDownAction(event);
                    if (isValidAction(event)) {
                        actionDownY = event.getY();
                        validAction = true;
                        callback.onValidAction();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (validAction && !isScrollAction) {
                    float y = event.getY();
                    // Adds each move's distance from the down point, not from the previous move.
                    // If DP20 is 60 px, moves at 25 and 40 px give a running total of 25, then 65,
                    // which sets the scroll flag. The compound assignment truncates the float sum
                    // to int.
                    totalScrollDistance += Math.abs(y - actionDownY);
                    if (totalScrollDistance >= DP20) {
                        // Neither the flag nor the total is cleared in this class, so once set,
                        // hasValidAction stays true for this instance.
                        isScrollAction = true;
                    }
                }
                break;
            default:
                validAction = false;
                break;
        }
    }

    @Override
    public void onKeyEvent(KeyEvent event) {
        // KeyEvent.ACTION_DOWN and MotionEvent.ACTION_DOWN are both 0, so this forwards only key
        // presses and not their releases.
        if (callback != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            callback.onKeyAction(event);
        }
    }

    private boolean isValidAction(MotionEvent event) {
        // Strictly greater than the sum: touches in the top band, or exactly on its edge, never
        // start a gesture.
        return event.getY() > STATUS_BAR + ACTION_BAR;
    }

    public boolean hasValidAction() {
        return isScrollAction;
    }

    public interface Callback {
        void onDownAction(MotionEvent event);
        void onKeyAction(KeyEvent event);
        void onValidAction();
    }

    private static int statusBarHeight() {
        try {
            // Reads the internal dimen resource id through reflection and resolves it to pixels.
            // Any failure, including a null context, falls back to 24 dp.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return Global.instance().context().getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            LogUtil2.verbose(TAG, "get status bar height fail");
            e.printStackTrace();
            return DeviceUtils.dp2px(24);
        }
    }

    private static int actionBarHeight() {
        return DeviceUtils.dp2px(48);
    }
}
