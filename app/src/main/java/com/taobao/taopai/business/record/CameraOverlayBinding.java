/*
 * Turns touches on the camera preview container into camera actions. A short tap shows the focus
 * indicator, kept inside the container, and asks the camera to autofocus at that point. A second
 * finger switches the gesture to pinch mode, where each move zooms one step in or out. A
 * one-finger horizontal drag past 30% of the screen width reports a filter direction to the
 * listener once per gesture. The isFocusing, scaleMode and mUpdated flags carry state between
 * touch events and the autofocus callback, and interceptTouchEvent(true) swallows every touch.
 */
package com.taobao.taopai.business.record;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.api.android.camera.CameraClient;

import me.ele.R;

/**
 * 相机层的View事件绑定， 当前该类型是记录面板一层
 */
public class CameraOverlayBinding implements View.OnTouchListener, CameraClient.AutoFocusCallback {

    private static final String TAG = "CameraOverlayBinding";

    /**
     * Direction codes passed to updateFilter: RIGHT when the finger is right of its down point,
     * LEFT otherwise.
     */
    public static final int LEFT = 0x0;
    public static final int RIGHT = 0x1;

    private final CameraClient camera;

    private final View containerView;
    private final View mFocus;
    private final Animation mFocusAnim;

    /**
     * True from drawing the indicator until onAutoFocus runs; while true, a tap does not start
     * another focus.
     */
    private boolean isFocusing;

    /**
     * When true, onTouch consumes events without tracking them or notifying the listener.
     */
    private boolean mIntercept = false;

    /**
     * Set by a second pointer going down and cleared only on ACTION_UP, so pinch mode lasts until
     * every finger lifts.
     */
    boolean scaleMode = false;
    /**
     * Finger spacing at the previous pinch sample; each move compares against it and then replaces
     * it.
     */
    float oldDist = 0;
    /**
     * Fed every non-intercepted event so the horizontal velocity can be read during a drag.
     */
    VelocityTracker velocityTracker = VelocityTracker.obtain();

    //记录手指落下的坐标
    protected float mFirstX;
    protected float mFirstY;
    //记录上一次手指滑动一次的坐标
    protected float mLastX;

    /**
     * Horizontal velocity in pixels per second, computed on single-finger moves and only logged.
     */
    protected float mMoveSpeed;

    /**
     * Largest travel in pixels between down and up that still counts as a tap.
     */
    private static final float MIN_DISTANCE = 50.0F;

    /**
     * Real display size including system bars; its width is the denominator for the swipe ratio.
     */
    protected DisplayMetrics mDisplayMetrics;

    protected boolean mMoveLeftFlag = false;
    protected boolean mMoveRightFlag = false;

    /**
     * Set once a swipe has changed the filter; it blocks further filter changes and tap focus
     * until the next down or up.
     */
    protected boolean mUpdated = false;

    /**
     * Drag distance as a fraction of screen width, e.g. 400 px on a 1080 px screen gives about
     * 0.37.
     */
    private float ration;
    private ICameraOverlayListener overlayListener;

    /**
     * Registers itself as the container's touch listener; if img_focus is absent, mFocus is null
     * and drawFocusArea draws nothing.
     */
    public CameraOverlayBinding(BaseActivity activity, View containerView, CameraClient camera) {
        this.camera = camera;
        this.containerView = containerView;
        containerView.setOnTouchListener(this);

        mFocus = containerView.findViewById(R.id.img_focus);
        mFocusAnim = AnimationUtils.loadAnimation(containerView.getContext(), R.anim.taopai_recorder_autofocus);

        mDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(mDisplayMetrics);
    }

    public void interceptTouchEvent(boolean isEnter) {
        mIntercept = isEnter;
    }

    /**
     * Focuses at the container's centre; it does nothing unless autofocus is active.
     */
    public void focusInCenter() {
        if (!camera.isAutoFocusActive()) {
            return;
        }

        int x = containerView.getWidth() / 2;
        int y = containerView.getHeight() / 2;

        drawFocusArea(x, y);
        focusOnTouch(x, y);
    }

    public void drawFocusArea(int x, int y) {
        // check configuration
        if (!camera.isAutoFocusActive()) {
            return;
        }
        if (mFocus != null) {
            isFocusing = true;
            int parentW = containerView.getWidth();
            int parentH = containerView.getHeight();
            int width = mFocus.getWidth();
            int height = mFocus.getHeight();
            // Centres the indicator on the point, then shifts it inward. For example, with a
            // 200x200 indicator, a tap at x=50 gives l=-50, which clamps to l=0, r=200.
            int l = x - width / 2;
            int t = y - height / 2;
            int r = x + width / 2;
            int b = y + height / 2;
            // adjustment for layout computation
            if (l < 0) {
                l = 0;
                r = width;
            }

            if (r > parentW) {
                r = parentW;
                l = r - width;
            }

            if (t < 0) {
                t = 0;
                b = height;
            }

            if (b > parentH) {
                b = parentH;
                t = b - height;
            }
            // Positions the indicator directly with absolute coordinates relative to the
            // container.
            mFocus.layout(l, t, r, b);
            mFocus.setVisibility(View.VISIBLE);
            mFocus.startAnimation(mFocusAnim);
        }
    }

    /**
     * 对焦
     */
    private void focusOnTouch(float x, float y) {
        if (!camera.isAutoFocusActive()) {
            return;
        }
        // Passes the point as fractions of the container size, e.g. (540, 960) in a 1080x1920
        // container becomes (0.5, 0.5).
        camera.autoFocus(x / containerView.getWidth(), y / containerView.getHeight(), 1f, this);
    }

    public void setOverlayListener(ICameraOverlayListener overlayListener) {
        this.overlayListener = overlayListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mIntercept) {
            return true;
        }
        // Masking removes the pointer-index bits, so ACTION_POINTER_DOWN matches whichever finger
        // is added.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        velocityTracker.addMovement(event);

        // The listener sees every event before this method handles it.
        if (overlayListener != null) {
            overlayListener.onTouch(event);
        }

        switch (action) {
            // A new gesture clears the direction flags and the filter-change latch, and records
            // the start point.
            case MotionEvent.ACTION_DOWN:
                mMoveLeftFlag = false;
                mMoveRightFlag = false;
                mUpdated = false;
                mFirstX = event.getX();
                // FIXME 此处相当于只处理水平划动了,垂直方向没处理
                // FIXME 而且在评估的时候并没有用垂直方向的做评估
                mLastX = mFirstX;
                mFirstY = event.getY();

                break;
            case MotionEvent.ACTION_UP:
                // Tap focus needs four conditions: no pinch in this gesture, no focus already
                // running, no filter change, and at most 50 px travel. Down (100,100) to up
                // (130,140) is exactly 50, so it focuses.
                if (!scaleMode) {
                    if (!isFocusing && !mUpdated) {
                        // FIXME 一般做法不是在手按下的时候就进行过焦了吗?
                        // 过焦
                        if (distance(mFirstX, mFirstY, event.getX(), event.getY()) <= MIN_DISTANCE) {
                            drawFocusArea((int) event.getX(), (int) event.getY());
                            focusOnTouch(event.getX(), event.getY());
                        }
                    }
                }
                scaleMode = false;
                mUpdated = false;
                // FIXME 看起来是多余的
                mLastX = event.getX();
                Log.e(TAG, "mMoveSpeed = " + mMoveSpeed + " ,mLastX =" + mLastX);
                break;
            case MotionEvent.ACTION_POINTER_DOWN://多点触摸
                scaleMode = true;
                // The baseline spacing for the first pinch move.
                oldDist = spacing(event);
                break;
            case MotionEvent.ACTION_MOVE://计算两点间的距离，并改变照相机的焦距
                if (scaleMode) {
                    // TODO 为什么不使用 ACTION_POINTER_UP 来判读 指针数量变化
                    if (event.getPointerCount() > 1) {//放大
                        // Zoom moves one step per move event whose spacing changed, whatever the
                        // size of the change.
                        float newDist = spacing(event);
                        if (newDist > oldDist) {
                            camera.zoom(true);
                        } else if (newDist < oldDist) {//缩小
                            camera.zoom(false);
                        }
                        oldDist = newDist;
                    }
                } else {
                    if (overlayListener != null) {
                        // Units of 1000 give pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        mMoveSpeed = velocityTracker.getXVelocity();
                        float distanceX = event.getX() - mFirstX;
                        float deltaX = event.getX() - mLastX;

                        Log.e(TAG, "distanceX = " + distanceX);
                        // Steps of 10 px or less since the last event are skipped, but mLastX
                        // still advances below.
                        if (Math.abs(deltaX) > 10) {
                            if (distanceX > 0) {
                                mMoveRightFlag = true;
                                mMoveLeftFlag = false;
                                ration = distanceX / (float) mDisplayMetrics.widthPixels;
                                // With a 1080 px screen the 0.3 threshold is 324 px from the down
                                // point; mUpdated limits this to one call per gesture.
                                if (ration > 0.3 && !mUpdated) {
                                    // 处理滤镜更新逻辑
                                    overlayListener.updateFilter(RIGHT);
                                    mUpdated = true;
                                }

                            } else {
                                mMoveLeftFlag = true;
                                mMoveRightFlag = false;
                                ration = (-distanceX) / (float) mDisplayMetrics.widthPixels;
                                if (ration > 0.3 && !mUpdated) {
                                    // 处理滤镜更新逻辑
                                    overlayListener.updateFilter(LEFT);
                                    mUpdated = true;
                                }
                            }
                        }
                    }
                }
                // Updated on every move, in pinch mode too, so deltaX always measures from the
                // previous event.
                mLastX = event.getX();
                break;

        }

        return true;
    }

    /**
     * 两点的距离
     */
    private float spacing(MotionEvent event) {
        // Reads pointers 0 and 1; at ACTION_POINTER_DOWN and in the guarded move branch at least
        // two pointers exist.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 两点位置的距离
     */
    private float distance(float xa, float ya, float xb, float yb) {
        float x = xb - xa;
        float y = yb - ya;
        float distance = (float) Math.sqrt(x * x + y * y);
        Log.e(TAG, "distance = " + distance);
        return distance;
    }

    @Override
    public void onAutoFocus(boolean success, CameraClient camera) {
        // View.post runs the hide and the flag reset on the UI thread, which lets another tap
        // focus.
        mFocus.post(new Runnable() {
            @Override
            public void run() {
                mFocus.setVisibility(View.INVISIBLE);
                isFocusing = false;
            }
        });
    }

    public interface ICameraOverlayListener {
        void updateFilter(int moveType);

        void onTouch(MotionEvent event);
    }
}
