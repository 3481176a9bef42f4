/*
 * A horizontal item scroller that device tilt can scroll as well as touch. A touch state machine
 * decides who is in control: touching blocks tilt scrolling, and after the finger lifts a runnable
 * waits 3 seconds before handing control back. A scroll engine calls flingInSensorMode once per
 * frame with a tilt percentage; the view turns it into a pixel step, limits how fast the step
 * grows, and at either end snaps there and plays a child animation once. enableSensorScroll
 * switches between modes, and when leaving tilt mode it flings on with the last step's speed.
 */
package me.ele.star.common.waimaihostutils.homenavi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import me.ele.star.common.waimaihostutils.widget.SlidingItemHorizontalScrollView;

public class SensorSlidingHorizontalScrollView extends SlidingItemHorizontalScrollView implements ISensorScrollView {

    public static final String TAG = "SensorSlidingHorizontalScrollView";
    public static final boolean logFlag = false;
    public static final float MAX_VELOCITY = 12.0F;

    public boolean mSensorScrollEnable = false;

    public boolean mScrollEnable = true;

    public static final int TOUCH_STATE_IDLE = 0;
    public static final int TOUCH_STATE_DOWN = 1;
    public static final int TOUCH_STATE_MOVING= 2;
    public static final int TOUCH_STATE_UP_PENDDING = 4;

    public int mTouchState = TOUCH_STATE_IDLE;

    public SensorSlidingHorizontalScrollView(Context context) {
        super(context);
    }

    public SensorSlidingHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SensorSlidingHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during the 3 second wait first undoes the earlier temporary sliding
                // change, and only then applies a new one. Clearing currPercent makes tilt
                // scrolling ramp up from zero afterwards.
                if (mTouchState == TOUCH_STATE_UP_PENDDING) {
                    resetSlidingEnable();
                }
                mScrollEnable = false;
                tempSetSlidingEnable(true);
                currPercent = 0;
                mTouchState = TOUCH_STATE_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchState = TOUCH_STATE_MOVING;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_UP_PENDDING;
                // Any earlier pending reset is removed, so two quick taps give a single reset 3000
                // ms after the last lift.
                getHandler().removeCallbacks(mResetSlidingRunnable);
                getHandler().postDelayed(mResetSlidingRunnable, 3000);
                resetSensorAnimFlag();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public Runnable mResetSlidingRunnable = new Runnable() {
        @Override
        public void run() {
            // Acts only if no new touch has arrived since the lift; a later ACTION_DOWN moves the
            // state away from UP_PENDDING, so a stale run does nothing.
            if (mTouchState == TOUCH_STATE_UP_PENDDING) {
                mScrollEnable = true;
                resetSlidingEnable();
                mTouchState = TOUCH_STATE_IDLE;
            }
        }
    };



    @Override
    public void enableSensorScroll(boolean scrollEnable) {
        if (!scrollEnable) {
            // A fling needs a speed in pixels per second. currSpeed is pixels per frame, and
            // currFps holds the last frame interval in ms, so 1000 / currFps gives frames per
            // second, with 60 used when no interval was recorded. Example: a step of 10 px at 20
            // ms gives fling(10 * 50) = 500; at 16 ms integer division gives 62, so fling(620).
            if (Math.abs(currSpeed) > dip2px(2) && mAnimState == 0){
                if (currFps == 0) {
                    fling(currSpeed * 60);
                } else {
                    fling(currSpeed * (1000 / currFps));
                }
            }
            currSpeed = 0;
            currPercent = 0f;
        }
        mSensorScrollEnable = scrollEnable;
        // During a touch the sliding flag is left to the touch handling; it follows the mode
        // change only when the view is idle.
        if (mTouchState == TOUCH_STATE_IDLE) {
            itemSlidingEnable = scrollEnable ? false : true;
        }
    }

    /**
     * Called by the manager when the sensors stop, so a later restart begins idle, with no speed,
     * animations or pending reset.
     */
    public void resetAllState() {
        currSpeed = 0;
        currPercent = 0f;
        currFps = 0;
        resetSensorAnimFlag();
        mTouchState = TOUCH_STATE_IDLE;
        mSensorScrollEnable = false;
        mScrollEnable = true;
        if (getHandler() != null) {
            getHandler().removeCallbacks(mResetSlidingRunnable);
        }
    }

    public boolean isSensorScrollEnable() {
        return mSensorScrollEnable;
    }

    private void resetSensorAnimFlag() {
        isSensorLeftAnim = false;
        isSensorRightAnim = false;
    }

    public boolean isSensorLeftAnim = false;
    public boolean isSensorRightAnim = false;

    public int currSpeed = 0;
    public int currFps = 0;
    public float currPercent = 0;

    @Override
    public void flingInSensorMode(float orientationPercent, int intervalMills) {
        // Tilt is ignored during a touch and during the 3 second wait after it.
        if (mTouchState != TOUCH_STATE_IDLE || !mScrollEnable) {
            return;
        }
        // Frames longer than 16 ms scale the percentage up in proportion, so the distance per
        // second stays about the same. Example: 0.5 at 32 ms becomes 1.0.
        if (intervalMills > 16) {//60fps
            orientationPercent = (intervalMills * orientationPercent) / 16;
        }
        // The magnitude may grow by at most 0.03 per frame. Example: currPercent 0.2 with a new
        // value of 0.5 becomes 0.23.
        if ((Math.abs(orientationPercent) - Math.abs(currPercent)) > 0.03f) {
            if (orientationPercent > 0) {
                orientationPercent = currPercent + 0.03f;
            } else if (orientationPercent < 0) {
                orientationPercent = currPercent - 0.03f;
            }
        }
        currPercent = orientationPercent;
        int dx = dip2px(MAX_VELOCITY * orientationPercent);
        // Scrolls only while item sliding is off and the superclass animation state is 0.
        if (!itemSlidingEnable && mAnimState == 0) {
            if (dx > 0) {
                // Within 20 dp of the right end, the view snaps to the end and starts the children
                // animation only once per approach, from the last child with five times the step.
                // The flag is cleared when the view steps left again or on touch up. Returning
                // here leaves currSpeed unchanged.
                if (getScrollX() + dip2px(20) > (mContainer.getMeasuredWidth() - getWidth())) {
                    smoothScrollTo(mContainer.getMeasuredWidth() - getWidth(), 0);
                    if (!isSensorRightAnim) {
                        isSensorRightAnim = true;
                        startAllChildrenAnim(5 * dx, mContainer.getChildCount() - 1);
                    }
                    return;
                }
                isSensorLeftAnim = false;
            } else {
                if (getScrollX() < dip2px(20)) {
                    smoothScrollTo(0, 0);
                    if (!isSensorLeftAnim) {
                        isSensorLeftAnim = true;
                        startAllChildrenAnim(5 * dx, 0);
                    }
                    return;
                }
                isSensorRightAnim = false;
            }
            scrollBy(dx, 0);
            // The step and its interval are saved so that enableSensorScroll(false) can carry the
            // motion on as a fling.
            currSpeed = dx;
            currFps = intervalMills;
        }
    }
}
