/*
 * Turns touches on a plain view into swipe or tap results for an ad. ACTION_DOWN stores the start
 * point, in dp for sorting the swipe and in raw pixels for reporting, plus the time, and forwards
 * the event to the SlideGestureManager. ACTION_UP compares the movement against the PageSpec
 * threshold and its allowed-direction bits. It then either forwards the up event to the manager or
 * reports a gesture through sendGestureEvent, which writes the direction into the PageSpec before
 * dispatching.
 */
package com.lorradex.banner2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.PageSpec;
import com.lorradex.autotest.StreamConfig;
import com.lorradex.util.FlagUtils;

@VersionInfo(versions = { 0, 1, 171, 1930 })
public class SiteGestureView extends View {
    public PageSpec gestureConfig;
    public SlideGestureManager listener;
    // downX and downY are in dp and used only to sort the swipe; downRawX and downRawY are screen
    // pixels sent in the reported event.
    public float downX;
    public float downY;
    public float downRawX;
    public float downRawY;
    public long downTime;

    public SiteGestureView(Context context, PageSpec gestureParam, SlideGestureManager gestureListener) {
        super(context);
        this.gestureConfig = gestureParam;
        this.listener = gestureListener;
        setTag(2097610717, "click");
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ViewUtils2.pxToDp(getContext(), event.getX());
                downY = ViewUtils2.pxToDp(getContext(), event.getY());
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                listener.dispatchTouchEvent(event);
                int count = gestureConfig.getCount();
                // Returning false on DOWN declines the sequence, so no UP arrives and no gesture
                // is reported while count is -1 or the listener is inactive.
                if (count == -1) {
                    return false;
                }
                if (!listener.isActive()) {
                    return false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                listener.reset();
                float upX = ViewUtils2.pxToDp(getContext(), event.getX());
                float upY = ViewUtils2.pxToDp(getContext(), event.getY());

                // A zero ratio skips all sorting: any release reports a gesture of type -1,
                // whatever the distance.
                if (gestureConfig.getRatio() == 0) {
                    sendGestureEvent(-1, event);
                    return true;
                }

                // 获取触控点的最终坐标与起点的间距
                float absoluteX = upX - downX;
                float absoluteY = upY - downY;
                float absX = Math.abs(absoluteX);
                float absY = Math.abs(absoluteY);
                // Moving no more than 3 dp on both axes counts as a tap, and the up event goes to
                // the listener. For example, down (10,10) and up (12,9) dp is a tap.
                if (absX <= 3f && absY <= 3f) {
                    listener.dispatchTouchEvent(event);
                    return true;
                }

                // 获取控制上下左右条件间距拖动比
                final double ratio = gestureConfig.getRatio();
                long flag = gestureConfig.getOffset();

                // The larger axis decides, and a tie goes to vertical. For example, dx=-40, dy=10,
                // ratio 20 with bit 2 set calls handleDirection(2). A missing bit or too short a
                // distance returns false.
                if (absX > absY) {
                    // left•right
                    if (absX > ratio) {
                        if (FlagUtils.hasFlag(flag, 2L) && absoluteX < 0) {
                            return handleDirection(2, event);
                        } else if (FlagUtils.hasFlag(flag, 4L) && absoluteX > 0) {
                            return handleDirection(4, event);
                        }

                    }
                } else {
                    // top•bottom
                    if (absY > ratio) {
                        if (FlagUtils.hasFlag(flag, 8L) && absoluteY < 0) {
                            return handleDirection(8, event);
                        } else if (FlagUtils.hasFlag(flag, 16L) && absoluteY > 0) {
                            return handleDirection(16, event);
                        }
                    }
                }
                return false;
        }
        // Other actions such as MOVE are consumed, which keeps the rest of the sequence coming to
        // this view.
        return true;
    }

    private boolean handleDirection(int type, MotionEvent event) {
        // With limit 1, the swipe is held back while the listener reports a visible view; the
        // event is forwarded instead.
        if (gestureConfig.getLimit() == 1) {
            if (listener.isAnyViewVisible()) {
                listener.dispatchTouchEvent(event);
                return false;
            }
        }
        // 发送手势事件
        sendGestureEvent(type, event);
        return true;
    }

    /**
     * 发送手势事件
     */
    private void sendGestureEvent(int type, MotionEvent event) {
        // If no location is returned, left and top fall back to 0.
        int[] loc = ViewUtils2.getLocation(this);
        StreamConfig StreamConfig = new StreamConfig.Builder()
                .setTag("express_gesture_view")
                .setDownX(downRawX).setDownY(downRawY).setUpX(event.getRawX()).setUpY(event.getRawY())
                .setDownTime(downTime)
                .setWidth(getWidth()).setHeight(getHeight())
                .setLeft(loc == null ? 0 : loc[0])
                .setTop(loc == null ? 0 : loc[1])
                .setFromGesture(true).setUpTime(System.currentTimeMillis()).build();
        // The direction code (2, 4, 8, 16 or -1) is stored in the shared config before dispatch,
        // so the listener reads it from there.
        gestureConfig.setIndex(type);
        listener.dispatchGesture(this, 1, StreamConfig, gestureConfig);
    }
}
